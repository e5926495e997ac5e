/*
 * Each run scrolls the owner's scrollView to its bottom edge, so whatever sits at the end of its
 * content is visible.
 */
package com.telrora.gui;

import android.widget.ScrollView;

final class MatchScrollDownRunnable implements Runnable
{
	final MatchView owner;
	
	MatchScrollDownRunnable(MatchView view)
	{
		owner = view;
	}
	
	public final void run()
	{
		owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
