/*
 * Orders Squads by tier with the highest first. Equal tiers compare as 0, so Collections.sort
 * keeps their input order.
 */
package com.telrora.stats;

import java.util.Comparator;

final class RatingComparator implements Comparator {
    final Stage owner;

    RatingComparator(Stage p) { owner = p; }

    @Override
    public final int compare(Object a, Object b) {
        Squad ma = (Squad) a;
        Squad mb = (Squad) b;

        if (ma.getTier() > mb.getTier()) {
            return -1;
        } else if (ma.getTier() < mb.getTier()) {
            return 1;
        } else {
            return 0;
        }
    }
}
