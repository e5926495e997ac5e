package com.telrora.gui;

import android.view.View;

/**
 * Loads the checked save on any click.
 */
final class LadenBuyListener implements View.OnClickListener {
	final LadenView view;

	LadenBuyListener(LadenView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		LadenView.loadSelectedSave(view);
	}
}
