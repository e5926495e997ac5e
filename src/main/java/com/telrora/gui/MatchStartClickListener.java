package com.telrora.gui;

import android.view.View;

final class MatchStartClickListener implements View.OnClickListener
{
	final MatchView owner;
	
	MatchStartClickListener(MatchView view)
	{
		owner = view;
	}
	
	/**
	 * Switches from the small header to the large one.
	 */
	public final void onClick(View v)
	{
		owner.setLargeHeader(true);
	}
}
