/*
 * Opens HelpView for a tapped help row. The item is fetched by position from the list view's
 * adapter, and its id is passed under the "HelpItemID" extra.
 */
package com.telrora.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrora.stats.HelpItem;

/**
 * Opens the help page of the tapped item.
 */
final class HelpListItemClickListener implements AdapterView.OnItemClickListener {

    final HelpListView view;

    HelpListItemClickListener(HelpListView helplistview) {
        view = helplistview;
    }

    public final void onItemClick(AdapterView adapterview, View row, int i, long l) {
        HelpItem item = (HelpItem) view.adapter.getItem(i);
        // The help list activity is the context, so the help page opens on top of it.
        Intent nextActivity = new Intent(view, HelpView.class);
        Bundle b = new Bundle();
        b.putInt("HelpItemID", item.getId());
        nextActivity.putExtras(b);
        view.startActivity(nextActivity);
    }
}
