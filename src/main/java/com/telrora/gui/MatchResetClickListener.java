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
		// Flags the substitution first, so that the stop this click causes opens the lineup.
		owner.requestSubstitution();
		owner.togglePause();
	}
}
