package com.telrora.gui;

import android.view.View;

/**
 * Click handler that passes its owner to SpielergebnisView.openRating.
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
		SpielergebnisView.openRating(owner);
		
		return;
	}
}

//END OF FILE
