package com.telrora.gui;

/**
 * Runs the next animation step of the held view.
 */
final class SkillChangeRefreshRunnable implements Runnable {
	final SpielerSkillChangeView view;

	SkillChangeRefreshRunnable(SpielerSkillChangeView view) {
		this.view = view;
	}

	@Override
	public final void run() {
	   SpielerSkillChangeView.runStep(view);
	 }
}
