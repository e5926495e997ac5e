/*
 * Holds one fixture between two squads. The squads are stored as club ids and looked up in the
 * season database on each access. The pair also carries the two scores dx and dy, a list of Move
 * edges, two Float weight maps keyed by integer, and many short counters. writeTo and readFrom
 * save and restore every field in one fixed order, so the two methods must change together.
 * applyMove turns a finished result into goals and league points on both squads, but only when
 * kind is 1.
 */
package com.telrora.stats;

import com.telrora.core.SeasonManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class Pair extends Record
{
    private boolean matched = false;
    /**
     * dx is squad A's score and dy is squad B's; applyMove and Round.nextRound both read them that
     * way round.
     */
    private short dx = 0; private short dy = 0;
    private short hits = 0;
    private short weight = 0;
    /**
     * Defaults to 1, which is the only kind for which applyMove changes the table.
     */
    private short kind = 1;
    /**
     * Move entries in insertion order; each one is saved and restored as six values.
     */
    Vector edges = new Vector();
    /**
     * Both ids stay -1 until set, and getSquareA and getSquareB pass them to getClub on every
     * call.
     */
    private short squareAId = (short) -1;
    private short squareBId = (short) -1;
    private short moves = 0;
    private short bonus = 0;
private short penalty = 0;
private short combo = 0;
private short score = 0;
private short lives = 0;
private short rank = 0;
private short bonusA = 0;
private short tally = 0;
private short extra = 0;
private short level = 0;
private short cost = 0;
    /**
     * Both maps go from an Integer key to a Float value and are filled by putWeight, whose
     * dominant flag picks the map; primaryWeights is the dominant one.
     */
    HashMap primaryWeights = new HashMap();
    HashMap secondaryWeights = new HashMap();
    /**
     * Round sets this to its round counter when it builds a pair, then filters its stored pairs by
     * it.
     */
    private short stage = 1;
    private boolean enabled = true;
    public final short getStage()
    {
        return stage;
    }
    /**
     * Writes the scalar fields first. Then come the edges as a count followed by six values per
     * Move, then secondaryWeights and last primaryWeights, each as a count followed by int key and
     * float value pairs. readFrom reads in exactly this order, so a new field must go in the same
     * place in both methods.
     */
    public final void writeTo(SaveFile s)
    {
        s.writeShort(squareAId);
        s.writeShort(squareBId);
        s.writeShort(dx);
        s.writeShort(dy);
        s.writeShort(hits);
        s.writeShort(weight);
        s.writeShort(kind);
        s.writeShort(stage);
        s.writeBoolean(enabled);
        s.writeShort(score);
        s.writeShort(moves);
        s.writeShort(bonus);
        s.writeShort(penalty);
        s.writeShort(combo);
        s.writeShort(lives);
        s.writeShort(rank);
        s.writeShort(bonusA);
        s.writeShort(tally);
        s.writeShort(extra);
        s.writeShort(level);
        s.writeShort(cost);
        s.writeBoolean(matched);
        s.writeInt(edges.size());
        Move m;
        for (Iterator edgesIter = edges.iterator(); edgesIter.hasNext(); )
        {
            m = (Move) edgesIter.next();
            if (m != null)
            {
                s.writeShort(m.from);
                s.writeShort(m.to);
                s.writeBoolean(m.flagged);
                s.writeShort(m.turn);
                s.writeShort(m.weight);
                s.writeShort(m.cost);
            }
        }
        // The secondary map is written before the primary one, and readFrom relies on that order.
        s.writeInt(secondaryWeights.size());
        Integer ss;
        for (Iterator keyIter = secondaryWeights.keySet().iterator(); keyIter.hasNext(); )
        {
            ss = ((Integer) keyIter.next());
            if (ss != null)
            {
                s.writeInt(ss.intValue());
                s.writeFloat(((Float) secondaryWeights.get(ss)).floatValue());
            }
        }
        s.writeInt(primaryWeights.size());
        for (Iterator keyIter = primaryWeights.keySet().iterator(); keyIter.hasNext(); )
        {
            ss = ((Integer) keyIter.next());
            if (ss != null)
            {
                s.writeInt(ss.intValue());
                s.writeFloat(((Float) primaryWeights.get(ss)).floatValue());
            }
        }
    }
    public final void addEdge(Move m)
    {
        edges.add(m);
    }
    public final void setStage(short s)
    {
        stage = s;
    }
    /**
     * The short key is boxed as an Integer, so lookups in getWeightMap must use Integer keys;
     * putting the same key again replaces the earlier weight.
     */
    public final void putWeight(short key, float f, boolean dominant)
    {
        if (dominant)
            primaryWeights.put(new Integer(key), new Float(f));
        else
            secondaryWeights.put(new Integer(key), new Float(f));
    }
    public final void setEnabled(boolean bool)
    {
        enabled = bool;
    }
    /**
     * Returns the map itself rather than a copy, so changes a caller makes show up in what writeTo
     * saves.
     */
    public final HashMap getWeightMap(boolean dominant)
    {
        return (dominant) ? primaryWeights : secondaryWeights;
    }
    /**
     * Appends to edges and to both maps instead of replacing them, so it expects a Pair that has
     * not been filled yet, as Round.readFrom supplies with new Pair().
     */
    public final void readFrom(SaveFile s)
    {
        int i;
        squareAId = s.readShort();
        squareBId = s.readShort();
        dx = s.readShort();
        dy = s.readShort();
        hits = s.readShort();
        weight = s.readShort();
        kind = s.readShort();
        stage = s.readShort();
        enabled = s.readBoolean();
        score = s.readShort();
        moves = s.readShort();
        bonus = s.readShort();
        penalty = s.readShort();
        combo = s.readShort();
        lives = s.readShort();
        rank = s.readShort();
        bonusA = s.readShort();
        tally = s.readShort();
        extra = s.readShort();
        level = s.readShort();
        cost = s.readShort();
        matched = s.readBoolean();
        i = s.readInt();
        for (int a = 0; a < i; a++)
        {
            // The -1 and false constructor arguments are all overwritten by the six reads below.
            Move m = new Move((short) -1, (short) -1, (short) -1, (short) -1, (short) -1, false);
            m.from = s.readShort();
            m.to = s.readShort();
            m.flagged = s.readBoolean();
            m.turn = s.readShort();
            m.weight = s.readShort();
            m.cost = s.readShort();
            edges.add(m);
        }
        i = s.readInt();
        for (int x = 0; x < i; x++)
        {
            int ss = s.readInt();
            float ff = s.readFloat();
            secondaryWeights.put(new Integer(ss), new Float(ff));
        }
        i = s.readInt();
        for (int y = 0; y < i; y++)
        {
            int ss = s.readInt();
            float ff = s.readFloat();
            primaryWeights.put(new Integer(ss), new Float(ff));
        }
    }
    public final void setSquareAId(short value)
    {
        squareAId = value;
    }
    public final boolean isMatched()
    {
        return matched;
    }
    /**
     * Once set, the flag can only go back to false through readFrom.
     */
    public final void setMatched()
    {
        matched = true;
    }
    public final void setSquareBId(short value)
    {
        squareBId = value;
    }
    /**
     * Resolves the id anew on every call; applyMove checks the result for null before using it.
     */
    public final Squad getSquareA()
    {
        return SeasonManager.getInstance().getDatabase().getClub(squareAId);
    }
    public final void setHits(short value)
    {
        hits = value;
    }
    public final short getHits()
    {
        return hits;
    }
    public final void setWeight(short value)
    {
        weight = value;
    }
    public final Squad getSquareB()
    {
        return SeasonManager.getInstance().getDatabase().getClub(squareBId);
    }
    public final void setDx(short value)
    {
        dx = value;
    }
    public final short getWeight()
    {
        return weight;
    }
    public final void setDy(short value)
    {
        dy = value;
    }
    public final short getDx()
    {
        return dx;
    }
    public final void setKind(short value)
    {
        kind = value;
    }
    public final short getDy()
    {
        return dy;
    }
    public final void setBonusA(short value)
    {
        bonusA = value;
    }
    public final short getKind()
    {
        return kind;
    }
    public final void setRank(short value)
    {
        rank = value;
    }
    public final Vector getEdges()
    {
        return edges;
    }
    public final void setLives(short value)
    {
        lives = value;
    }
    public final void setCombo(short value)
    {
        combo = value;
    }
    public final short getBonusA()
    {
        return bonusA;
    }
    public final void setScore(short value)
    {
        score = value;
    }
    public final short getRank()
    {
        return rank;
    }
    public final void setMoves(short value)
    {
        moves = value;
    }
    public final short getLives()
    {
        return lives;
    }
    public final void setLevel(short value)
    {
        level = value;
    }
    public final short getCombo()
    {
        return combo;
    }
    public final void setCost(short value)
    {
        cost = value;
    }
    public final short getScore()
    {
        return score;
    }
    public final void setPenalty(short value)
    {
        penalty = value;
    }
    public final short getMoves()
    {
        return moves;
    }
    public final void setBonus(short value)
    {
        bonus = value;
    }
    public final short getLevel()
    {
        return level;
    }
    public final void setExtra(short value)
    {
        extra = value;
    }
    public final short getCost()
    {
        return cost;
    }
    public final void setTally(short value)
    {
        tally = value;
    }
    public final short getPenalty()
    {
        return penalty;
    }
    public final short getBonus()
    {
        return bonus;
    }
    public final short getExtra()
    {
        return extra;
    }
    public final short getTally()
    {
        return tally;
    }
    // Update team stats
    public final void applyMove()
    {
        // Only when both squads exist and the kind is 1
        if (getSquareA() == null || getSquareB() == null || kind != 1)
            return;
        // Each side gets its own score as goals for and the other side's score as goals against.
        // For dx 2 and dy 1, A gains 2 for and 1 against, and B gains 1 for and 2 against. The
        // short casts wrap past 32767.
        getSquareA().setGoalsFor((short) (getSquareA().getGoalsFor() + dx));
        getSquareA().setGoalsAgainst((short) (getSquareA().getGoalsAgainst() + dy));
        getSquareB().setGoalsFor((short) (getSquareB().getGoalsFor() + dy));
        getSquareB().setGoalsAgainst((short) (getSquareB().getGoalsAgainst() + dx));
        // Only the winner gains points; with dx 2 and dy 1, A gets 3 and B gets nothing.
        if (dx > dy)
        {
            // Victory -> 3 pts
            getSquareA().setPoints((short) (getSquareA().getPoints() + 3));
        }
        else
        {
            // A draw such as 1-1 adds one point to each squad.
            if (dx == dy)
            {
                getSquareA().setPoints((short) (getSquareA().getPoints() + 1));
                getSquareB().setPoints((short) (getSquareB().getPoints() + 1));
            }
            else
            {
                // Victory for B -> 3 pts
                getSquareB().setPoints((short) (getSquareB().getPoints() + 3));
            }
        }
    }
}
