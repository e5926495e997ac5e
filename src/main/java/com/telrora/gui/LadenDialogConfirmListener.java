package com.telrora.gui;

import android.content.DialogInterface;

/**
 * Deletes the checked save when the dialog's delete button is pressed.
 */
final class LadenDialogConfirmListener implements DialogInterface.OnClickListener {
	final LadenView view;

	LadenDialogConfirmListener(LadenView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		LadenView.deleteSelectedSave(view);
	}
}
