/*
 * Sleeps delay milliseconds off the UI thread, then posts the owner's updateRunnable to uiHandler,
 * so the update runs on that handler's thread.
 */
package com.telrora.gui;

final class MatchSecondaryDelayThread extends Thread
{
	final MatchView owner;
	final int delay;
	
	MatchSecondaryDelayThread(MatchView owner, int delay)
	{
		super();
		this.owner = owner;
		this.delay = delay;
	}
	
	public final void run()
	{
		try
		{
			Thread.sleep(delay);
		}
		catch (Exception e)
		{
			// If the sleep is interrupted, the trace is printed and the post still happens.
			e.printStackTrace();
		}
		
		owner.uiHandler.post(owner.updateRunnable);
	}
}
