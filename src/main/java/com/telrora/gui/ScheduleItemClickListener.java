/*
 * Opens the ratings screen of SpielplanView for a tapped schedule row, passing the Pair that its
 * adapter holds at that position; clicks without a view are ignored.
 */
package com.telrora.gui;

import android.view.View;
import android.widget.AdapterView;

import com.telrora.stats.Pair;

final class ScheduleItemClickListener implements AdapterView.OnItemClickListener
{
	// variables
	final SpielplanView owner;
	
	ScheduleItemClickListener(SpielplanView context)
	{
		owner = context;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id)
	{
		 if (v != null)
     	 {
     		 owner.openMatchRatings((Pair) owner.adapter.getItem(position));
     	 }
		
		 return;
	}
}

//END OF FILE
