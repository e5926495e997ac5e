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
	 * Moves the match on by one step.
	 */
	public final void onClick(View v)
	{
		owner.nextStep();
	}
}
