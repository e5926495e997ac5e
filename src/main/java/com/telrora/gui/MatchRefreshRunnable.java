/*
 * Each run calls advanceMatch on the owning MatchView; it keeps no state of its own.
 */
package com.telrora.gui;

final class MatchRefreshRunnable implements Runnable
{
	final MatchView owner;
	
	MatchRefreshRunnable(MatchView view)
	{
		owner = view;
	}
	
	public final void run()
	{
		owner.advanceMatch();
	}
}
