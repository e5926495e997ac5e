/*
 * Opens KaderView from the main menu in mode 0, for the club id taken from the current career's
 * getCurrentPlayerId.
 */
package com.telrora.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrora.core.SeasonManager;

final class KaderOpenListener implements View.OnClickListener
{
	final MainMenuView owner;
	
	KaderOpenListener(MainMenuView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		Intent nextActivity = new Intent(owner, KaderView.class);
		Bundle b = new Bundle();
		
		b.putShort("Modus", (short) 0);
		// Read when the click happens, so a career change between clicks is picked up.
		b.putShort("VereinID", SeasonManager.getInstance().getCareer().getCurrentPlayerId());
		
		nextActivity.putExtras(b);
		owner.startActivity(nextActivity);
	}
}
