package com.telrora.gui;

import android.view.View;

/**
 * Closes the help page on any click.
 */
final class HelpViewCloseListener implements View.OnClickListener {

    final HelpView view;

    HelpViewCloseListener(HelpView helpview) {
        view = helpview;
    }

    public final void onClick(View v) {
        view.finish();
    }
}
