/*
 * Click handler that ends the season by calling finishSeason on the owning SaisonWechselView; it
 * holds only that owner reference.
 */
package com.telrora.gui;

import android.view.View;

final class SaisonChangeClickListener implements View.OnClickListener
{
	final SaisonWechselView owner;
	
	SaisonChangeClickListener(SaisonWechselView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		owner.finishSeason();
	}
}
