/*
 * Each click on the attached view calls closeWithResult on the held SpielerView.
 */
package com.telrora.gui;

import android.view.View;

final class RefreshListener implements View.OnClickListener {
	final SpielerView view;

	RefreshListener(SpielerView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		view.closeWithResult();
	}
}
