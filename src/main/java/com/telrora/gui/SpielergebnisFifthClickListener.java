package com.telrora.gui;

import android.view.View;

/**
 * Click handler that opens the rating screen of its owner.
 */
final class SpielergebnisFifthClickListener implements View.OnClickListener
{
	// variables
	final SpielergebnisView owner;
	
	SpielergebnisFifthClickListener(SpielergebnisView context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View v)
	{
		owner.showPlayerRating();
		
		return;
	}
}

//END OF FILE
