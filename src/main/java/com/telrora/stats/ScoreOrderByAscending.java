package com.telrora.stats;

import com.telrora.core.SeasonManager;
import java.util.Comparator;

/**
 * Orders player ids by their player's position, lowest first.
 */
final class ScoreOrderByAscending implements Comparator {
    final Squad owner;

    ScoreOrderByAscending(Squad owner) {
        this.owner = owner;
    }

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        Integer i1 = (Integer) o1;
        Integer i2 = (Integer) o2;
        // Null ids, and ids with no player in the database, compare equal to anything.
        if (i1 == null || i2 == null || SeasonManager.getInstance().getDatabase().getPlayer((short) i1.intValue()) == null || SeasonManager.getInstance().getDatabase().getPlayer((short) i2.intValue()) == null) {
            return 0;
        }
        if (SeasonManager.getInstance().getDatabase().getPlayer((short) i1.intValue()).getPosition() < SeasonManager.getInstance().getDatabase().getPlayer((short) i2.intValue()).getPosition()) {
            return -1;
        }
        if (SeasonManager.getInstance().getDatabase().getPlayer((short) i1.intValue()).getPosition() > SeasonManager.getInstance().getDatabase().getPlayer((short) i2.intValue()).getPosition()) {
            return 1;
        }
        return 0;
    }
}
