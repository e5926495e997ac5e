package com.telrora.gui;

import android.view.View;

final class MatchStopClickListener implements View.OnClickListener
{
	final MatchView owner;
	
	MatchStopClickListener(MatchView view)
	{
		owner = view;
	}
	
	/**
	 * Switches from the large header to the small one.
	 */
	public final void onClick(View v)
	{
		owner.setLargeHeader(false);
	}
}
