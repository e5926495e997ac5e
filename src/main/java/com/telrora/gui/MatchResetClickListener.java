package com.telrora.gui;

import android.view.View;

final class MatchResetClickListener implements View.OnClickListener
{
	final MatchView owner;
	
	MatchResetClickListener(MatchView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		// Clears the display before refreshing it; this order is kept for every click.
		owner.clearDisplay();
		owner.refreshDisplay();
	}
}
