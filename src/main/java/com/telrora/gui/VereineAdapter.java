/*
 * List adapter that fills a list of Squad rows from the database, either one stage's clubs or all
 * clubs filtered by mode. loadItems runs once from the constructor: it collects the squads, sorts
 * them with ClubComparator, and records the career's own and opposing owner ids. getView then
 * shows each squad's name, coloured by those ids, plus rating stars and cup icons depending on
 * mode, and a league icon.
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
import com.telrora.core.SeasonManager;
import com.telrora.stats.GameSession;
import com.telrora.stats.Pair;
import com.telrora.stats.Squad;
import com.telrora.stats.Stage;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

final class VereineAdapter extends BaseAdapter {

    /**
     * Holds Squad objects in display order once loadItems has sorted them.
     */
    Vector items;
    /**
     * Owner id drawn in resultColor(true). It stays -1 when there is no career.
     */
    short selectedId;
    /**
     * Owner id taken from the next fixture and drawn in resultColor(false). It stays -1 when there
     * is none.
     */
    short relatedId;
    /**
     * Mode 0 lists all clubs. Modes 1 and 2 keep home ids 0 to 2, and getView also reads the mode
     * to limit stars and cup icons.
     */
    short mode;
    private Context context;



    public VereineAdapter(Context context,short i, short j) {
        items = new Vector();
        selectedId = -1;
        relatedId = -1;
        mode = 0;
        this.context = context;
        // mode must be set before loadItems, because loadItems reads it to pick the filter.
        mode = j;
        loadItems(i);
    }

    private void loadItems(short leagueId) {

        // A non-negative id lists only that stage's clubs. If no stage is found, the list stays
        // empty.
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
            // k is non-zero only for mode 1 or 2. Those modes keep only clubs whose home id is 0,
            // 1 or 2.
            int k = 0;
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
                    if ((squad.getHomeId() == 0 || squad.getHomeId() == 1 || squad.getHomeId() == 2))
                        items.add(squad);
                }

            } else {
                // Mode 0, or any other value, takes the whole getAllClubs result as the list.
                items = vector;
            }
        }
        // Sorting by home id and then name groups clubs with the same home id together.
        Collections.sort(items, new ClubComparator(this));
        GameSession gamesession = SeasonManager.getInstance().getCareer();
        if (gamesession != null)
        {
            selectedId = gamesession.getCurrentPlayerId();
            Pair pair = SeasonManager.getInstance().findNextFixture(gamesession);
            // A fixture of kind 4 sets no related id. Otherwise side A's owner is used when its
            // isAutoBalance is true, and side B's owner in every other case.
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
     * The row position serves as the id, so ids shift whenever the items change.
     */
    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        View row = view;
        // A new row is inflated only when no recycled row is passed in.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.vereinrow, null);
        }
        Squad squad = (Squad) getItem(position);
        TextView nameView = (TextView) row.findViewById(R.id.VereinName);
        ImageView star1 = (ImageView) row.findViewById(R.id.stern1);
        ImageView star2 = (ImageView) row.findViewById(R.id.stern2);
        ImageView star3 = (ImageView) row.findViewById(R.id.stern3);
        ImageView star4 = (ImageView) row.findViewById(R.id.stern4);
        ImageView star5 = (ImageView) row.findViewById(R.id.stern5);
        ImageView star6 = (ImageView) row.findViewById(R.id.stern6);
        ImageView star7 = (ImageView) row.findViewById(R.id.stern7);
        ImageView star8 = (ImageView) row.findViewById(R.id.stern8);
        ImageView star9 = (ImageView) row.findViewById(R.id.stern9);
        ImageView cupIcon = (ImageView) row.findViewById(R.id.ImPokalIcon);
        ImageView euroCupIcon = (ImageView) row.findViewById(R.id.ImEuroPokalIcon);
        ImageView leagueIcon = (ImageView) row.findViewById(R.id.LigaIcon);
        // The value -1 is opaque white when read as an ARGB colour int.
        if (squad.getOwnerId() == selectedId)
            nameView.setTextColor(GuiHelper.resultColor(true));
        else
        if (squad.getOwnerId() == relatedId)
            nameView.setTextColor(GuiHelper.resultColor(false));
        else
            nameView.setTextColor(-1);
        // Recycled rows still hold the previous club's images, so every icon is cleared before
        // this squad's icons are set.
        star1.setImageBitmap(null);
        star2.setImageBitmap(null);
        star3.setImageBitmap(null);
        star4.setImageBitmap(null);
        star5.setImageBitmap(null);
        star6.setImageBitmap(null);
        star7.setImageBitmap(null);
        star8.setImageBitmap(null);
        star9.setImageBitmap(null);
        cupIcon.setImageBitmap(null);
        euroCupIcon.setImageBitmap(null);
        leagueIcon.setImageBitmap(null);
        nameView.setText(squad.getName());
        // Mode 0 shows stars and cup icons for every club, mode 1 only for home id 0, and mode 2
        // never.
        if (mode != 2 && (mode != 1 || squad.getHomeId() == 0)) {
            // Star n turns half above n - 0.75 and full above n - 0.25, and star 1 is always at
            // least half. Example f = 3.4: stars 1 to 3 are full, star 4 is half (above 3.25, not
            // above 3.75), and the rest stay empty.
            float f = squad.computeAverageTop();
            if (f <= 0.75D)
                star1.setImageResource(R.drawable.stern_halb);
            if (f > 0.75D)
                star1.setImageResource(R.drawable.stern);
            if (f > 1.25D)
                star2.setImageResource(R.drawable.stern_halb);
            if (f > 1.75D)
                star2.setImageResource(R.drawable.stern);
            if (f > 2.25D)
                star3.setImageResource(R.drawable.stern_halb);
            if (f > 2.75D)
                star3.setImageResource(R.drawable.stern);
            if (f > 3.25D)
                star4.setImageResource(R.drawable.stern_halb);
            if (f > 3.75D)
                star4.setImageResource(R.drawable.stern);
            if (f > 4.25D)
                star5.setImageResource(R.drawable.stern_halb);
            if (f > 4.75D)
                star5.setImageResource(R.drawable.stern);
            if (f > 5.25D)
                star6.setImageResource(R.drawable.stern_halb);
            if (f > 5.75D)
                star6.setImageResource(R.drawable.stern);
            if (f > 6.25D)
                star7.setImageResource(R.drawable.stern_halb);
            if (f > 6.75D)
                star7.setImageResource(R.drawable.stern);
            if (f > 7.25D)
                star8.setImageResource(R.drawable.stern_halb);
            if (f > 7.75D)
                star8.setImageResource(R.drawable.stern);
            if (f > 8.25D)
                star9.setImageResource(R.drawable.stern_halb);
            if (f > 8.75D)
                star9.setImageResource(R.drawable.stern);
            // Slot 0 picks the pokal icon pair and slot 1 the europokal pair. When canUseSlot is
            // false, the raus variant is shown.
            if (squad.canUseSlot((byte) 0))
                cupIcon.setImageResource(R.drawable.button_pokal);
            else
                cupIcon.setImageResource(R.drawable.button_pokal_raus);
            if (squad.canUseSlot((byte) 1))
                euroCupIcon.setImageResource(R.drawable.button_europokal);
            else
                euroCupIcon.setImageResource(R.drawable.button_europokal_raus);
        }
        // The league icon is set in every mode: home ids 0 to 3 map to liga1 to liga4, and any
        // other id to none_16.
        switch (squad.getHomeId()) {
            default:
                leagueIcon.setImageResource(R.drawable.none_16);
                break;
                case 0:
                leagueIcon.setImageResource(R.drawable.liga1);
                break;
            case 1:
                leagueIcon.setImageResource(R.drawable.liga2);
                break;
            case 2:
                leagueIcon.setImageResource(R.drawable.liga3);
                break;
            case 3:
                leagueIcon.setImageResource(R.drawable.liga4);
                break;
        }
        return row;
    }
}
