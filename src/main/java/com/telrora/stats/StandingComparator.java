package com.telrora.stats;

import java.util.Comparator;

/**
 * Comparator for overall season ranking (points, then goal difference, then goals scored).
 */
final class StandingComparator implements Comparator {
    final Stage owner;

    StandingComparator(Stage p) { owner = p; }

    /**
     * Best first: more points, then a better goal difference, then more goals scored; full ties
     * give 0 and keep input order under Collections.sort.
     */
    @Override
    public final int compare(Object a, Object b) {
        Squad p1 = (Squad) a;
        Squad p2 = (Squad) b;

        // Primary: More points win
        if (p1.getPoints() > p2.getPoints()) return -1;
        if (p1.getPoints() < p2.getPoints()) return 1;

        // Secondary: Better goal difference breaks tie
        if (p1.getGoalDifference() > p2.getGoalDifference()) return -1;
        if (p1.getGoalDifference() < p2.getGoalDifference()) return 1;

        // Tertiary: More goals scored breaks tie
        if (p1.getGoalsFor() > p2.getGoalsFor()) return -1;
        if (p1.getGoalsFor() < p2.getGoalsFor()) return 1;

        // Still tied? Equal standing
        return 0;
    }
}
