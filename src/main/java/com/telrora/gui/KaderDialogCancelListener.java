package com.telrora.gui;

import android.content.DialogInterface;

final class KaderDialogCancelListener implements DialogInterface.OnClickListener {
	final KaderView view;

	KaderDialogCancelListener(KaderView view) {
		this.view = view;
	}

	/**
	 * No: the dialog closes, nothing is signed.
	 */
	public final void onClick(DialogInterface dialog, int which) {
	}
}
