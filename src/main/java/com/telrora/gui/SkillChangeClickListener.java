package com.telrora.gui;

import android.view.View;

/**
 * Calls SpielerSkillChangeView.access$100 with the held view on any click.
 */
final class SkillChangeClickListener implements View.OnClickListener {
	final SpielerSkillChangeView view;

	SkillChangeClickListener(SpielerSkillChangeView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		SpielerSkillChangeView.access$100(view);
	}
}
