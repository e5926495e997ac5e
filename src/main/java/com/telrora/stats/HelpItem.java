/*
 * Holds a fixed, ordered table of help entries, each bundling Android resource ids for a small
 * icon, an optional button image, a title string and a full-size image. Callers find an entry's
 * position with indexOfId and read its resources through the getters.
 */
package com.telrora.stats;

import com.telrora.afmlite.R;

/**
 * Help item definition.
 */
public final class HelpItem {
    /**
     * Marks a resource an entry lacks, and is also what indexOfId returns when no entry matches.
     */
    private final static int INVALID_ID = -1;
    /**
     * These order constants serve as entry ids and equal each entry's position in items, so
     * indexOfId(ORDER_KADER) returns 3.
     */
    private final static int ORDER_MAINMENU1 = 0;
    private final static int ORDER_MAINMENU2 = 1;
    private final static int ORDER_AUFSTELLUNG = 2;
    private final static int ORDER_KADER = 3;
    private final static int ORDER_VEREINE = 4;
    private final static int ORDER_MATCH = 5;
    private final static int ORDER_MATCHRESULT = 6;

    /**
     * The array order is the display order, and each entry's id must stay unique for indexOfId to
     * find it.
     */
    public final static HelpItem[] items = new HelpItem[]{
            new HelpItem(ORDER_MAINMENU1, R.drawable.help_mainmenuview_1_small, INVALID_ID,
                    R.string.HelpItemMainMenuView1, R.drawable.help_mainmenuview_1),
            new HelpItem(ORDER_MAINMENU2, R.drawable.help_mainmenuview_2_small, INVALID_ID,
                    R.string.HelpItemMainMenuView2, R.drawable.help_mainmenuview_2),
            new HelpItem(ORDER_AUFSTELLUNG, R.drawable.help_aufstellungview_small,
                    R.drawable.button_aufstellung, R.string.HelpItemAufstellungView,
                    R.drawable.help_aufstellungview),
            new HelpItem(ORDER_KADER, R.drawable.help_kaderview_small, R.drawable.button_kader,
                    R.string.HelpItemKaderView, R.drawable.help_kaderview),
            new HelpItem(ORDER_VEREINE, R.drawable.help_spielerview_small, R.drawable.button_vereine,
                    R.string.HelpItemSpielerView, R.drawable.help_spielerview),
            new HelpItem(ORDER_MATCH, R.drawable.help_matchview_small, R.drawable.button_spielstarten,
                    R.string.HelpItemMatchView, R.drawable.help_matchview),
            new HelpItem(ORDER_MATCHRESULT, R.drawable.help_spielergebnisview_small,
                    R.drawable.button_spielergebnis, R.string.HelpItemSpielergebnisView,
                    R.drawable.help_spielergebnisview),
    };

    private int id = 0;
    private int smallIconRes = INVALID_ID;
    private int buttonRes = INVALID_ID;
    private int titleRes = INVALID_ID;
    private int imageRes = INVALID_ID;

    /**
     * A default instance keeps id 0 and INVALID_ID for every resource, since no setters exist.
     */
    public HelpItem() {
    }

    private HelpItem(int id, int smallIconRes, int buttonRes, int titleRes, int imageRes) {
        this.id = id;
        this.smallIconRes = smallIconRes;
        this.buttonRes = buttonRes;
        this.titleRes = titleRes;
        this.imageRes = imageRes;
    }

    /**
     * Linear scan where the first match wins. For example, indexOfId(4) gives 4 and indexOfId(9)
     * gives INVALID_ID (-1).
     */
    public static int indexOfId(int id) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].id == id) {
                return i;
            }
        }

        return INVALID_ID;
    }

    public final int getId() {
        return this.id;
    }

    public final int getSmallIconRes() {
        return this.smallIconRes;
    }

    /**
     * Both main-menu entries return INVALID_ID here, so check for -1 before using the value as a
     * resource.
     */
    public final int getButtonRes() {
        return this.buttonRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getImageRes() {
        return this.imageRes;
    }
}
