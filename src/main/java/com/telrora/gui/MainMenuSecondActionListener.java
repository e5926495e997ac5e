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
	 * Forwards the click to owner.openMatch().
	 */
	public final void onClick(View v)
	{
		owner.openMatch();
	}
}
