package com.telrora.gui;

import android.view.View;

/**
 * Click handler that passes its owner to SpielergebnisView.previousWeek.
 */
final class SpielergebnisThirdClickListener implements View.OnClickListener
{
	// variables
	final SpielergebnisView owner;
	
	SpielergebnisThirdClickListener(SpielergebnisView context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View v)
	{
		SpielergebnisView.previousWeek(owner);
		
		return;
	}
}

//END OF FILE
