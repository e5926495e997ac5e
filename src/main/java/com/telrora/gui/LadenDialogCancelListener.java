/*
 * Dialog button handler for LadenView whose click changes nothing, so pressing it only closes the
 * dialog, as alert dialog buttons do.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class LadenDialogCancelListener implements DialogInterface.OnClickListener {
	final LadenView view;

	LadenDialogCancelListener(LadenView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Keine Aktion noetig.
	}
}
