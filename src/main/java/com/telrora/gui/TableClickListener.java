/*
 * Forwards every click on its registered view to the held table's handleBack.
 */
package com.telrora.gui;

import android.view.View;

final class TableClickListener implements View.OnClickListener {
	final TabelleView table;

	TableClickListener(TabelleView table) {
		this.table = table;
	}

	@Override
	public final void onClick(View v) {
		table.handleBack();
	}
}
