package com.telrora.gui;

import android.content.DialogInterface;

final class KaderDialogDismissListener implements DialogInterface.OnClickListener {
	final KaderView view;

	KaderDialogDismissListener(KaderView view) {
		this.view = view;
	}

	/**
	 * OK on the failure dialog; it is dropped so the next failure builds it with its own reason.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		view.removeDialog(2);
	}
}
