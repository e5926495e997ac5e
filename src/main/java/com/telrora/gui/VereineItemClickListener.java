/*
 * Item listener that takes the clicked row's Squad from the view's adapter and passes its owner id
 * to selectClub on the view.
 */
package com.telrora.gui;

import android.view.View;
import android.widget.AdapterView;

import com.telrora.stats.Squad;

final class VereineItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final VereineView view;

    VereineItemClickListener(VereineView vereineview)
    {
        view = vereineview;
    }

    public final void onItemClick(AdapterView adapterview, View listview, int i, long l)
    {
        // Clicks that come without a row view are ignored.
        if(listview != null)
        {
            Squad squad = (Squad)view.adapter.getItem(i);
            view.selectClub(squad.getOwnerId());
        }
    }
}
