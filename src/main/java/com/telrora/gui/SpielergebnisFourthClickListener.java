package com.telrora.gui;

import android.view.View;

/**
 * Click handler that switches its owner to the next competition.
 */
final class SpielergebnisFourthClickListener implements View.OnClickListener
{
	// variables
	final SpielergebnisView owner;
	
	SpielergebnisFourthClickListener(SpielergebnisView context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View v)
	{
		owner.switchCompetition();
		
		return;
	}
}

//END OF FILE
