/*
 * Feeds a list from the static HelpItem.items array, using its order as the row order. Count, item
 * and id all index that array directly, and each id comes from the item's getId(). Rows are
 * inflated once and then reused whenever the list hands back a recycled view. Each call refills
 * every field, so a recycled row shows nothing of its earlier item.
 */
package com.telrora.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.stats.HelpItem;

/**
 * One row per entry of HelpItem.items: its small icon, the button it explains and its title.
 */
final class HelpListAdapter extends BaseAdapter {

    /**
     * Only used to get the layout inflater for new rows.
     */
    private Context context;

    HelpListAdapter(Context context) {
        this.context = context;
    }

    public final int getCount() {
        return HelpItem.items.length;
    }

    public final Object getItem(int i) {
        return HelpItem.items[i];
    }

    public final long getItemId(int i) {
        return (long) HelpItem.items[i].getId();
    }

    public final View getView(int i, View view, ViewGroup parent) {
        View row = view;
        // A null view means nothing can be recycled, so a fresh row is inflated.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.helplistrow, null);
        }
        HelpItem item = HelpItem.items[i];
        ImageView icon = (ImageView) row.findViewById(R.id.HelpItemIcon);
        ImageView button = (ImageView) row.findViewById(R.id.HelpItemButton);
        TextView title = (TextView) row.findViewById(R.id.HelpItemTitle);
        icon.setImageResource(item.getSmallIconRes());
        // The main menu entries explain no single button; -1 marks the missing image.
        if (item.getButtonRes() != -1) {
            button.setImageResource(item.getButtonRes());
        } else {
            // Clearing matters on a recycled row, which would otherwise keep the button image of
            // the item it showed before.
            button.setImageBitmap(null);
        }
        title.setText(item.getTitleRes());
        return row;
    }
}
