/*
 * Opens SpielergebnisView from the main menu in mode 2, passing SeasonManager's current event
 * index as the "Woche" extra.
 */
package com.telrora.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrora.core.SeasonManager;

final class SpielergebnisOpenListener implements View.OnClickListener
{
	final MainMenuView owner;
	
	SpielergebnisOpenListener(MainMenuView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		Intent nextActivity = new Intent(owner, SpielergebnisView.class);
		Bundle b = new Bundle();
		
		b.putShort("Modus", (short) 2);
		// Read when the click happens, so the value reflects how far the season has advanced.
		b.putShort("Woche", SeasonManager.getInstance().getEventIndex());
		
		nextActivity.putExtras(b);
		owner.startActivity(nextActivity);
	}
}
