package com.telrora.gui;

import android.view.View;

final class KaderDialogListener implements View.OnClickListener {
	final KaderView view;

	KaderDialogListener(KaderView view) {
		this.view = view;
	}

	/**
	 * The youth button asks first (dialog 0).
	 */
	public final void onClick(View v) {
		view.showDialog(0);
	}
}
