/*
 * Each run calls fullScroll with FOCUS_DOWN on the owner's scrollView, the same action
 * MatchScrollDownRunnable performs.
 */
package com.telrora.gui;

import android.widget.ScrollView;

final class MatchScrollToEndRunnable implements Runnable
{
	final MatchView owner;
	
	MatchScrollToEndRunnable(MatchView view)
	{
		owner = view;
	}
	
	public final void run()
	{
		owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
