package com.telrora.gui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the new game screen; it returns to a fresh load screen, so this one closes.
 */
final class LadenNewGameListener implements View.OnClickListener {
	final LadenView view;

	LadenNewGameListener(LadenView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		view.startActivity(new Intent(view, NewGameView.class));
		view.finish();
	}
}
