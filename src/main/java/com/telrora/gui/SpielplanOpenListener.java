/*
 * Opens SpielplanView in mode 0, the only mode in which that screen opens match ratings for tapped
 * fixtures and finishes on back.
 */
package com.telrora.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SpielplanOpenListener implements View.OnClickListener
{
	final MainMenuView owner;
	
	SpielplanOpenListener(MainMenuView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		Intent nextActivity = new Intent(owner, SpielplanView.class);
		Bundle b = new Bundle();
		
		b.putShort("Modus", (short) 0);
		
		nextActivity.putExtras(b);
		owner.startActivity(nextActivity);
	}
}
