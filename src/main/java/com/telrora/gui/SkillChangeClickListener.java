package com.telrora.gui;

import android.view.View;

/**
 * Switches the held view between normal and fast speed on any click.
 */
final class SkillChangeClickListener implements View.OnClickListener {
	final SpielerSkillChangeView view;

	SkillChangeClickListener(SpielerSkillChangeView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		SpielerSkillChangeView.toggleSpeed(view);
	}
}
