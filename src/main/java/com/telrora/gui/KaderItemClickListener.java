/*
 * Opens the player for a tapped squad row.
 */
package com.telrora.gui;

import android.view.View;
import android.widget.AdapterView;

final class KaderItemClickListener implements AdapterView.OnItemClickListener {
	final KaderView view;

	KaderItemClickListener(KaderView view) {
		this.view = view;
	}

	/**
	 * Opens the tapped player.
	 */
	public final void onItemClick(AdapterView parent, View row, int position, long id) {
		// Uses the row id rather than the position, narrowed to short.
		KaderView.openPlayerDetails(view, (short) id);
	}
}
