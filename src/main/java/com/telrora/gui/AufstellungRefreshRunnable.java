package com.telrora.gui;

/**
 * Runnable that opens the player details of the owner (the long press) whenever it is run.
 */
final class AufstellungRefreshRunnable implements Runnable
{
	final AufstellungView owner;
	
	AufstellungRefreshRunnable(AufstellungView view)
	{
		owner = view;
	}
	
	public final void run()
	{
		AufstellungView.openPlayerDetails(owner);
	}
}
