/*
 * Each click on the attached view calls showDialog(0) on the held SpielerView.
 */
package com.telrora.gui;

import android.view.View;

final class ShowDialogZeroListener implements View.OnClickListener {
	final SpielerView view;

	ShowDialogZeroListener(SpielerView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		view.showDialog(0);
	}
}
