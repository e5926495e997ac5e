/*
 * Dialog click listener whose onClick is empty, so choosing this button does nothing to the held
 * lineup view.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class AufstellungCancelListener implements android.content.DialogInterface.OnClickListener {

    final AufstellungView view;

    AufstellungCancelListener(AufstellungView aufstellungview)
    {
        view = aufstellungview;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
