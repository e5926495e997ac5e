/*
 * Opens VereineView in mode 0 without a "LigaID" extra, so that screen keeps ligaId at -1 and
 * tapping a club opens KaderView.
 */
package com.telrora.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class VereineOpenListener implements View.OnClickListener
{
	final MainMenuView owner;
	
	VereineOpenListener(MainMenuView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		Intent nextActivity = new Intent(owner, VereineView.class);
		Bundle b = new Bundle();
		
		b.putShort("Modus", (short) 0);
		
		nextActivity.putExtras(b);
		owner.startActivity(nextActivity);
	}
}
