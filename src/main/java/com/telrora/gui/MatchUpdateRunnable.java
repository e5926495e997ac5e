package com.telrora.gui;

final class MatchUpdateRunnable implements Runnable
{
	final MatchView owner;
	
	MatchUpdateRunnable(MatchView view)
	{
		owner = view;
	}
	
	/**
	 * Reloads the ad of the owning view when run.
	 */
	public final void run()
	{
		owner.refreshAd();
	}
}
