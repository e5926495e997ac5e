package com.telrora.gui;

import android.view.View;

/**
 * Starts the next event of the season.
 */
final class MainMenuContinueListener implements View.OnClickListener
{
	final MainMenuView owner;
	
	MainMenuContinueListener(MainMenuView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		owner.advanceToNextEvent();
	}
}
