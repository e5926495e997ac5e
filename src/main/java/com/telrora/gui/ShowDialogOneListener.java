/*
 * Dialog button listener that asks the held SpielerView to show dialog 1 on every click.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class ShowDialogOneListener implements DialogInterface.OnClickListener {
	final SpielerView view;

	ShowDialogOneListener(SpielerView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		view.showDialog(1);
	}
}
