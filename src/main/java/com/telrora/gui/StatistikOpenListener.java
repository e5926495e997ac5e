package com.telrora.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class StatistikOpenListener implements View.OnClickListener
{
	final MainMenuView owner;
	
	StatistikOpenListener(MainMenuView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		// Modus 1 is the mode in which back closes the statistics view.
		Intent nextActivity = new Intent(owner, StatistikView.class);
		Bundle b = new Bundle();
		
		b.putShort("Modus", (short) 1);
		
		nextActivity.putExtras(b);
		owner.startActivity(nextActivity);
	}
}
