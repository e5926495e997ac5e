package com.telrora.gui;

final class MatchUpdateRunnable implements Runnable
{
	final MatchView owner;
	
	MatchUpdateRunnable(MatchView view)
	{
		owner = view;
	}
	
	/**
	 * Refreshes the owning view's match stats when run.
	 */
	public final void run()
	{
		owner.updateStats();
	}
}
