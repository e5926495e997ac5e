package com.telrora.gui;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    /** The SpielerView this listener belongs to. */
    final SpielerView spielerView;
    /**
     * Constructor for a "ConfirmClickListener", which is a listener
     * for dialog buttons bound to a SpielerView.
     * @param spielerView  a SpielerView as the parent
     */
    ConfirmClickListener(SpielerView spielerView) {
        super();

        this.spielerView = spielerView;
    }

    /**
     * This listener forwards the click to the owning SpielerView.
     * @param dialog   the Dialog
     * @param which    whichever button has been clicked.
     */
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button of the dialog triggers the same action on the
        // owning SpielerView.
        spielerView.reloadPlayer();
    }
}
