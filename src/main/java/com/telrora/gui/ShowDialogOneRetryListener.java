/*
 * Dialog button listener that opens dialog 1 on the held SpielerView on every click.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class ShowDialogOneRetryListener implements DialogInterface.OnClickListener {
	final SpielerView view;

	ShowDialogOneRetryListener(SpielerView view) {
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		view.showDialog(1);
	}
}
