/*
 * View click listener that calls showDialog(2) on the held SpielerView for every click.
 */
package com.telrora.gui;

import android.view.View;

// Oeffnet das Dialogfenster 2
final class ShowDialogTwoListener implements View.OnClickListener {
	final SpielerView view;

	ShowDialogTwoListener(SpielerView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		view.showDialog(2);
	}
}
