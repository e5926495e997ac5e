package com.telrora.gui;

import android.view.View;

final class MainMenuFirstActionListener implements View.OnClickListener
{
	final MainMenuView owner;
	
	MainMenuFirstActionListener(MainMenuView view)
	{
		owner = view;
	}
	
	/**
	 * Forwards the click to owner.advanceToNextEvent().
	 */
	public final void onClick(View v)
	{
		owner.advanceToNextEvent();
	}
}
