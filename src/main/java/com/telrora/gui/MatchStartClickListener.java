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
	 * Starts automatic playback.
	 */
	public final void onClick(View v)
	{
		owner.setPlayback(true);
	}
}
