package com.telrora.gui;

import android.view.View;

/**
 * Closes the help list on any click.
 */
final class HelpListCloseListener implements View.OnClickListener {

    final HelpListView view;

    HelpListCloseListener(HelpListView helplistview) {
        view = helplistview;
    }

    public final void onClick(View v) {
        view.finish();
    }
}
