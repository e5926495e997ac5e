package com.telrora.gui;

import android.view.View;

final class MatchSkipClickListener implements View.OnClickListener
{
	final MatchView owner;
	
	MatchSkipClickListener(MatchView view)
	{
		owner = view;
	}
	
	/**
	 * Lowers the playback speed by one level.
	 */
	public final void onClick(View v)
	{
		owner.decreaseSpeed();
	}
}
