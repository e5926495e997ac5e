package com.telrora.gui;

import android.view.View;

final class MatchActionClickListener implements View.OnClickListener
{
	final MatchView owner;
	
	MatchActionClickListener(MatchView view)
	{
		owner = view;
	}
	
	/**
	 * State 5 opens ratings, 4 sends action 2, 2 sends action 3; in any other state the click is
	 * ignored.
	 */
	public final void onClick(View v)
	{
		if (owner.currentState == 5)
		{
			owner.openPlayerRatings();
		}
		else if (owner.currentState == 4)
		{
			owner.handleUserAction((short) 2);
		}
		else if (owner.currentState == 2)
		{
			owner.handleUserAction((short) 3);
		}
	}
}
