package com.telrora.gui;

import android.view.View;

/**
 * Small class to show the dialog on a click event
 */
final class AufstellungDialogClickListener implements View.OnClickListener
{
	// variables
	final AufstellungView owner;
	
	AufstellungDialogClickListener(AufstellungView context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View v)
	{
		// Every click asks the owner for dialog id 0, whichever view was clicked.
		owner.showDialog(0);
		
		return;
	}
}

//END OF FILE
