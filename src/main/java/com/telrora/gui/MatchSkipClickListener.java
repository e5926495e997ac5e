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
	 * Jumps straight to the full result.
	 */
	public final void onClick(View v)
	{
		owner.showFullResult();
	}
}
