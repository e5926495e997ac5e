/*
 * Dialog button listener that does nothing on click; the SpielerView it holds is never read here.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final SpielerView view;

	EmptyDialogClickListener(SpielerView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		 // Keine Aktion noetig.
	}
}
