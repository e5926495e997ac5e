package com.telrora.gui;

import android.content.DialogInterface;

/**
 * Holds a SpielerView but never reads it; clicking any button runs no code here.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    /** The SpielerView this listener belongs to. */
    final SpielerView spielerView;

    NoOpClickListener(SpielerView spielerView) {
        super();

        this.spielerView = spielerView;
    }

    /**
     * This listener does nothing at all.
     * @param dialog   the Dialog
     * @param which    whichever button has been clicked.
     */
    public void onClick(DialogInterface dialog, int which) {

    }
}
