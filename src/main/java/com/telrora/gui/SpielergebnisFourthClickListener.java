package com.telrora.gui;

import android.view.View;

/**
 * Click handler that passes its owner to SpielergebnisView.switchCompetition.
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
		SpielergebnisView.switchCompetition(owner);
		
		return;
	}
}

//END OF FILE
