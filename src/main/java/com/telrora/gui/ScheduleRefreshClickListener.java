package com.telrora.gui;

import android.view.View;

/**
 * Click handler that passes its owner to SpielplanView.refreshSchedule.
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
		SpielplanView.refreshSchedule(owner);
		
		return;
	}
}

//END OF FILE
