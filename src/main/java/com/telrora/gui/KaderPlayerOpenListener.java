package com.telrora.gui;

import android.content.DialogInterface;

final class KaderPlayerOpenListener implements DialogInterface.OnClickListener {
	final KaderView view;

	KaderPlayerOpenListener(KaderView view) {
		this.view = view;
	}

	/**
	 * OK on the success dialog opens the new player.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		KaderView.openPlayerDetails(view, KaderView.transferredPlayerId);
	}
}
