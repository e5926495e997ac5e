package com.telrora.gui;

/**
 * Runnable that calls owner.updateViews() whenever it is run.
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
		owner.updateViews();
	}
}
