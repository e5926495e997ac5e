package com.telrora.stats;

import java.util.Comparator;

/**
 * Comparator for overall season ranking (rank, then net wins, then kills).
 */
final class StandingComparator implements Comparator {
    final Stage owner;

    StandingComparator(Stage p) { owner = p; }

    /**
     * Best first: higher rank value, then more net wins, then more kills; full ties give 0 and
     * keep input order under Collections.sort.
     */
    @Override
    public final int compare(Object a, Object b) {
        Squad p1 = (Squad) a;
        Squad p2 = (Squad) b;

        // Primary: Higher rank wins
        if (p1.getRank() > p2.getRank()) return -1;
        if (p1.getRank() < p2.getRank()) return 1;

        // Secondary: More net wins breaks tie
        if (p1.getNetWins() > p2.getNetWins()) return -1;
        if (p1.getNetWins() < p2.getNetWins()) return 1;

        // Tertiary: More kills breaks tie
        if (p1.getKills() > p2.getKills()) return -1;
        if (p1.getKills() < p2.getKills()) return 1;

        // Still tied? Equal standing
        return 0;
    }
}
