package com.telrora.gui;

import android.view.View;

/**
 * Click handler that pages its owner to the previous matchday.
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
		owner.previousMatchday();
		
		return;
	}
}

//END OF FILE
