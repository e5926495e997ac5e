/*
 * Click handler that forwards every click on its view to exitScreen of the owning
 * SpielergebnisView.
 */
package com.telrora.gui;

import android.view.View;

final class SpielergebnisFirstClickListener implements View.OnClickListener
{
	// variables
	final SpielergebnisView owner;
	
	SpielergebnisFirstClickListener(SpielergebnisView context)
	{
		owner = context;
	}

	@Override
	public final void onClick(View v)
	{
		owner.exitScreen();
		
		return;
	}
}

//END OF FILE
