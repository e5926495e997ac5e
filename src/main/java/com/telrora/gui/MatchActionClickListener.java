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
	 * State 5 (finished) opens ratings, 4 (stopped) resumes play, 2 (playing) pauses; in any other
	 * state the click is ignored.
	 */
	public final void onClick(View v)
	{
		if (owner.currentState == 5)
		{
			owner.openPlayerRatings();
		}
		else if (owner.currentState == 4)
		{
			owner.setState((short) 2);
		}
		else if (owner.currentState == 2)
		{
			owner.setState((short) 3);
		}
	}
}
