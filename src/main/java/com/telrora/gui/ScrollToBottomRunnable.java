/*
 * When run, scrolls the view's scrollView to its bottom; like any view call, it must run on the UI
 * thread.
 */
package com.telrora.gui;

import android.widget.ScrollView;

final class ScrollToBottomRunnable implements Runnable {
	final SpielerSkillChangeView view;

	ScrollToBottomRunnable(SpielerSkillChangeView view) {
		this.view = view;
	}

	public final void run() {
		 view.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
