/*
 * Click handler that calls openLoadScreen on the owning NewGameView; it keeps no state besides
 * that owner.
 */
package com.telrora.gui;

import android.view.View;

final class NewGameConfirmListener implements View.OnClickListener
{
	final NewGameView owner;
	
	NewGameConfirmListener(NewGameView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		owner.openLoadScreen();
	}
}
