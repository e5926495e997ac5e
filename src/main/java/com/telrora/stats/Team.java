package com.telrora.stats;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents a competition team with a roster.
 */
public final class Team {

    private HashMap attributes = new HashMap();
    private String name = "";
    private Vector players = new Vector();
    private Vector tags = new Vector();

    /**
     * Returns the live map, not a copy; keys added through it count toward the size check in
     * validateLineup.
     */
    public final HashMap getAttributes() { return attributes; }

    /**
     * Assigns a player to this team.
     */
    public final void addPlayer(Squad player) { players.add(player); }

    public final void setName(String name) { this.name = name; }

    /**
     * Sets a numeric attribute for the team.
     */
    public final void setAttribute(String key, int value) {
        attributes.put(key, new Integer(value));
    }

    public final String getName() { return name; }

    /**
     * Adds a tag to this team.
     */
    public final void addTag(String tag) { tags.add(tag); }

    public final Vector getPlayers() { return (players); }

    /**
     * Returns -1 unless there are at least three attributes and exactly 18 players
     * with each of the home ids 0, 1 and 2; otherwise 0 once a player was counted, else 1.
     */
    public final short validateLineup() {
        if (attributes.size() < 3) {
            return -1;
        }
        short homeCount = 0;
        short addCount = 0;
        short stallCount = 0;
        boolean legality = false;

        // Players with any other home id are left out of the counts but still reach the legality
        // step, so the roster may hold more than 54 entries.
        for (Iterator it = players.iterator(); it.hasNext(); ) {
            Squad player = (Squad) it.next();

            if (player != null) {
                if (player.getHomeId() == 0) {
                    homeCount++;
                } else if (player.getHomeId() == 1) {
                    addCount++;
                } else if (player.getHomeId() == 2) {
                    stallCount++;
                }

                if (legality && player.getAttachments() != null && player.getAttachments().size() >= 16) {
                    continue;
                }
                // legality turns true at the first non-null player and is never reset; the
                // attachment test above only skips reassigning it.
                legality = true;
            }
        }

        if (homeCount != 18) {
            return -1;
        }
        if (addCount != 18) {
            return -1;
        }
        if (stallCount != 18) {
            return -1;
        }
        if (legality) {
            return 0;
        } else {
            return 1;
        }
    }

    public final String toString() { return name; }
}
