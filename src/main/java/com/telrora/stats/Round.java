/*
 * Runs a knockout competition over a list of club ids. Ids are paired first against last, and
 * results are stored as Pair records tagged with the round number. nextRound moves the counter on,
 * removes each loser from the list, pays a cash bonus to a winner that is not auto-balanced, and
 * reshuffles the remaining ids. pairs keeps the pairs of every round, so pairsForRound and
 * findPair filter by stage. writeTo and readFrom save and restore the counters, label, ids and all
 * pairs in a fixed order.
 */
package com.telrora.stats;

import com.telrora.core.MatchEventGenerator;
import com.telrora.core.SeasonManager;
import java.util.Iterator;
import java.util.Vector;

public final class Round extends Record
{
    /**
     * Ids still in the competition. The constructor keeps the caller's Vector itself, and
     * shuffleIds refills this same object.
     */
    private Vector cardIds = new Vector();
    private short kind;
    private short round;
    private String label;
    /**
     * Pairs of every round, added by createPairs or readFrom; each one carries its round in
     * getStage.
     */
    private Vector pairs = new Vector();
    /**
     * When set to 1, the winner bonus paid in nextRound is multiplied by 2.5.
     */
    private short bonusMode;
    /**
     * Looks only at pairs of the previous round and returns the first whose squad A or squad B has
     * owner id what. In round 1 there is no previous round, so it returns null.
     */
    public Pair findPair(short what)
    {
        if (round < 2)
            return null;
        Pair p;
        for (Iterator pairsIter = pairs.iterator(); pairsIter.hasNext(); )
        {
            p = ((Pair) pairsIter.next());
            if (p != null && p.getStage() == round - 1)
                if (p.getSquareA().getOwnerId() == what
                        || p.getSquareB().getOwnerId() == what)
                    return p;
        }
        return null;
    }
    public void clearPairs()
    {
        pairs.clear();
    }
    /**
     * Writes kind, round, bonusMode, label, the id count and ids, then the pair count and each
     * Pair's own block; readFrom follows the same order.
     */
    public void writeTo(SaveFile s)
    {
        s.writeShort(kind);
        s.writeShort(round);
        s.writeShort(bonusMode);
        s.writeString(label);
        s.writeInt(cardIds.size());
        Integer integer;
        for (Iterator cardsIter = cardIds.iterator(); cardsIter.hasNext(); )
        {
            integer = ((Integer) cardsIter.next());
            if (integer != null)
                s.writeInt(integer.intValue());
        }
        s.writeInt(pairs.size());
        Pair p;
        for (Iterator pairsIter = pairs.iterator(); pairsIter.hasNext(); )
        {
            p = ((Pair) pairsIter.next());
            if (p != null)
                p.writeTo(s);
        }
    }
    public boolean containsId(int id)
    {
        Integer stored;
        for (Iterator cardsIter = cardIds.iterator(); cardsIter.hasNext(); )
        {
            stored = ((Integer) cardsIter.next());
            if (stored != null && stored.intValue() == id)
                return true;
        }
        return false;
    }
    /**
     * There are four cases by pairRound. Above the current round it returns null, and at zero or
     * below it returns the stored list itself. For the current round it returns new, unstored
     * pairs from buildPairs. For an earlier round it returns a new Vector of the stored pairs with
     * that stage; with round 3, asking for 2 gives only the stage-2 pairs.
     */
    public Vector pairsForRound(short pairRound)
    {
        Vector result;
        if (pairRound > round)
        {
            result = null;
        }
        else
        {
            if (pairRound <= 0)
            {
                result = pairs;
            }
            else
            {
                if (pairRound == round)
                {
                    result = buildPairs();
                }
                else
                {
                    result = new Vector();
                    Pair p;
                    for (Iterator pairsIter = pairs.iterator(); pairsIter.hasNext(); )
                    {
                        p = ((Pair) pairsIter.next());
                        if (p != null && p.getStage() == pairRound)
                            result.add(p);
                    }
                }
            }
        }
        return result;
    }
    /**
     * Only the counter goes back to 1; the ids and stored pairs are kept.
     */
    public void reset()
    {
        round = 1;
    }
    /**
     * Adds to the existing ids and pairs instead of replacing them.
     */
    public void readFrom(SaveFile s)
    {
        int i;
        kind = s.readShort();
        round = s.readShort();
        bonusMode = s.readShort();
        label = s.readLine();
        i = s.readInt();
        for (int x = 0; x < i; x++)
        {
            cardIds.add(new Integer(s.readInt()));
        }
        i = s.readInt();
        Pair p;
        for (int a = 0; a < i; a++)
        {
            p = new Pair();
            p.readFrom(s);
            pairs.add(p);
        }
    }
    /**
     * round starts at 1, and the given Vector becomes cardIds itself, so later adds, removals and
     * shuffles change the caller's list.
     */
    public Round(short mode, short sport, Vector vector, String labelStr)
    {
        kind = sport;
        cardIds = vector;
        round = 1;
        label = labelStr;
        bonusMode = mode;
    }
    public short getRound()
    {
        return round;
    }
    public void setBonusMode(short bonusMode)
    {
        this.bonusMode = bonusMode;
    }
    public short getBonusMode()
    {
        return bonusMode;
    }
    public void addId(short id)
    {
        // If we already got that square, don't add it again!
        if (containsId(id))
            return;
        cardIds.add(new Integer(id));
    }
    public Vector getIds()
    {
        return cardIds;
    }
    /**
     * Removes the first Integer whose short value equals id. The break is needed because
     * removeElement changes the Vector under the open iterator, and a further next() would throw
     * ConcurrentModificationException.
     */
    public void removeId(short id)
    {
        for (Iterator cardsIter = cardIds.iterator(); cardsIter.hasNext(); )
        {
            Integer integer = (Integer) cardsIter.next();
            if (integer != null && integer.shortValue() == id)
            {
                cardIds.removeElement(integer);
                break;
            }
        }
    }
    /**
     * Call this after the current round's pairs have results in dx and dy. The counter moves up
     * first, so the round just played is read as round-1 through the filtering branch of
     * pairsForRound.
     */
    public void nextRound()
    {
        round++;
        // Check who leaves
        Pair p;
        for (Iterator pairsIter = pairsForRound((short) (round-1)).iterator(); pairsIter.hasNext(); )
        {
            p = (Pair) pairsIter.next();
            if (p==null) continue;
            // A is knocked out only when dx is below dy, so a draw eliminates B.
            if (p.getDx() < p.getDy())
            {
                removeId(p.getSquareA().getOwnerId());
                if (!p.getSquareB().isAutoBalance())
                {
                    // The amount is based on the new round. Going from round 1 to 2 pays 400000,
                    // and with bonusMode 1, Math.round(2.5f * 400000) pays 1000000. The same
                    // amount is added to both the balance and pendingBonus.
                    int bonus = 400000 * (round - 1); // 400k for round 2, 800k for round 3
                    if (bonusMode == 1)
                        bonus = Math.round(2.5f * bonus);
                    SeasonManager.getInstance().getCareer().setBalance(
                        SeasonManager.getInstance().getCareer().getBalance() + bonus);
                    SeasonManager.getInstance().getCareer().setPendingBonus(SeasonManager.getInstance().getCareer().getPendingBonus() + bonus);
                }
            }
            else
            {
                removeId(p.getSquareB().getOwnerId());
                if (!p.getSquareA().isAutoBalance())
                {
                    // Same payout when squad A wins, and that includes draws.
                    int bonus = 400000 * (round - 1); // 400k for round 2, 800k for round 3
                    if (bonusMode == 1)
                        bonus = Math.round(2.5f * bonus);
                    SeasonManager.getInstance().getCareer().setBalance(
                        SeasonManager.getInstance().getCareer().getBalance() + bonus);
                    SeasonManager.getInstance().getCareer().setPendingBonus(SeasonManager.getInstance().getCareer().getPendingBonus() + bonus);
                }
            }
        }
        // Reorders the survivors so the next pairing does not follow the old order.
        shuffleIds();
    }
    /**
     * Returns null when no ids remain.
     */
    public Squad getFirstSquare()
    {
        if ((short) cardIds.size() > 0)
            return SeasonManager.getInstance().getDatabase().getClub(((Integer) cardIds.elementAt(0)).shortValue());
        return null;
    }
    /**
     * Pairs index a with index size-1-a. Eight ids give (0,7), (1,6), (2,5), (3,4); with five ids,
     * index 2 gets no pair. The new pairs are stored in pairs and also returned.
     */
    public Vector createPairs()
    {
        Vector vector = new Vector();
        Pair p;
        MatchEventGenerator meg = new MatchEventGenerator();
        for (int a = 0; a < cardIds.size() / 2; a++)
        {
            p = new Pair();
            p.setKind(kind);
            p.setStage(round);
            p.setSquareAId(((Integer) cardIds.elementAt(a)).shortValue());
            p.setSquareBId(((Integer) cardIds.elementAt(cardIds.size() - 1 - a)).shortValue());
            // Both sides automatic: generate the result right away
            if (p.getSquareA().isAutoBalance() && p.getSquareB().isAutoBalance())
            {
                meg.generateAllEvents(p);
                meg.updateTeamStats(p);
            }
            // Pairs with a non-automatic side are stored here without a result.
            vector.add(p);
        }
        pairs.addAll(vector);
        return vector;
    }
    /**
     * Uses the same pairing as createPairs but stores and generates nothing; pairsForRound uses it
     * to preview the current round.
     */
    public Vector buildPairs()
    {
        Vector newOnes = new Vector();
        Pair p;
        for (int a = 0; a < cardIds.size() / 2; a++)
        {
            p = new Pair();
            p.setKind(kind);
            p.setSquareAId(((Integer) cardIds.elementAt(a)).shortValue());
            p.setSquareBId(((Integer) cardIds.elementAt(cardIds.size() - 1 - a)).shortValue());
            p.setStage(round);
            newOnes.add(p);
        }
        return newOnes;
    }
    /**
     * Draws without replacement from a copy. Each step takes the element at
     * randomBelow(remaining.size()) and removes it from the copy, so every id appears once and
     * cardIds stays the same Vector object.
     */
    public void shuffleIds()
    {
        Vector remaining = new Vector(cardIds);
        cardIds.clear();
        while (!remaining.isEmpty())
        {
            int at = SeasonManager.getInstance().randomBelow(remaining.size());
            cardIds.add(remaining.elementAt(at));
            remaining.removeElementAt(at);
        }
    }
}
