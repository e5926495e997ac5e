/*
 * Click handler that forwards each click to finishIfModeOne of the owning StatistikView.
 */
package com.telrora.gui;

import android.view.View;

final class StatistikClickListener implements View.OnClickListener
{
	// variables
	final StatistikView owner;
	
	StatistikClickListener(StatistikView context)
	{
		owner = context;
	}
	
	@Override
	public final void onClick(View v)
	{
		owner.finishIfModeOne();
		
		return;
	}
}

//END OF FILE
