package com.telrora.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.GameSession;
import com.telrora.stats.Pair;
import com.telrora.stats.Squad;
import com.telrora.stats.Stage;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

final class VereineAdapter extends BaseAdapter {

    Vector items;
    short selectedId;
    short relatedId;
    short mode;
    private Context context;



    /**
     * i is the stage id, negative for no single stage; j sets mode, which overwrites the 0 above.
     */
    public VereineAdapter(Context context,short i, short j) {
        items = new Vector();
        selectedId = -1;
        relatedId = -1;
        mode = 0;
        this.context = context;
        mode = j;
        loadItems(i);
    }

    private void loadItems(short leagueId) {

        // A stage id that finds no stage leaves the list empty.
        if (leagueId >= 0) {

            Stage stage = SeasonManager.getInstance().getDatabase().findStage(leagueId);
            if (stage != null) {
                final Iterator localIterator = stage.getPlayerIds().iterator();
                while (localIterator.hasNext()) {
                    Integer localPlayerId = (Integer) localIterator.next();
                    Squad s = SeasonManager.getInstance().getDatabase().getClub(localPlayerId.shortValue());
                    items.add(s);
                }
            }
        } else {
            int k = 0;
            // Only modes 1 and 2 restrict the list; any other mode takes every squad.
            if (mode == 1) {
                k = 1;
            }
            if (mode == 2) {
                k = 2;
            }

            Vector vector = SeasonManager.getInstance().getDatabase().getAllClubs();
            if (k != 0) {
                Squad squad;
                for (Iterator iterator = vector.iterator(); iterator.hasNext(); )
                {
                    squad = (Squad)iterator.next();
                    // Restricted modes keep squads with home id 0, 1 or 2.
                    if ((squad.getHomeId() == 0 || squad.getHomeId() == 1 || squad.getHomeId() == 2))
                        items.add(squad);
                }

            } else {
                // items now refers to the Vector from getSquads, so the sort below reorders that
                // same object.
                items = vector;
            }
        }
        // Sorted by home id, then by name.
        Collections.sort(items, new ClubComparator(this));
        GameSession gamesession = SeasonManager.getInstance().getCareer();
        // Without a career both ids stay -1, so no row gets a highlight colour.
        if (gamesession != null)
        {
            selectedId = gamesession.getCurrentPlayerId();
            Pair pair = SeasonManager.getInstance().findNextFixture(gamesession);
            // Fixtures of kind 4 mark no opponent; otherwise the side whose isAutoBalance() is
            // true gives relatedId.
            if (pair != null && pair.getKind() != 4)
                if (pair.getSquareA().isAutoBalance())
                    relatedId = pair.getSquareA().getOwnerId();
                else
                    relatedId = pair.getSquareB().getOwnerId();
        }
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The position doubles as the id.
     */
    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        // Rows are recycled, so every icon is cleared further down before being set again.
        if (view1 == null) {
            LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService("layout_inflater");
            view1 = layoutinflater.inflate(R.layout.vereinrow, null);
        }
        Squad squad = (Squad) getItem(i);
        TextView textview = (TextView) view1.findViewById(R.id.VereinName);
        ImageView imageview = (ImageView) view1.findViewById(R.id.stern1);
        ImageView imageview1 = (ImageView) view1.findViewById(R.id.stern2);
        ImageView imageview2 = (ImageView) view1.findViewById(R.id.stern3);
        ImageView imageview3 = (ImageView) view1.findViewById(R.id.stern4);
        ImageView imageview4 = (ImageView) view1.findViewById(R.id.stern5);
        ImageView imageview5 = (ImageView) view1.findViewById(R.id.stern6);
        ImageView imageview6 = (ImageView) view1.findViewById(R.id.stern7);
        ImageView imageview7 = (ImageView) view1.findViewById(R.id.stern8);
        ImageView imageview8 = (ImageView) view1.findViewById(R.id.stern9);
        ImageView imageview9 = (ImageView) view1.findViewById(R.id.ImPokalIcon);
        ImageView imageview10 = (ImageView) view1.findViewById(R.id.ImEuroPokalIcon);
        ImageView imageview11 = (ImageView) view1.findViewById(R.id.LigaIcon);
        // Own club and next opponent get result colours; -1 is opaque white.
        if (squad.getOwnerId() == selectedId)
            textview.setTextColor(GuiHelper.resultColor(true));
        else
        if (squad.getOwnerId() == relatedId)
            textview.setTextColor(GuiHelper.resultColor(false));
        else
            textview.setTextColor(-1);
        imageview.setImageBitmap(null);
        imageview1.setImageBitmap(null);
        imageview2.setImageBitmap(null);
        imageview3.setImageBitmap(null);
        imageview4.setImageBitmap(null);
        imageview5.setImageBitmap(null);
        imageview6.setImageBitmap(null);
        imageview7.setImageBitmap(null);
        imageview8.setImageBitmap(null);
        imageview9.setImageBitmap(null);
        imageview10.setImageBitmap(null);
        imageview11.setImageBitmap(null);
        textview.setText(squad.getName());
        // Stars and cup icons appear only in mode 0, or in mode 1 for squads with home id 0.
        if (mode != 2 && (mode != 1 || squad.getHomeId() == 0)) {
            // Each half point adds a half star; later checks overwrite earlier ones on the same
            // icon, so half must come before full. f = 2.3 gives two full stars and a half third.
            float f = squad.computeAverageTop();
            // The first icon is never left empty: at 0.75 or below it shows a half star.
            if (f <= 0.75D)
                imageview.setImageResource(R.drawable.stern_halb);
            if (f > 0.75D)
                imageview.setImageResource(R.drawable.stern);
            if (f > 1.25D)
                imageview1.setImageResource(R.drawable.stern_halb);
            if (f > 1.75D)
                imageview1.setImageResource(R.drawable.stern);
            if (f > 2.25D)
                imageview2.setImageResource(R.drawable.stern_halb);
            if (f > 2.75D)
                imageview2.setImageResource(R.drawable.stern);
            if (f > 3.25D)
                imageview3.setImageResource(R.drawable.stern_halb);
            if (f > 3.75D)
                imageview3.setImageResource(R.drawable.stern);
            if (f > 4.25D)
                imageview4.setImageResource(R.drawable.stern_halb);
            if (f > 4.75D)
                imageview4.setImageResource(R.drawable.stern);
            if (f > 5.25D)
                imageview5.setImageResource(R.drawable.stern_halb);
            if (f > 5.75D)
                imageview5.setImageResource(R.drawable.stern);
            if (f > 6.25D)
                imageview6.setImageResource(R.drawable.stern_halb);
            if (f > 6.75D)
                imageview6.setImageResource(R.drawable.stern);
            if (f > 7.25D)
                imageview7.setImageResource(R.drawable.stern_halb);
            if (f > 7.75D)
                imageview7.setImageResource(R.drawable.stern);
            if (f > 8.25D)
                imageview8.setImageResource(R.drawable.stern_halb);
            if (f > 8.75D)
                imageview8.setImageResource(R.drawable.stern);
            if (squad.canUseSlot((byte) 0))
                imageview9.setImageResource(R.drawable.button_pokal);
            else
                imageview9.setImageResource(R.drawable.button_pokal_raus);
            if (squad.canUseSlot((byte) 1))
                imageview10.setImageResource(R.drawable.button_europokal);
            else
                imageview10.setImageResource(R.drawable.button_europokal_raus);
        }
        // Set in every mode: home ids 0 to 3 pick liga1 to liga4, anything else none_16.
        switch (squad.getHomeId()) {
            default:
                imageview11.setImageResource(R.drawable.none_16);
                break;
                case 0: // '\0'
                imageview11.setImageResource(R.drawable.liga1);
                break;
            case 1: // '\001'
                imageview11.setImageResource(R.drawable.liga2);
                break;
            case 2: // '\002'
                imageview11.setImageResource(R.drawable.liga3);
                break;
            case 3: // '\003'
                imageview11.setImageResource(R.drawable.liga4);
                break;
        }
        return view1;
    }
}
