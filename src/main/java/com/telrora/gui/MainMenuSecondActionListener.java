package com.telrora.gui;

import android.view.View;

final class MainMenuSecondActionListener implements View.OnClickListener
{
	final MainMenuView owner;
	
	MainMenuSecondActionListener(MainMenuView view)
	{
		owner = view;
	}
	
	/**
	 * Opens the lineup of the next match's away club.
	 */
	public final void onClick(View v)
	{
		MainMenuView.showAwayLineup(owner);
	}
}
