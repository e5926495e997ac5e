/*
 * Handles a pick in a list dialog: the chosen row's NamedIdItem id is written into the view's
 * player through setExtra, the view reloads that player, and the dialog is dismissed.
 */
package com.telrora.gui;

import android.content.DialogInterface;
import android.widget.ListAdapter;

final class SelectItemListener implements DialogInterface.OnClickListener {
	final SpielerView view;
	final ListAdapter adapter;

	SelectItemListener(SpielerView view, ListAdapter adapter) {
		this.view = view;
		this.adapter = adapter;
	}

	public final void onClick(DialogInterface dialog, int id) {

        // id is the row index from the dialog, and the adapter must hold NamedIdItem entries or
        // the cast throws.
        NamedIdItem item = ((NamedIdItem)adapter.getItem(id));
        short ident = item.id;
        view.player.setExtra(ident);
    	view.reloadPlayer();
        dialog.dismiss();
	}
}
