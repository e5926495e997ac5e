package com.telrora.gui;

final class MainRunnable implements Runnable {

    final main owner;

    MainRunnable(main main1) {
        owner = main1;
    }

    /**
     * Opens the load screen from the owner passed in on construction.
     */
    public final void run() {
        owner.openLoadScreen();
    }
}
