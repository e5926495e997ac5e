package com.telrora.gui;

import android.view.View;

/**
 * Click handler that passes its owner to SpielergebnisView.nextWeek.
 */
final class SpielergebnisSecondClickListener implements View.OnClickListener
{
	// variables
	final SpielergebnisView owner;
	
	SpielergebnisSecondClickListener(SpielergebnisView context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View v)
	{
		SpielergebnisView.nextWeek(owner);
		
		return;
	}
}

//END OF FILE
