package com.telrora.gui;

import android.view.View;

/**
 * Click handler that pages its owner to the next matchday.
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
		owner.nextMatchday();
		
		return;
	}
}

//END OF FILE
