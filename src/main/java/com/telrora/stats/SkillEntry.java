package com.telrora.stats;

/**
 * Links an index to a specific Horse card.
 */
public final class SkillEntry {
    /**
     * -1 and null mark an entry not yet linked to a card.
     */
    public short index = -1;
    public Horse skill = null;
}
