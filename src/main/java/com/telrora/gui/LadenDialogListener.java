package com.telrora.gui;

import android.view.View;

/**
 * Opens dialog 0, the delete confirmation, on any click.
 */
final class LadenDialogListener implements View.OnClickListener {
	final LadenView view;

	LadenDialogListener(LadenView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		view.showDialog(0);
	}
}
