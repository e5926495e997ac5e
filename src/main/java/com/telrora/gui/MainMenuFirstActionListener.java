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
	 * Opens the lineup of the next match's home club.
	 */
	public final void onClick(View v)
	{
		MainMenuView.showHomeLineup(owner);
	}
}
