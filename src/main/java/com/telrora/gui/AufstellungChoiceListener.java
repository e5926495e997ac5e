/*
 * Dialog listener that passes the clicked index to AufstellungView.applyAutoLineup for the held
 * view, then closes the dialog.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class AufstellungChoiceListener implements android.content.DialogInterface.OnClickListener {

    final AufstellungView view;

    AufstellungChoiceListener(AufstellungView aufstellungview)
    {
        view = aufstellungview;
    }

    /**
     * Does nothing with the view or with the index of the clicked button.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        AufstellungView.applyAutoLineup(view, i);
        // Dismissed only after applyAutoLineup returns, so the choice is applied before the dialog
        // goes.
        dialoginterface.dismiss();
    }
}
