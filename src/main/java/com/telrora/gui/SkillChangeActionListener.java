/*
 * A click on the attached view calls openSaisonWechselView on the held SpielerSkillChangeView.
 */
package com.telrora.gui;

import android.view.View;

final class SkillChangeActionListener implements View.OnClickListener {
	final SpielerSkillChangeView view;

	SkillChangeActionListener(SpielerSkillChangeView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		view.openSaisonWechselView();
	}
}
