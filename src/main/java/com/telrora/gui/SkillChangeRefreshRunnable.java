package com.telrora.gui;

/**
 * Calls SpielerSkillChangeView.access$000 with the held view when run.
 */
final class SkillChangeRefreshRunnable implements Runnable {
	final SpielerSkillChangeView view;

	SkillChangeRefreshRunnable(SpielerSkillChangeView view) {
		this.view = view;
	}

	@Override
	public final void run() {
	   SpielerSkillChangeView.access$000(view);
	 }
}
