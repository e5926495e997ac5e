/*
 * Yes button of the youth dialog; it passes its KaderView to the static confirmYouthSigning.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class KaderDialogConfirmListener implements DialogInterface.OnClickListener {
	final KaderView view;

	KaderDialogConfirmListener(KaderView view) {
		this.view = view;
	}

	/**
	 * Yes: sign the youth player.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		KaderView.confirmYouthSigning(view);
	}
}
