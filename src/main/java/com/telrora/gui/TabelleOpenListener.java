/*
 * Opens TabelleView from the main menu in mode 2, where back only finishes, passing the current
 * event index as "Woche".
 */
package com.telrora.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrora.core.SeasonManager;

final class TabelleOpenListener implements View.OnClickListener
{
	final MainMenuView owner;
	
	TabelleOpenListener(MainMenuView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		Intent nextActivity = new Intent(owner, TabelleView.class);
		Bundle b = new Bundle();
		
		b.putShort("Modus", (short) 2);
		// Taken from SeasonManager when the click happens, not when the listener is built.
		b.putShort("Woche", SeasonManager.getInstance().getEventIndex());
		
		nextActivity.putExtras(b);
		owner.startActivity(nextActivity);
	}
}
