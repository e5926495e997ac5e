/*
 * Second dialog button listener that does nothing on click; the SpielerView it holds is never
 * read.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
	final SpielerView view;

	EmptyDialogClickListener2(SpielerView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Keine Aktion noetig.
	}
}
