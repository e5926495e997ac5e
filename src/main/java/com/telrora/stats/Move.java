/*
 * Holds one move's from and to ids, weight, cost, turn and flag as public fields; the constructor
 * replaces every field default with its arguments.
 */
package com.telrora.stats;

public final class Move extends Record {
    public boolean flagged = false;
    public short cost = -99;
    public short weight = -99;
    public short to = -1;
    public short from = -1;
    public short turn = -1;

    public Move(short from, short weight, short cost, short to, short turn, boolean flagged) {
        this.from = from;
        this.to = to;
        this.flagged = flagged;
        this.weight = weight;
        this.cost = cost;
        this.turn = turn;
    }
}
