package com.telrora.gui;

import android.view.View;

/**
 * Click handler of the back button: calls handleBack on its owner.
 */
final class ScheduleRefreshClickListener implements View.OnClickListener
{
	// variables
	final SpielplanView owner;
	
	ScheduleRefreshClickListener(SpielplanView context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View v)
	{
		owner.handleBack();
		
		return;
	}
}

//END OF FILE
