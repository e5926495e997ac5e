/*
 * Delayed one-shot that waits two seconds and then posts the view's refreshRunnable to its
 * handler, unless another thread has taken its place.
 */
package com.telrora.gui;

final class AufstellungDelayThread extends Thread {

    final AufstellungView view;

    AufstellungDelayThread(AufstellungView aufstellungview) {
        super();
        view = aufstellungview;
    }

    public final void run() {
        try {
            sleep(2000L);
        } catch (Exception exception) {
            // An interrupted sleep is only logged and does not cancel the post. Only the check
            // below can cancel it.
            exception.printStackTrace();
        }
        // If longPressThread now refers to a newer thread, or to none, this thread ends without
        // posting, so only the latest delay refreshes.
        if (view.longPressThread == this) {
            view.handler.post(view.refreshRunnable);
        }
    }
}
