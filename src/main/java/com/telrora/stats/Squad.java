/*
 * Keeps one squad's roster as horse ids, together with its league tallies, training settings and
 * four stored area scores, and looks up each horse's state in SeasonManager's database whenever it
 * is needed. assignFormation clears the lineup and calls assignSlots once per category to move
 * reserves into numbered spots. evaluateAgainst then checks that lineup for a Pair, and the
 * compute*Score methods weight each lineup spot's rating into the scores that getTotalPower adds
 * up. prepareTurn, applyLastMatch and refreshActiveState update state between events. buildSlotMap
 * and buildRoster walk the database's event slots, keeping one round counter for each slot kind 1,
 * 2 and 3. writeTo and readFrom must keep the same field order.
 */
package com.telrora.stats;

import com.telrora.core.SeasonManager;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * A squad holds its units as Integer horse ids, never Horse objects; every access resolves the id
 * through the season database, so unit state lives there. Spot below 33 is a lineup position, 33
 * and above is reserve, and spot 42 is counted separately by refreshActiveState and
 * evaluateAgainst.
 */
public final class Squad
extends Record {
    /**
     * Holds Integer horse ids in the order left by the last sort: addUnit sorts ascending, and
     * computeAverageTop leaves RankOrder. unitAt, getActiveIds and getUnitByIndex walk this order,
     * so a sort changes which horse a given index names.
     */
    private Vector units = new Vector();
    /**
     * Season tally. prepareTurn reads it into the new strength before clearing it.
     */
    private short points;
    private short goalsFor;
    private short goalsAgainst;
    /**
     * Only set, saved and loaded here; prepareTurn clears it with the goal tallies.
     */
    private short draws;
    /**
     * findLastMatch and buildSlotMap use it to pick the stage. buildRoster and getPosition compare
     * it with SeasonManager.getLeague(), and buildRoster also tests it against 99 and 0.
     */
    private short homeId;
    /**
     * Compared between two squads in rollOutcomeAgainst. readFrom derives it for older saves when
     * it still holds the constructor's 2.
     */
    private short tier;
    /**
     * -1 means no position has been drawn yet. getPosition fills it only for squads outside the
     * current league, and prepareTurn resets it so each turn draws again.
     */
    private short cachedPosition = -1;
    /**
     * prepareTurn rebuilds it from points and its own value. increaseStrength and decreaseStrength
     * change it by plain short arithmetic with no bounds.
     */
    private short strength;
    /**
     * The three training values are set by their setters, or, while autoBalance is on, overwritten
     * by applyLastMatch with one of four presets.
     */
    private short strengthTraining;
    private short fitnessTraining;
    private short moraleTraining;
    /**
     * Only stored, saved and loaded by this class.
     */
    private short trainingFocus;
    private boolean autoBalance;
    /**
     * Hold the result of the last compute*Score call. get*Score returns these without recomputing,
     * so they show the latest compute call or the values loaded by readFrom, including any career
     * boost.
     */
    private float keeperScore;
    private float defenseScore;
    private float midfieldScore;
    private float attackScore;
    /**
     * prepareTurn sets it back to -1. readFrom leaves it at -1 for saves whose header score is 0.9
     * or below.
     */
    private short marker;
    /**
     * Unlike units, this holds Horse objects directly. clearAttachments sets it to null.
     */
    private Vector attachments;
    /**
     * Identifies the squad inside pairs. findLastMatch, buildSlotMap, buildRoster and
     * evaluateAgainst find this squad's side by comparing it with a side's ownerId.
     */
    private short ownerId;
    private String name;
    private String title;

    /**
     * Tier 2 is the value readFrom treats as not yet derived. The training defaults sum to 30, like
     * the autoBalance presets.
     */
    public Squad() {
        this.units = new Vector();
        this.points = (short)0;
        this.goalsFor = (short)0;
        this.goalsAgainst = (short)0;
        this.draws = (short)0;
        this.marker = (short)-1;
        this.attachments = new Vector();
        this.homeId = (short)1;
        this.ownerId = (short)-1;
        this.name = "Uninitialisiert";
        this.title = "Uninitialisiert";
        this.autoBalance = true;
        this.tier = (short)2;
        this.strength = (short)4;
        this.strengthTraining = (short)10;
        this.fitnessTraining = (short)10;
        this.moraleTraining = (short)10;
        this.trainingFocus = (short)0;
        this.keeperScore = 1.0f;
        this.defenseScore = 1.0f;
        this.midfieldScore = 1.0f;
        this.attackScore = 1.0f;
    }

    /**
     * Counts all units, reserves included, whose fitness is below 4, and is true from 4 upward.
     */
    private boolean hasManyUnfitPlayers() {
        short count = 0;
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            // Null entries are skipped before the lookup. The result of unitById is used without a
            // null check, so every stored id is expected to resolve to a horse.
            if (slotIdObj == null || Squad.unitById(slotIdObj.shortValue()).getFitness() >= 4) continue;
            count = (short)(count + 1);
        }
        return count > 3;
    }

    /**
     * Counts all units whose morale is below 5, and is true from 5 upward.
     */
    private boolean hasManyLowMoralePlayers() {
        short count = 0;
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null || Squad.unitById(slotIdObj.shortValue()).getMorale() >= 5) continue;
            count = (short)(count + 1);
        }
        return count > 4;
    }

    /**
     * Moves up to (required − units already in spotCategory) reserves into free positions of that
     * category, best rating first. Units are never moved back to reserve here.
     */
    private void assignSlots(byte spotCategory, short required, short mode, boolean strict) {
        // nextAvailable starts as the number of units already in the category and becomes the
        // starting value of the fill loop's counter.
        short i;
        short nextAvailable = 0;
        // Counts units whose current spot falls in spotCategory, so calling again with the same
        // arguments only fills what is still missing.
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null) continue;
            SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue());
            if (Horse.getSpotCategory(SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getLineupSpot()) != spotCategory) continue;
            nextAvailable = (short)(nextAvailable + 1);
        }
        // firstIdx and lastIdx bound the spots this category may use. reservedSlot and
        // overflowLimit are spots the scan steps over, and -1 disables a skip. In the default case
        // firstIdx stays -1, so the fill loop stops on its first pass.
        short firstIdx = -1;
        short lastIdx = -1;
        short reservedSlot = -1;
        short overflowLimit = -1;
        // With the category empty, the skips shape the placement. Category 2 with required 3 fills
        // 2, 3 and 5, skipping 4 and 6. With 4 it fills 2, 3, 4 and 6, and with 5 it fills 2 to 6.
        // Category 3 with 3 fills 12, 15 and 16. Category 4 with 1 uses only 28, with 2 fills 27
        // and 29, and with 3 fills 27 to 29.
        switch (spotCategory) {
            case 1: {
                firstIdx = (short)1;
                reservedSlot = (short)-1;
                overflowLimit = (short)-1;
                lastIdx = (short)1;
                break;
            }
            case 2: {
                firstIdx = 2;
                lastIdx = 11;
                if (required == 3) {
                    firstIdx = 2;
                    reservedSlot = 6;
                    overflowLimit = 4;
                    lastIdx = 11;
                    break;
                }
                if (required < 5) {
                    firstIdx = 2;
                    reservedSlot = -1;
                    overflowLimit = 5;
                    lastIdx = 11;
                    break;
                }
                reservedSlot = -1;
                overflowLimit = -1;
                break;
            }
            case 3: {
                firstIdx = 12;
                lastIdx = 26;
                if (required == 3) {
                    firstIdx = 12;
                    reservedSlot = 14;
                    overflowLimit = 13;
                    lastIdx = 26;
                    break;
                }
                if (required < 5) {
                    firstIdx = 12;
                    reservedSlot = -1;
                    overflowLimit = 15;
                    lastIdx = 26;
                    break;
                }
                reservedSlot = -1;
                overflowLimit = -1;
                break;
            }
            case 4: {
                firstIdx = 27;
                lastIdx = 32;
                if (required == 1) {
                    firstIdx = 28;
                    reservedSlot = -1;
                    overflowLimit = -1;
                    lastIdx = 32;
                    break;
                }
                if (required < 3) {
                    firstIdx = 27;
                    reservedSlot = -1;
                    overflowLimit = 28;
                    lastIdx = 32;
                    break;
                }
                reservedSlot = -1;
                overflowLimit = -1;
                break;
            }
            default: {
                reservedSlot = -1;
                overflowLimit = -1;
                break;
            }
        }
        // Spots below 33 are lineup positions; units at 33 and above are reserves.
        Vector<Integer> usedSlots = new Vector<Integer>();
        Vector poolHorses = new Vector();
        Iterator slotIdObj2 = this.units.iterator();
        while (slotIdObj2.hasNext()) {
            Integer slotIdObj2b = (Integer)slotIdObj2.next();
            if (slotIdObj2b == null) continue;
            if (SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj2b.shortValue()).getLineupSpot() < 33) {
                usedSlots.add(new Integer(SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj2b.shortValue()).getLineupSpot()));
                continue;
            }
            poolHorses.add(slotIdObj2b);
        }
        // Fill the free positions of this category with the best fitting reserves.
        int slot = firstIdx;
        // Each round places at most one reserve. slot keeps its value between rounds, so the scan
        // continues from the last spot filled instead of restarting at firstIdx.
        for (i = nextAvailable; i < required; i = (short)(i + 1)) {
            // The step-over checks run only while moving past an occupied spot. A skip spot can
            // therefore be filled only when no earlier occupied spot leads the scan onto it.
            while (usedSlots.contains(new Integer(slot)) && slot <= lastIdx) {
                ++slot;
                if (slot == overflowLimit) {
                    ++slot;
                }
                if (slot != reservedSlot) continue;
                ++slot;
            }
            // Once the scan passes lastIdx, the category has no free spot left, and the remaining
            // requirement stays unfilled.
            if (slot < 0 || slot > lastIdx) break;
            Horse bestHorse = null;
            Iterator iterator2 = poolHorses.iterator();
            while (iterator2.hasNext()) {
                Integer slotIdObj3 = (Integer)iterator2.next();
                if (slotIdObj3 == null) continue;
                Horse horse = SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj3.shortValue());
                // A reserve qualifies only with state 1 and spot 33 or more, and in strict mode
                // only if its position equals the category of the target slot. Mode 4 accepts any
                // reserve; modes 1, 2 and 3 need no suspension in getSuspension1, getSuspension2
                // or getSuspension3; any other mode accepts nobody. A reserve replaces the current best
                // only on a strictly higher ratingFor(slot), so on a tie the earlier one stays. A
                // horse placed in an earlier round already has a spot below 33 and fails the spot
                // test.
                if (bestHorse != null && !(bestHorse.ratingFor((short)slot) < horse.ratingFor((short)slot)) || horse.getState() != 1 || horse.getLineupSpot() < 33 || strict && horse.getPosition() != Horse.getSpotCategory((short)slot) || mode != 4 && (mode != 3 || horse.getSuspension3() > 0) && (mode != 2 || horse.getSuspension2() > 0) && (mode != 1 || horse.getSuspension1() > 0)) continue;
                bestHorse = horse;
            }
            // No reserve qualifies for this spot, so the loop stops and leaves the rest of the
            // category open for a later non-strict pass.
            if (bestHorse == null) break;
            poolHorses.removeElement(bestHorse);
            // The spot is written to the horse held by the database, so later lookups in this call
            // and elsewhere see the new position. Adding the spot to usedSlots makes the next
            // round's scan move past it.
            bestHorse.setLineupSpot((short)slot);
            usedSlots.add(new Integer(slot));
        }
    }

    /**
     * Lineup units only. A categoryFilter of -1 accepts every spot category, and excludeId drops one
     * horse id.
     */
    private Vector collectCandidates(short categoryFilter, int excludeId) {
        Vector candidates = new Vector();
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            // A unit passes only if its current spot category matches categoryFilter (or the
            // filter is -1), it sits below spot 33, and its id differs from excludeId. The id test
            // unboxes slotIdObj and compares it as a number.
            if (slotIdObj == null || SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getCurrentSpotCategory() != categoryFilter && categoryFilter != -1 || SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getLineupSpot() >= 33 || slotIdObj == excludeId) continue;
            candidates.add(SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()));
        }
        return candidates;
    }

    /**
     * index is a position in units, not a lineup spot. It returns null outside 0 to size minus
     * one.
     */
    private Horse unitAt(short index) {
        if (index < 0 || index >= (short)this.units.size()) {
            return null;
        }
        return SeasonManager.getInstance().getDatabase().getPlayer(((Integer)this.units.elementAt(index)).shortValue());
    }

    /**
     * Static form of the database lookup. Neither it nor the lookup is cached, so each call
     * reflects the horse's current state.
     */
    private static Horse unitById(short slotId) {
        return SeasonManager.getInstance().getDatabase().getPlayer(slotId);
    }

    public final String getName() {
        return this.name;
    }

    public final short getOwnerId() {
        return this.ownerId;
    }

    /**
     * Calls all four compute methods, so it also refreshes every stored score. In career phase 1,
     * the current player's squad gains 1 + 5 + 5 + 3 = 14 before the float sum is truncated to
     * short.
     */
    public final short getTotalPower() {
        return (short)(this.computeKeeperScore() + this.computeDefenseScore() + this.computeMidfieldScore() + this.computeAttackScore());
    }

    /**
     * Counts every entry, reserves and any null entries included. getActiveCount counts lineup
     * units only.
     */
    public final short getUnitCount() {
        return (short)this.units.size();
    }

    /**
     * Counts units below spot 33 only. Units at spot 42 are reserves and are left out.
     */
    public final short getActiveCount() {
        short count = 0;
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null || SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getLineupSpot() >= 33) continue;
            count = (short)(count + 1);
        }
        return count;
    }

    /**
     * Uses the same below-33 filter as getActiveCount, and returns new Integer ids in the current
     * list order.
     */
    public final Vector getActiveIds() {
        Vector activeIds = new Vector();
        for (short k = 0; k < this.units.size(); k = (short)(k + 1)) {
            Horse horse = this.unitAt(k);
            if (horse == null || horse.getLineupSpot() >= 33) continue;
            activeIds.add(new Integer(horse.getHorseId()));
        }
        return activeIds;
    }

    /**
     * Starts a new turn. It rebuilds strength, clears the tallies and the cached position, and
     * collects the horses that retire. The returned horses stay in units; this method does not
     * remove them.
     */
    public final Vector prepareTurn() {
        // Clearing marker each turn means a marker set in one turn never carries into the next.
        this.marker = (short)-1;
        Vector retired = new Vector();
        // This must run before points is cleared below. Strength becomes points/4 (when points is above
        // 30, else 8) plus strength/6. For example, points 40 and strength 60 give 10 + 10 = 20, and
        // points 20 and strength 30 give 8 + 5 = 13.
        this.strength = (short)((this.points > 30 ? this.points / 4 : 8) + this.strength / 6);
        this.goalsFor = (short)0;
        this.goalsAgainst = (short)0;
        this.draws = (short)0;
        this.points = (short)0;
        // Makes getPosition draw a new random position for squads outside the current league.
        this.cachedPosition = -1;
        Vector slots = this.units;
        for (int i = 0; i < slots.size(); ++i) {
            Integer slotIdObj = (Integer)slots.get(i);
            if (slotIdObj == null) continue;
            // For example, a unit with position 3 can retire from age 36 on, since 38 − 3 = 35. A
            // unit with position 0 can retire from 39 on.
            Horse horse = SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue());
            // A unit older than 38 minus its position retires when a roll below 100 comes in under
            // 80.
            if (horse.getAge() <= 38 - horse.getPosition() || SeasonManager.getInstance().randomBelow(100) >= 80) continue;
            retired.add(horse);
        }
        return retired;
    }

    /**
     * Adds up the salaries of every unit, reserves included, in an int, so the total is not
     * limited to the short range the fields use.
     */
    public final int getTotalUpkeep() {
        int upkeep = 0;
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null) continue;
            upkeep += SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getSalary();
        }
        return upkeep;
    }

    /**
     * Applies the previous event's pair to every unit; that pair may be null. With autoBalance on,
     * it sets the three training values to a preset that always sums to 30.
     */
    public final void applyLastMatch() {
        // The last pair is looked up once and passed to every unit, so every unit sees the same
        // result, or the same null.
        Pair lastMatch = this.findLastMatch();
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null) continue;
            SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).applyMatchResult(lastMatch);
        }
        if (this.autoBalance) {
            // The thresholds are tested after applyMatchResult, so the preset reacts to fitness
            // and morale after the match. For example, 4 unfit units and 5 low-morale units give
            // strength 0, fitness 15 and morale 15.
            if (this.hasManyUnfitPlayers() && this.hasManyLowMoralePlayers()) {
                this.strengthTraining = (short)0;
                this.fitnessTraining = (short)15;
                this.moraleTraining = (short)15;
            } else if (this.hasManyUnfitPlayers()) {
                this.strengthTraining = (short)0;
                this.fitnessTraining = (short)20;
                this.moraleTraining = (short)10;
            } else if (this.hasManyLowMoralePlayers()) {
                this.strengthTraining = (short)0;
                this.fitnessTraining = (short)10;
                this.moraleTraining = (short)20;
            } else {
                // With neither threshold met, a manual strength training of 10 or more is kept.
                if (this.strengthTraining < 10) {
                    this.strengthTraining = (short)8;
                    this.fitnessTraining = (short)11;
                    this.moraleTraining = (short)11;
                }
            }
        }
    }

    /**
     * Lineup units and units at spot 42 are marked resting; all others are cleared.
     */
    public final void refreshActiveState() {
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null) continue;
            SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).setResting(SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getLineupSpot() < 33 || SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getLineupSpot() == 42);
        }
    }

    /**
     * The event before the current index decides where to look. Kind 1 searches this squad's home
     * stage, kind 2 searches group 0 and kind 3 searches group 1.
     */
    public final Pair findLastMatch() {
        switch (SeasonManager.getInstance().getDatabase().getSlot((short)(SeasonManager.getInstance().getEventIndex() - 1))) {
            case 1: {
                try {
                    return SeasonManager.getInstance().getDatabase().findStage(this.homeId).findPairing(this.ownerId);
                }
                catch (Exception e) {
                    // Any exception raised by the lookup ends the switch here, so the method
                    // returns null instead of passing the failure on.
                    break;
                }
            }
            case 2: {
                try {
                    return SeasonManager.getInstance().getDatabase().findGroup((short)0).findPair(this.ownerId);
                }
                catch (Exception e) {
                    break;
                }
            }
            case 3: {
                try {
                    return SeasonManager.getInstance().getDatabase().findGroup((short)1).findPair(this.ownerId);
                }
                catch (Exception e) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Returns one more than the highest getExtraFlag among the units that resolve. For example,
     * flags 0, 2 and 5 give 6; no units, or only flags below 0, give 0.
     */
    public final short nextSlotIndex() {
        int maxSlot = -1;
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null) continue;
            Horse unit = Squad.unitById(slotIdObj.shortValue());
            if (unit == null || unit.getExtraFlag() <= maxSlot) continue;
            maxSlot = unit.getExtraFlag();
        }
        return (short)(maxSlot + 1);
    }

    /**
     * Averages getLevel over the (at most) 15 best non-null units, and returns 0 when none are
     * found. For example, 15 units with levels summing to 45 give 3.0.
     */
    public final float computeAverageTop() {
        float levelSum = 0.0f;
        if (this.units != null) {
            // Sorts units in place by ScoreOrderByDescending, so the first 15 entries that resolve
            // are the top units by that order.
            Collections.sort(this.units, new ScoreOrderByDescending(this));
            Vector snapshot = new Vector(this.units);
            short counted = 0;
            Iterator iterator = snapshot.iterator();
            while (iterator.hasNext()) {
                Integer slotIdObj = (Integer)iterator.next();
                if (slotIdObj == null || Squad.unitById((short)slotIdObj.intValue()) == null) continue;
                levelSum += (float)Squad.unitById((short)slotIdObj.intValue()).getLevel();
                counted = (short)(counted + 1);
                // Stops once 15 units have been added, so a larger squad is averaged over its
                // first 15 only.
                if (counted > 14) break;
            }
            if (counted > 0) {
                levelSum /= (float)counted;
            }
        }
        // Sorts units again with RankOrder before returning. Index-based methods see that order
        // afterwards, not the one addUnit set.
        Collections.sort(this.units, new RankOrder(this));
        return levelSum;
    }

    /**
     * Draws from the lineup units that collectCandidates accepts, and returns null when there are
     * none.
     */
    public final Horse pickRandomUnit(short categoryFilter, int excludeId) {
        Horse result = null;
        Vector candidates = this.collectCandidates(categoryFilter, excludeId);
        if (!candidates.isEmpty()) {
            // The index is randomPositive() modulo the candidate count. For example, 7 candidates
            // and a draw of 23 give index 2.
            short pick = (short)(SeasonManager.getInstance().randomPositive() % candidates.size());
            // The chosen horse is looked up again by its id, so the caller gets the database's
            // object for that id.
            result = SeasonManager.getInstance().getDatabase().getPlayer(((Horse)candidates.elementAt(pick)).getHorseId());
        }
        return result;
    }

    /**
     * Returns the live vector, not a copy; after clearAttachments it returns null.
     */
    public final Vector getAttachments() {
        return this.attachments;
    }

    /**
     * Checks whether this squad's lineup is allowed for the match and records its spot-42 count on
     * the match. Reserves count only toward the spot-42 total.
     */
    public final short evaluateAgainst(Pair match) {
        // tacticPenalty counts units at spot 42, cavBonus counts barred lineup units, infCount
        // counts lineup units in current spot category 1, and activeCount is the lineup size.
        short tacticPenalty = 0;
        short cavBonus = 0;
        short infCount = 0;
        short activeCount = 0;
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null) continue;
            Horse unit = SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue());
            if (unit.getLineupSpot() < 33) {
                activeCount = (short)(activeCount + 1);
                // Only category 1 is counted. Other categories fall through the switch without
                // effect.
                switch (unit.getCurrentSpotCategory()) {
                    case 1: {
                        infCount = (short)(infCount + 1);
                        break;
                    }
                }
                // cavBonus counts lineup units with state 2, plus lineup units with a positive
                // suspension for this match's kind (kinds 1–3). A unit can count twice.
                if (unit.getState() == 2) {
                    cavBonus = (short)(cavBonus + 1);
                }
                // Kinds other than 1, 2 and 3 add nothing here, so only a state-2 unit can bar the
                // lineup in such a match.
                switch (match.getKind()) {
                    case 1: {
                        if (unit.getSuspension1() <= 0) break;
                        cavBonus = (short)(cavBonus + 1);
                        break;
                    }
                    case 2: {
                        if (unit.getSuspension2() <= 0) break;
                        cavBonus = (short)(cavBonus + 1);
                        break;
                    }
                    case 3: {
                        if (unit.getSuspension3() <= 0) break;
                        cavBonus = (short)(cavBonus + 1);
                    }
                }
            }
            // Units at spot 42 are not in the lineup, but they are still counted here.
            if (unit.getLineupSpot() != 42) continue;
            tacticPenalty = (short)(tacticPenalty + 1);
        }
        // The first failing check decides the verdict. -1 means fewer than 7 lineup units. -2
        // means more than 11 minus getBonusA (when this squad is side A) or minus getRank
        // (otherwise); with a value of 0 that allows up to 11. -3 means any unit counted in
        // cavBonus. -4 means the number of spot-category-1 units is not exactly 1. -5 means more
        // than 3 units sit at spot 42. 1 means all checks pass.
        short verdict = (short)(activeCount < 7 ? -1 : (activeCount > 11 - (this.ownerId == match.getSquareA().ownerId ? match.getBonusA() : match.getRank()) ? -2 : (cavBonus > 0 ? -3 : (infCount != 1 ? -4 : (tacticPenalty > 3 ? -5 : 1)))));
        // The spot-42 count goes to setExtra for side A and to setTally for side B, whatever the
        // verdict.
        if (this.ownerId == match.getSquareA().ownerId) {
            match.setExtra(tacticPenalty);
        } else {
            match.setTally(tacticPenalty);
        }
        return verdict;
    }

    /**
     * Higher tier: up to 40 gives 5, 41–70 gives 0, 71–85 gives 4 and above gives 1. Lower tier:
     * up to 40 gives 1, 41–70 gives 2 and above gives 0. Equal tier: up to 40 gives 5, 41–70 gives
     * 0 and above gives 1.
     */
    public final short rollOutcomeAgainst(Squad other) {
        short outcome = (short)SeasonManager.getInstance().randomBelow(100);
        int tierDiff = this.tier - other.tier;
        if (tierDiff > 0) {
            // For example, a draw of 80 with this tier 3 against tier 1 falls in 71–85 and gives
            // 4.
            outcome = outcome <= 40 ? (short)5 : (outcome <= 70 ? (short)0 : (outcome <= 85 ? (short)4 : (short)1));
        } else if (tierDiff < 0) {
            outcome = outcome > 40 ? (outcome <= 70 ? (short)2 : (short)0) : (short)1;
        } else if (outcome <= 40) {
            outcome = 5;
        } else {
            if (outcome <= 70) {
                outcome = 0;
            } else {
                outcome = 1;
            }
        }
        return outcome;
    }

    /**
     * targetId is compared with the id's short value. Only the first matching entry is removed, so
     * a duplicated id keeps its other copies.
     */
    public final void removeUnit(int targetId) {
        if (this.units != null) {
            Iterator iterator = this.units.iterator();
            while (iterator.hasNext()) {
                Integer slotIdObj = (Integer)iterator.next();
                if (slotIdObj == null || slotIdObj.shortValue() != targetId) continue;
                this.units.removeElement(slotIdObj);
                // The loop must stop right after removeElement changes the vector, since
                // continuing with the same iterator would fail on its next call.
                break;
            }
        }
    }

    /**
     * The horse object itself is stored, not its id as in addUnit. Attachments are not written by
     * writeTo.
     */
    public final void attach(Horse unit) {
        this.attachments.add((Object)unit);
    }

    @Override
    public final void writeTo(SaveFile sink) {
        // readFrom reads these fields in this exact order, so any change here must be mirrored
        // there. title goes before name.
        sink.writeShort(this.ownerId);
        sink.writeShort(this.points);
        sink.writeShort(this.goalsFor);
        sink.writeShort(this.goalsAgainst);
        sink.writeShort(this.homeId);
        sink.writeShort(this.tier);
        sink.writeShort(this.draws);
        sink.writeBoolean(this.autoBalance);
        sink.writeFloat(this.keeperScore);
        sink.writeFloat(this.defenseScore);
        sink.writeFloat(this.midfieldScore);
        sink.writeFloat(this.attackScore);
        sink.writeString(this.title);
        sink.writeString(this.name);
        sink.writeShort(this.strength);
        sink.writeShort(this.strengthTraining);
        sink.writeShort(this.fitnessTraining);
        sink.writeShort(this.moraleTraining);
        sink.writeShort(this.trainingFocus);
        // marker is always written, but readFrom reads it back only when the header score is above
        // 0.9.
        sink.writeShort(this.marker);
        if (this.units == null) {
            sink.writeInt(0);
        } else {
            // The count written is the full vector size, followed by one short per non-null id.
            sink.writeInt(this.units.size());
            Iterator iterator = this.units.iterator();
            while (iterator.hasNext()) {
                Integer slotIdObj = (Integer)iterator.next();
                if (slotIdObj == null) continue;
                sink.writeShort(slotIdObj.shortValue());
            }
        }
    }

    @Override
    public final void readFrom(SaveFile source, SaveRecord header) {
        // Reading appends ids to units, so this expects a freshly built Squad whose units vector
        // is still empty; otherwise ids would repeat.
        this.ownerId = source.readShort();
        this.points = source.readShort();
        this.goalsFor = source.readShort();
        this.goalsAgainst = source.readShort();
        this.homeId = source.readShort();
        this.tier = source.readShort();
        this.draws = source.readShort();
        this.autoBalance = source.readBoolean();
        this.keeperScore = source.readFloat();
        this.defenseScore = source.readFloat();
        this.midfieldScore = source.readFloat();
        this.attackScore = source.readFloat();
        // Strings come back through readLine, paired with writeString in writeTo.
        this.title = source.readLine();
        this.name = source.readLine();
        this.strength = source.readShort();
        this.strengthTraining = source.readShort();
        this.fitnessTraining = source.readShort();
        this.moraleTraining = source.readShort();
        this.trainingFocus = source.readShort();
        // Saves whose header score is 0.9 or below hold no marker; for them it is set to -1 and no
        // short is consumed.
        if (header.getScore() > 0.9f) {
            this.marker = source.readShort();
        } else {
            this.marker = (short)-1;
        }
        int slotCount = source.readInt();
        for (int i = 0; i < slotCount; ++i) {
            this.units.add((Object)new Integer(source.readShort()));
        }
        if (header.getScore() < 1.11f && this.tier == 2) {
            // Older saves still holding tier 2 get the rounded average level of their top 15
            // units. For example, an average of 3.4 gives tier 3. This also re-sorts units and
            // looks up every id in the season database.
            this.tier = (short)Math.round(this.computeAverageTop());
        }
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setAttachments(Vector value) {
        this.attachments = value;
    }

    public final void setMarker(short value) {
        this.marker = value;
    }

    /**
     * First moves every lineup unit to reserve spot 33, so all positions are free. Then it fills
     * slot 1 and categories 2, 3 and 4 in that order, so earlier categories get first pick of the
     * reserves.
     */
    public final void assignFormation(short tacticSlot, short matchKind) {
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null || SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getLineupSpot() >= 33) continue;
            SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).setLineupSpot((short)33);
        }
        // Defaults match case 0, so any tacticSlot outside 0 to 5 uses 2, 4 and 4. Every case asks
        // for 10 units in total, which with spot 1 makes 11.
        short infantryNeeded = 2;
        short cavalryNeeded = 4;
        short specialNeeded = 4;
        switch (tacticSlot) {
            case 0: {
                infantryNeeded = 2;
                cavalryNeeded = 4;
                specialNeeded = 4;
                break;
            }
            case 1: {
                infantryNeeded = 1;
                cavalryNeeded = 5;
                specialNeeded = 4;
                break;
            }
            case 2: {
                infantryNeeded = 1;
                cavalryNeeded = 4;
                specialNeeded = 5;
                break;
            }
            case 3: {
                infantryNeeded = 3;
                cavalryNeeded = 3;
                specialNeeded = 4;
                break;
            }
            case 4: {
                infantryNeeded = 3;
                cavalryNeeded = 4;
                specialNeeded = 3;
                break;
            }
            case 5: {
                infantryNeeded = 2;
                cavalryNeeded = 5;
                // Case 5 continues into default, which only breaks, so its values stand.
                specialNeeded = 3;
            }
            default: {
                break;
            }
        }
        // specialNeeded fills category 2, cavalryNeeded fills category 3 and infantryNeeded fills
        // category 4. matchKind becomes assignSlots' mode, so the suspension that matters is the
        // one for the coming match, and mode 4 ignores suspensions.
        this.assignSlots((byte)1, (short)1, matchKind, true);
        this.assignSlots((byte)2, specialNeeded, matchKind, true);
        this.assignSlots((byte)3, cavalryNeeded, matchKind, true);
        this.assignSlots((byte)4, infantryNeeded, matchKind, true);
        short siegeCount = 0;
        iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null) continue;
            if (SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getCurrentSpotCategory() != 4) continue;
            siegeCount = (short)(siegeCount + 1);
        }
        // The non-strict pass lets any position fill the positions the strict pass left open. It runs
        // only when fewer than 11 units report spot category 4.
        if (siegeCount < 11) {
            // The second pass fills only what the strict pass left open, since assignSlots counts
            // units already in each category first.
            this.assignSlots((byte)1, (short)1, matchKind, false);
            this.assignSlots((byte)2, specialNeeded, matchKind, false);
            this.assignSlots((byte)3, cavalryNeeded, matchKind, false);
            this.assignSlots((byte)4, infantryNeeded, matchKind, false);
        }
    }

    public final void setAutoBalance(boolean flag) {
        this.autoBalance = flag;
    }

    /**
     * True when the group whose index is tacticType contains this squad's ownerId; the byte is
     * widened to the group index.
     */
    public final boolean canUseSlot(byte tacticType) {
        return SeasonManager.getInstance().getDatabase().findGroup((short)tacticType).containsId((int)this.ownerId);
    }

    /**
     * index counts lineup units only, in list order. For example, index 0 returns the first unit
     * below spot 33 even if reserves come before it. It returns null when there are not enough
     * lineup units.
     */
    public final Horse getUnitByIndex(int index) {
        int counter = 0;
        for (short slot = 0; slot < this.units.size(); slot = (short)(slot + 1)) {
            Horse unit = this.unitAt(slot);
            if (unit == null || unit.getLineupSpot() >= 33) continue;
            if (counter == index) {
                return unit;
            }
            counter = (short)(counter + 1);
        }
        return null;
    }

    /**
     * The vector is emptied and then dropped. getAttachments returns null until setAttachments
     * supplies a new vector.
     */
    public final void clearAttachments() {
        this.attachments.clear();
        this.attachments = null;
    }

    /**
     * Stores only the horse id and re-sorts ascending after each add. Nothing checks for
     * duplicates, and the call does nothing while units is null.
     */
    public final void addUnit(Horse unit) {
        if (this.units != null) {
            this.units.add((Object)new Integer(unit.getHorseId()));
            Collections.sort(this.units, new ScoreOrderByAscending(this));
        }
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final void setStrengthTraining(short value) {
        this.strengthTraining = value;
    }

    public final short getMarker() {
        return this.marker;
    }

    public final void setFitnessTraining(short value) {
        this.fitnessTraining = value;
    }

    public final short getStrengthTraining() {
        return this.strengthTraining;
    }

    public final void setMoraleTraining(short value) {
        this.moraleTraining = value;
    }

    public final short getFitnessTraining() {
        return this.fitnessTraining;
    }

    public final void setTrainingFocus(short value) {
        this.trainingFocus = value;
    }

    public final short getMoraleTraining() {
        return this.moraleTraining;
    }

    public final void increaseStrength(short amount) {
        this.strength = (short)(this.strength + amount);
    }

    public final short getTrainingFocus() {
        return this.trainingFocus;
    }

    public final void decreaseStrength(short amount) {
        this.strength = (short)(this.strength - amount);
    }

    public final short getStrength() {
        return this.strength;
    }

    public final void setPoints(short value) {
        this.points = value;
    }

    public final Vector getUnits() {
        return this.units;
    }

    public final void setGoalsFor(short value) {
        this.goalsFor = value;
    }

    public final short getPoints() {
        return this.points;
    }

    public final void setGoalsAgainst(short value) {
        this.goalsAgainst = value;
    }

    /**
     * For example, 12 for and 5 against give 7; the result is cut to short.
     */
    public final short getGoalDifference() {
        return (short)(this.goalsFor - this.goalsAgainst);
    }

    public final void setHomeId(short value) {
        this.homeId = value;
    }

    public final short getGoalsFor() {
        return this.goalsFor;
    }

    public final void setTier(short value) {
        this.tier = value;
    }

    public final short getGoalsAgainst() {
        return this.goalsAgainst;
    }

    public final void setOwnerId(short value) {
        this.ownerId = value;
    }

    public final short getHomeId() {
        return this.homeId;
    }

    /**
     * Public form of unitAt, so it also returns null for an index outside the list.
     */
    public final Horse getUnitAt(short index) {
        return this.unitAt(index);
    }

    public final short getTier() {
        return this.tier;
    }

    /**
     * tierId -1 counts every unit. It is compared with getPosition.
     */
    public final short countUnitsOfTier(short tierId) {
        short count = 0;
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null || tierId != -1 && SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getPosition() != tierId) continue;
            count = (short)(count + 1);
        }
        return count;
    }

    /**
     * Unlike countUnitsOfTier, -1 has no special meaning here. It returns Horse objects whose
     * getPosition equals tierId.
     */
    public final Vector getUnitsOfTier(short tierId) {
        Vector result = new Vector();
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null || SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()).getPosition() != tierId) continue;
            result.add(SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue()));
        }
        return result;
    }

    public final boolean isAutoBalance() {
        return this.autoBalance;
    }

    /**
     * Same draw as pickRandomUnit with no unit excluded.
     */
    public final Horse pickRandomUnitOfType(short categoryFilter) {
        Horse result = null;
        Vector candidates = this.collectCandidates(categoryFilter, -1);
        if (!candidates.isEmpty()) {
            short pick = (short)(SeasonManager.getInstance().randomPositive() % candidates.size());
            result = SeasonManager.getInstance().getDatabase().getPlayer(((Horse)candidates.elementAt(pick)).getHorseId());
        }
        return result;
    }

    /**
     * Maps each event slot from 0 to 43 to this squad's pair for that event. Kind 1 reads
     * home-stage pairings, and kinds 2 and 3 read groups 0 and 1. Each kind keeps its own round
     * counter, starting at 1 and advancing once per slot of that kind whether or not a pair is
     * found.
     */
    public final HashMap buildSlotMap() {
        HashMap slotMap = new HashMap();
        short homeTieCount = 1;
        short awayTieCount = 1;
        short resultCount = 1;
        short slot = 0;
        // For example, slot kinds 1, 2, 1 map slot 0 to stage round 1, slot 1 to group 0 round 1
        // and slot 2 to stage round 2. Slots of any other kind get no entry.
        while (slot < 44) {
            switch (SeasonManager.getInstance().getDatabase().getSlot(slot)) {
                case 1: {
                    Vector schedule = SeasonManager.getInstance().getDatabase().findStage(this.homeId).getPairings(resultCount);
                    Iterator iterator = schedule.iterator();
                    while (iterator.hasNext()) {
                        Pair match = (Pair)iterator.next();
                        // The first pair with this squad on either side is kept. If none matches,
                        // a kind-1 slot gets no entry at all.
                        if (match == null || match.getSquareA().ownerId != this.ownerId && match.getSquareB().ownerId != this.ownerId) continue;
                        slotMap.put(new Integer(slot), (Object)match);
                        break;
                    }
                    resultCount = (short)(resultCount + 1);
                    break;
                }
                case 2: {
                    boolean found = false;
                    Vector schedule = SeasonManager.getInstance().getDatabase().findGroup((short)0).pairsForRound(awayTieCount);
                    if (schedule != null) {
                        Iterator iterator = schedule.iterator();
                        while (iterator.hasNext()) {
                            Pair match = (Pair)iterator.next();
                            if (match == null || match.getSquareA().ownerId != this.ownerId && match.getSquareB().ownerId != this.ownerId) continue;
                            slotMap.put(new Integer(slot), (Object)match);
                            found = true;
                            break;
                        }
                    }
                    // For kinds 2 and 3, a missing round or a round without this squad gets a new
                    // Pair of kind 4, so each such slot has an entry.
                    if (!found) {
                        Pair placeholder = new Pair();
                        placeholder.setKind((short)4);
                        slotMap.put(new Integer(slot), (Object)placeholder);
                    }
                    awayTieCount = (short)(awayTieCount + 1);
                    break;
                }
                case 3: {
                    boolean found = false;
                    Vector schedule = SeasonManager.getInstance().getDatabase().findGroup((short)1).pairsForRound(homeTieCount);
                    if (schedule != null) {
                        Iterator iterator = schedule.iterator();
                        while (iterator.hasNext()) {
                            Pair match = (Pair)iterator.next();
                            if (match == null || match.getSquareA().ownerId != this.ownerId && match.getSquareB().ownerId != this.ownerId) continue;
                            slotMap.put(new Integer(slot), (Object)match);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        Pair placeholder = new Pair();
                        placeholder.setKind((short)4);
                        slotMap.put(new Integer(slot), (Object)placeholder);
                    }
                    homeTieCount = (short)(homeTieCount + 1);
                    break;
                }
            }
            slot = (short)(slot + 1);
        }
        return slotMap;
    }

    /**
     * Returns the first reserve at spot 33–40 with state 1 whose position is the given one.
     * Failing that, it returns the first such reserve of any position except 1. If none is found, it
     * returns null.
     */
    public final Horse findFrontUnit(short position) {
        Iterator iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null) continue;
            Horse unit = SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue());
            if (unit.getLineupSpot() < 33 || unit.getLineupSpot() >= 41 || unit.getState() != 1 || unit.getLineupSpot() == 42 || unit.getPosition() != position) continue;
            return unit;
        }
        iterator = this.units.iterator();
        while (iterator.hasNext()) {
            Integer slotIdObj = (Integer)iterator.next();
            if (slotIdObj == null) continue;
            Horse unit = SeasonManager.getInstance().getDatabase().getPlayer(slotIdObj.shortValue());
            // This pass runs only when the first finds nothing, so a reserve with the wanted
            // position wins over list order.
            if (unit.getLineupSpot() < 33 || unit.getLineupSpot() >= 41 || unit.getState() != 1 || unit.getLineupSpot() == 42 || unit.getPosition() == 1) continue;
            return unit;
        }
        return null;
    }

    /**
     * Records one code per past event, covering events 0 up to but not including the current event
     * index. Kind 1 gives codes 0–5, kind 2 gives 6–11 and kind 3 gives 12–17. As side A, the code
     * is base + 0 when getDx exceeds getDy, + 1 when they are equal and + 2 otherwise; as side B,
     * it is base + 5, + 4 and + 3.
     */
    public final Vector buildRoster() {
        Vector roster = new Vector();
        short home3Idx = 1;
        short away6Idx = 1;
        short home6Idx = 1;
        int evIdx = 0;
        while (evIdx < SeasonManager.getInstance().getEventIndex()) {
            switch (SeasonManager.getInstance().getDatabase().getSlot((short)evIdx)) {
                case 1: {
                    if (this.homeId == SeasonManager.getInstance().getLeague()) {
                        Vector schedule = SeasonManager.getInstance().getDatabase().findStage(this.homeId).getPairings(home6Idx);
                        Iterator iterator = schedule.iterator();
                        while (iterator.hasNext()) {
                            Pair match = (Pair)iterator.next();
                            // Unmatched pairs are skipped, and only the first matched pair with
                            // this squad is recorded, so an event adds at most one code.
                            if (match == null || !match.isMatched()) continue;
                            if (match.getSquareA().ownerId == this.ownerId) {
                                if (match.getDx() > match.getDy()) {
                                    roster.add((Object)new Integer(0));
                                    break;
                                }
                                if (match.getDx() == match.getDy()) {
                                    roster.add((Object)new Integer(1));
                                    break;
                                }
                                roster.add((Object)new Integer(2));
                                break;
                            }
                            if (match.getSquareB().ownerId == this.ownerId) {
                                if (match.getDx() > match.getDy()) {
                                    roster.add((Object)new Integer(5));
                                    break;
                                }
                                if (match.getDx() == match.getDy()) {
                                    roster.add((Object)new Integer(4));
                                    break;
                                }
                                roster.add((Object)new Integer(3));
                                break;
                            }
                        }
                    } else {
                        // Outside the current league no pairs are read: the randomBelow(3) draw is
                        // used, plus 3 on even rounds. For example, round 2 with a draw of 1 gives
                        // 4.
                        int outcome = (short)SeasonManager.getInstance().randomBelow(3);
                        if (home6Idx % 2 == 0) {
                            outcome = (short)(outcome + 3);
                        }
                        roster.add((Object)new Integer(outcome));
                    }
                    home6Idx = (short)(home6Idx + 1);
                    break;
                }
                case 2: {
                    // For homeId 99, kind-2 events add nothing and the kind-2 round counter does
                    // not advance.
                    if (this.homeId == 99) break;
                    Vector schedule = SeasonManager.getInstance().getDatabase().findGroup((short)0).pairsForRound(away6Idx);
                    if (schedule != null) {
                        Iterator iterator = schedule.iterator();
                        while (iterator.hasNext()) {
                            Pair match = (Pair)iterator.next();
                            if (match == null || !match.isMatched()) continue;
                            if (match.getSquareA().ownerId == this.ownerId) {
                                if (match.getDx() > match.getDy()) {
                                    roster.add((Object)new Integer(6));
                                    break;
                                }
                                if (match.getDx() == match.getDy()) {
                                    roster.add((Object)new Integer(7));
                                    break;
                                }
                                roster.add((Object)new Integer(8));
                                break;
                            }
                            if (match.getSquareB().ownerId == this.ownerId) {
                                // For example, as side B in a kind-2 event with getDx 1 and getDy
                                // 3, neither earlier test holds, so the code is 9.
                                if (match.getDx() > match.getDy()) {
                                    roster.add((Object)new Integer(11));
                                    break;
                                }
                                if (match.getDx() == match.getDy()) {
                                    roster.add((Object)new Integer(10));
                                    break;
                                }
                                roster.add((Object)new Integer(9));
                                break;
                            }
                        }
                    }
                    away6Idx = (short)(away6Idx + 1);
                    break;
                }
                case 3: {
                    // Kind-3 events are read only for homeId 99 or 0, and only then does the
                    // kind-3 round counter advance.
                    if (this.homeId != 99 && this.homeId != 0) break;
                    Vector schedule = SeasonManager.getInstance().getDatabase().findGroup((short)1).pairsForRound(home3Idx);
                    if (schedule != null) {
                        Iterator iterator = schedule.iterator();
                        while (iterator.hasNext()) {
                            Pair match = (Pair)iterator.next();
                            if (match == null || !match.isMatched()) continue;
                            if (match.getSquareA().ownerId == this.ownerId) {
                                if (match.getDx() > match.getDy()) {
                                    roster.add((Object)new Integer(12));
                                    break;
                                }
                                if (match.getDx() == match.getDy()) {
                                    roster.add((Object)new Integer(13));
                                    break;
                                }
                                roster.add((Object)new Integer(14));
                                break;
                            }
                            if (match.getSquareB().ownerId == this.ownerId) {
                                if (match.getDx() > match.getDy()) {
                                    roster.add((Object)new Integer(17));
                                    break;
                                }
                                if (match.getDx() == match.getDy()) {
                                    roster.add((Object)new Integer(16));
                                    break;
                                }
                                roster.add((Object)new Integer(15));
                                break;
                            }
                        }
                    }
                    home3Idx = (short)(home3Idx + 1);
                    break;
                }
            }
            ++evIdx;
        }
        return roster;
    }

    public final short getPosition() {
        short position;
        // In the current league this is the squad's rank in its team table. Elsewhere it is
        // randomBelow(6) + 1, drawn once and kept until prepareTurn clears it.
        if (this.homeId == SeasonManager.getInstance().getLeague()) {
            position = SeasonManager.getInstance().getTeam(this.homeId).rankOf(this.ownerId);
        } else {
            if (this.cachedPosition == -1) {
                this.cachedPosition = (short)(SeasonManager.getInstance().randomBelow(6) + 1);
            }
            position = this.cachedPosition;
        }
        return position;
    }

    /**
     * Takes the spot rating of the unit at spot 1; if several are found, the last one wins. Like
     * the other three scores, it is reset to zero first, so it is 0 without a unit at spot 1.
     */
    public final float computeKeeperScore() {
        if (this.units != null) {
            this.keeperScore = 0.0f;
            Iterator slots = this.units.iterator();
            while (slots.hasNext()) {
                Object slotEntry = slots.next();
                if (slotEntry == null || slotEntry == null || SeasonManager.getInstance().getDatabase().getPlayer(((Integer)slotEntry).shortValue()).getLineupSpot() != 1) continue;
                this.keeperScore = SeasonManager.getInstance().getDatabase().getPlayer(((Integer)slotEntry).shortValue()).getLineupRating();
            }
        } else {
            // Without a units vector, keeper, defence and attack fall back to 1, but midfield
            // falls back to 0.
            this.keeperScore = 1.0f;
        }
        // The career boost is added to the stored field on every call; the boost is +1 for the
        // keeper, +5 for defence, +5 for midfield and +3 for attack.
        if (SeasonManager.getInstance().getCareer().getPhase() == 1 && SeasonManager.getInstance().getCareer().getCurrentPlayerId() == this.ownerId) {
            this.keeperScore += 1.0f;
        }
        return this.keeperScore;
    }

    public final float computeDefenseScore() {
        if (this.units != null) {
            this.defenseScore = 0.0f;
            Iterator slots = this.units.iterator();
            while (slots.hasNext()) {
                Object slotEntry = slots.next();
                // Reserves are skipped, so only spots below 33 add to any score.
                if (slotEntry == null || SeasonManager.getInstance().getDatabase().getPlayer(((Integer)slotEntry).shortValue()).getLineupSpot() >= 33) continue;
                Horse unit = SeasonManager.getInstance().getDatabase().getPlayer(((Integer)slotEntry).shortValue());
                // Spots 2–6 add their full rating, 7–11 add two thirds and 22–26 add one third. A
                // unit rated 9 at spot 8 adds 6.
                if (unit.getLineupSpot() != 5 && unit.getLineupSpot() != 4 && unit.getLineupSpot() != 6 && unit.getLineupSpot() != 2 && unit.getLineupSpot() != 3) {
                    if (unit.getLineupSpot() == 25 || unit.getLineupSpot() == 23 || unit.getLineupSpot() == 24 || unit.getLineupSpot() == 22 || unit.getLineupSpot() == 26) {
                        // Float division keeps the fraction. For example, a rating of 7 at spot 24
                        // adds about 2.33.
                        this.defenseScore += unit.getLineupRating() / 3.0f;
                        continue;
                    }
                    if (unit.getLineupSpot() != 7 && unit.getLineupSpot() != 8 && unit.getLineupSpot() != 10 && unit.getLineupSpot() != 9 && unit.getLineupSpot() != 11) continue;
                    this.defenseScore += 2.0f * unit.getLineupRating() / 3.0f;
                    continue;
                }
                this.defenseScore += unit.getLineupRating();
            }
        } else {
            this.defenseScore = 1.0f;
        }
        if (SeasonManager.getInstance().getCareer().getPhase() == 1 && SeasonManager.getInstance().getCareer().getCurrentPlayerId() == this.ownerId) {
            this.defenseScore += 5.0f;
        }
        return this.defenseScore;
    }

    public final float computeMidfieldScore() {
        if (this.units != null) {
            this.midfieldScore = 0.0f;
            Iterator slots = this.units.iterator();
            while (slots.hasNext()) {
                Object slotEntry = slots.next();
                if (slotEntry == null || SeasonManager.getInstance().getDatabase().getPlayer(((Integer)slotEntry).shortValue()).getLineupSpot() >= 33) continue;
                Horse unit = SeasonManager.getInstance().getDatabase().getPlayer(((Integer)slotEntry).shortValue());
                // Spots 12–16 add their full rating, 22–26 add two thirds, and 7–11 and 30–32 add
                // one third. Together with the defence and attack scores, each of 7–11, 22–26 and
                // 30–32 adds its full rating split 2/3 + 1/3 across two scores.
                if (unit.getLineupSpot() != 15 && unit.getLineupSpot() != 13 && unit.getLineupSpot() != 14 && unit.getLineupSpot() != 12 && unit.getLineupSpot() != 16) {
                    if (unit.getLineupSpot() == 25 || unit.getLineupSpot() == 23 || unit.getLineupSpot() == 24 || unit.getLineupSpot() == 22 || unit.getLineupSpot() == 26) {
                        this.midfieldScore += 2.0f * unit.getLineupRating() / 3.0f;
                        continue;
                    }
                    if (unit.getLineupSpot() != 7 && unit.getLineupSpot() != 8 && unit.getLineupSpot() != 10 && unit.getLineupSpot() != 9 && unit.getLineupSpot() != 11 && unit.getLineupSpot() != 31 && unit.getLineupSpot() != 30 && unit.getLineupSpot() != 32) continue;
                    this.midfieldScore += unit.getLineupRating() / 3.0f;
                    continue;
                }
                this.midfieldScore += unit.getLineupRating();
            }
        } else {
            this.midfieldScore = 0.0f;
        }
        if (SeasonManager.getInstance().getCareer().getPhase() == 1 && SeasonManager.getInstance().getCareer().getCurrentPlayerId() == this.ownerId) {
            this.midfieldScore += 5.0f;
        }
        return this.midfieldScore;
    }

    public final float computeAttackScore() {
        if (this.units != null) {
            this.attackScore = 0.0f;
            Iterator slots = this.units.iterator();
            while (slots.hasNext()) {
                Object slotEntry = slots.next();
                if (slotEntry == null || SeasonManager.getInstance().getDatabase().getPlayer(((Integer)slotEntry).shortValue()).getLineupSpot() >= 33) continue;
                Horse unit = SeasonManager.getInstance().getDatabase().getPlayer(((Integer)slotEntry).shortValue());
                // Spots 27–29 add their full rating, 30–32 add two thirds and 17–21 add one third;
                // no other score counts 17–21.
                if (unit.getLineupSpot() != 28 && unit.getLineupSpot() != 27 && unit.getLineupSpot() != 29) {
                    if (unit.getLineupSpot() == 20 || unit.getLineupSpot() == 18 || unit.getLineupSpot() == 19 || unit.getLineupSpot() == 17 || unit.getLineupSpot() == 21) {
                        this.attackScore += unit.getLineupRating() / 3.0f;
                        continue;
                    }
                    if (unit.getLineupSpot() != 31 && unit.getLineupSpot() != 30 && unit.getLineupSpot() != 32) continue;
                    this.attackScore += 2.0f * unit.getLineupRating() / 3.0f;
                    continue;
                }
                this.attackScore += unit.getLineupRating();
            }
        } else {
            this.attackScore = 1.0f;
        }
        if (SeasonManager.getInstance().getCareer().getPhase() == 1 && SeasonManager.getInstance().getCareer().getCurrentPlayerId() == this.ownerId) {
            this.attackScore += 3.0f;
        }
        return this.attackScore;
    }

    /**
     * These return the stored values without recomputing, so they lag until a compute method or
     * getTotalPower runs again.
     */
    public final float getDefenseScore() {
        return this.defenseScore;
    }

    public final float getMidfieldScore() {
        return this.midfieldScore;
    }

    public final float getAttackScore() {
        return this.attackScore;
    }
}
