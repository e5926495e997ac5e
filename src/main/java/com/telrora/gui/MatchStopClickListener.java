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
	 * Stops automatic playback.
	 */
	public final void onClick(View v)
	{
		owner.setPlayback(false);
	}
}
