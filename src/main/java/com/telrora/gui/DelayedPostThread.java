/*
 * Sleeps delayMillis on its own thread, then posts the view's stepTask through the view's handler;
 * an interrupted sleep still posts.
 */
package com.telrora.gui;

final class DelayedPostThread extends Thread {
	final SpielerSkillChangeView view;
	final int delayMillis;

	DelayedPostThread(SpielerSkillChangeView view, int delay) {
		this.view = view;
		delayMillis = delay;
	}

	public final void run() {
		try {
			Thread.sleep(delayMillis);
		}
		catch(Exception e) { e.printStackTrace(); }

		view.handler.post(view.stepTask);
	}
}
