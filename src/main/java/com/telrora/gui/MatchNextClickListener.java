package com.telrora.gui;

import android.view.View;

final class MatchNextClickListener implements View.OnClickListener
{
	final MatchView owner;
	
	MatchNextClickListener(MatchView view)
	{
		owner = view;
	}
	
	/**
	 * Raises the playback speed by one level.
	 */
	public final void onClick(View v)
	{
		owner.increaseSpeed();
	}
}
