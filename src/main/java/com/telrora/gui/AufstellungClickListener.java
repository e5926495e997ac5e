/*
 * Each click on the attached view calls tryFinish on the held AufstellungView.
 */
package com.telrora.gui;

import android.view.View;

final class AufstellungClickListener implements View.OnClickListener {
	final AufstellungView view;

	AufstellungClickListener(AufstellungView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		view.tryFinish();
	}
}
