package com.telrora.gui;

import android.view.View;

final class KaderButtonListener implements View.OnClickListener {
	final KaderView view;

	KaderButtonListener(KaderView view) {
		this.view = view;
	}

	/**
	 * The back button closes the squad.
	 */
	public final void onClick(View v) {
		view.finish();
	}
}
