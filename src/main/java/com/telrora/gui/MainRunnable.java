package com.telrora.gui;

final class MainRunnable implements Runnable {

    final main owner;

    MainRunnable(main main1) {
        owner = main1;
    }

    /**
     * Calls main.access$000 with the owner passed in on construction.
     */
    public final void run() {
        main.access$000(owner);
    }
}
