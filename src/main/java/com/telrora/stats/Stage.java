/*
 * Runs a round-robin stage over a list of club ids. A 1-based counter marks the next round to
 * play. getPairings builds that round and later ones from Schedule.fixtures and reads earlier ones
 * from the stored history, while advanceStage simulates the current round and appends it to that
 * history. Clubs are fetched by id from the SeasonManager database on each use.
 */
package com.telrora.stats;

import com.telrora.core.SeasonManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents a competition stage (league or cup round).
 * Manages the participating players sorted by rating/ranking and handles match scheduling.
 */
public final class Stage extends Record {

	/**
	 * Club ids in fixture order. Schedule.fixtures entries are positions in this vector, so
	 * reordering it (see shuffle) changes who meets whom.
	 */
	private Vector playerIds = new Vector();
	/**
	 * Pairings of played rounds, appended by advanceStage, each tagged with its round number.
	 */
	private Vector pairings = new Vector();
	private short index;
	/**
	 * The next round to play, starting at 1. Rounds below it are history in pairings.
	 */
	private short stage;
	private boolean active;
	private String name;

	/**
	 * The vector is kept, not copied, so the caller and this stage share it.
	 */
	public Stage(short auto, Vector s, String rname) {
		index = auto;
		playerIds = s;
		stage = 1;
		active = true;
		name = rname;
	}

	/**
	 * Sorts players by their rating in descending order.
	 */
	private void sortPlayers(Vector ls) {
		Vector plrs = ls;
		RatingComparator myComp = new RatingComparator(this);
		Collections.sort(plrs, myComp);
	}

	/**
	 * Finds the pairing of a player in the previous stage.
	 */
	public final Pair findPairing(short ownerid) {
		// Looks only at round stage - 1, so the result is null before any round is played. The
		// first stored pairing with ownerid on either side wins.
		if (stage >= 2) {
			for (Iterator it = pairings.iterator(); it.hasNext(); ) {
				Pair m = (Pair) it.next();

				if (m != null) {
					if (m.getStage() == stage - 1) {
						if ((m.getSquareA().getOwnerId() == ownerid) || (m.getSquareB().getOwnerId() == ownerid)) {
							return m;
						}
					}
				}
			}

			return null;
		}

		return null;
	}

	public final void clearPairings() { pairings.clear(); }

	/**
	 * Removes a player from this stage.
	 */
	public final void removePlayerId(int id) {
		for (Iterator it = playerIds.iterator(); it.hasNext(); ) {
			Integer i = (Integer) it.next();

			if (i != null) {
				// Removes only the first match. Breaking right away keeps the iterator from
				// touching the changed Vector, which would throw ConcurrentModificationException.
				if (i.intValue() == id) {
					playerIds.removeElement(i);
					break;
				}
			}
		}
	}

	/**
	 * Layout is index, stage, active and name, then a count and the ids, then a count and the
	 * pairings. readFrom reads them in the same order.
	 */
	public final void writeTo(SaveFile vf) {
		vf.writeShort(index);
		vf.writeShort(stage);
		vf.writeBoolean(active);
		vf.writeString(name);
		vf.writeInt(playerIds.size());

		for (Iterator it = playerIds.iterator(); it.hasNext(); ) {
			Integer lid = (Integer) it.next();

			if (lid != null) {
				vf.writeInt(lid.intValue());
			}
		}

		vf.writeInt(pairings.size());
		for (Iterator it = pairings.iterator(); it.hasNext(); ) {
			Pair who = (Pair) it.next();

			if (who != null) {
				who.writeTo(vf);
			}
		}
	}

	public final void resetStage() { stage = 1; }

	/**
	 * Appends to the existing lists, so it expects a freshly built stage such as the placeholder
	 * League.readFrom creates.
	 */
	public final void readFrom(SaveFile ap) {
		index = ap.readShort();
		stage = ap.readShort();
		active = ap.readBoolean();
		name = ap.readLine();

		int lsize = ap.readInt();

		for (int i = 0; i < lsize; i++) {
			playerIds.add(new Integer(ap.readInt()));
		}

		int msize = ap.readInt();

		for (int i = 0; i < msize; i++) {
			Pair n = new Pair();
			n.readFrom(ap);
			pairings.add(n);
		}
	}

	/**
	 * Resolves the schedule to get the pairings for a stage.
	 */
	public final Vector getPairings(short stageIndex) {
		// There are three cases. Zero or below returns the live history vector itself. From the
		// current round up to (n-1)*2 for n clubs builds new, unstored pairings. Earlier rounds
		// filter the history. Anything else gives null.
		if ((stageIndex <= 0)) {
			return pairings; // all recorded pairings
		} else if ((stageIndex >= stage) && (stageIndex <= ((playerIds.size() - 1) * 2))) {
			Vector result = new Vector();

			// Builds n/2 pairings, rounded down. With 18 clubs that is 9 per round over rounds 1
			// to 34.
			for (int i = 0; i < playerIds.size() / 2; i++) {
				Pair m = new Pair();
				m.setKind((short) 1);
				m.setStage(stageIndex);

				// Rounds 1 to 17 read fixtures[round - 1] with sides as listed and enabled. Later
				// rounds reuse fixtures[round - 18] with sides swapped and disabled; for example,
				// round 20 mirrors round 3.
				if (stageIndex <= 17) {
					m.setEnabled(true);
					m.setSquareAId(((Integer) playerIds.elementAt(com.telrora.core.Schedule.fixtures[stageIndex - 1][i][0])).shortValue());
					m.setSquareBId(((Integer) playerIds.elementAt(com.telrora.core.Schedule.fixtures[stageIndex - 1][i][1])).shortValue());
				} else {
					m.setEnabled(false);
					m.setSquareAId(((Integer) playerIds.elementAt(com.telrora.core.Schedule.fixtures[stageIndex - 18][i][1])).shortValue());
					m.setSquareBId(((Integer) playerIds.elementAt(com.telrora.core.Schedule.fixtures[stageIndex - 18][i][0])).shortValue());
				}

				result.add(m);
			}

			return result;
		} else if ((stageIndex > 0) && (stageIndex < stage)) {
			Vector result = new Vector();

			for (Iterator it = pairings.iterator(); it.hasNext(); ) {
				Pair l = (Pair) it.next();

				if (l != null) {
					if (l.getStage() == stageIndex) {
						result.add(l);
					}
				}
			}

			return result;
		}

		return null;
	}

	public final short getStage() { return stage; }

	public final void setIndex(short i) { index = i; }

	public final short getIndex() { return index; }

	/**
	 * Returns the rank (1st, 2nd, etc.) of a player by their ID.
	 */
	public final short rankOf(short id) {
		// Gives the 1-based position in getRankedPlayers order. An id that is not found gives one
		// more than the club count, e.g. 19 for 18 clubs.
		short count = 1;

		for (Iterator it = getRankedPlayers().iterator(); it.hasNext(); ) {
			Squad p = (Squad) it.next();

			if (p != null) {
				if (p.getOwnerId() == id) {
					break;
				}

				count++;
			}
		}

		return count;
	}

	public final Squad getPlayerAt(short index) {
		// Resolves a club by position, not by id. Positions at or past the end give null.
		if (index < playerIds.size()) {
			return com.telrora.core.SeasonManager.getInstance().getDatabase().getClub(((Integer) playerIds.elementAt(index)).shortValue());
		} else {
			return null;
		}
	}

	public final void activate() { active = true; }

	public final void addPlayerId(short id) { playerIds.add(new Integer(id)); }

	public final boolean isActive() { return active; }

	public final Vector getPlayerIds() { return playerIds; }

	/**
	 * Picks 3 distinct players from the four highest rated.
	 */
	public final Vector pickTopThree() {
		Vector plrs = new Vector();

		for (Iterator it = playerIds.iterator(); it.hasNext(); ) {
			Integer i = (Integer) it.next();

			if (i != null) {
				plrs.add(com.telrora.core.SeasonManager.getInstance().getDatabase().getClub(i.shortValue()));
			}
		}

		sortPlayers(plrs);
		Vector takenIds = new Vector();

		// Redraws until three distinct owner ids come up, which needs at least four clubs and
		// three distinct owners among the top four. With four distinct owners, each draw succeeds
		// with chance 24/64, about 2.7 tries on average.
		while (true) {
			Squad first = (Squad) plrs.elementAt(SeasonManager.getInstance().randomBelow(4));
			Squad second = (Squad) plrs.elementAt(SeasonManager.getInstance().randomBelow(4));
			Squad third = (Squad) plrs.elementAt(SeasonManager.getInstance().randomBelow(4));

			if ((first.getOwnerId() != second.getOwnerId()) && (second.getOwnerId() != third.getOwnerId()) && (first.getOwnerId() != third.getOwnerId())) {
				takenIds.add(first);
				takenIds.add(second);
				takenIds.add(third);
				break;
			} // ensure all are unique
		}

		return takenIds;
	}

	/**
	 * Picks 3 distinct players from the four lowest rated.
	 */
	public final Vector pickBottomThree() {
		Vector plrs = new Vector();

		for (Iterator it = playerIds.iterator(); it.hasNext(); ) {
			Integer i = (Integer) it.next();

			if (i != null) {
				plrs.add(com.telrora.core.SeasonManager.getInstance().getDatabase().getClub(i.shortValue()));
			}
		}

		sortPlayers(plrs);
		Vector takenIds = new Vector();

		while (true) {
			// size - 1 - r, with r in 0..3, picks from the four lowest tiers, e.g. indices 14 to
			// 17 for 18 clubs. It redraws until the owners differ.
			Squad first = (Squad) plrs.elementAt((plrs).size() - 1 - SeasonManager.getInstance().randomBelow(4));
			Squad second = (Squad) plrs.elementAt((plrs).size() - 1 - SeasonManager.getInstance().randomBelow(4));
			Squad third = (Squad) plrs.elementAt((plrs).size() - 1 - SeasonManager.getInstance().randomBelow(4));

			if ((first.getOwnerId() != second.getOwnerId()) && (second.getOwnerId() != third.getOwnerId()) && (first.getOwnerId() != third.getOwnerId())) {
				takenIds.add(first);
				takenIds.add(second);
				takenIds.add(third);
				break;
			}
		}

		return takenIds;
	}

	public final Vector getSortedPlayers() {
		Vector plrs = new Vector();

		for (Iterator it = playerIds.iterator(); it.hasNext(); ) {
			Integer i = (Integer) it.next();

			if (i != null) {
				plrs.add(com.telrora.core.SeasonManager.getInstance().getDatabase().getClub(i.shortValue()));
			}
		}

		sortPlayers(plrs);
		return plrs;
	}

	public final Vector getRankedPlayers() {
		Vector plrs = new Vector();

		for (Iterator it = playerIds.iterator(); it.hasNext(); ) {
			Integer i = (Integer) it.next();

			if (i != null) {
				plrs.add(com.telrora.core.SeasonManager.getInstance().getDatabase().getClub(i.shortValue()));
			}
		}

		StandingComparator rankComp = new StandingComparator(this);
		Collections.sort(plrs, rankComp);
		return plrs;
	}

	public final short getPlayerCount() { return (short) playerIds.size(); }

	/**
	 * Randomizes the order of player IDs.
	 */
	public final void shuffle() {
		// Draws from a copy without replacement, so the ids stay the same but their positions, and
		// thus their fixture slots, change.
		Vector temp = new Vector(playerIds);
		playerIds.clear();

		while (!temp.isEmpty()) {
			int pos = SeasonManager.getInstance().randomBelow(temp.size());
			playerIds.add(temp.elementAt(pos));
			temp.removeElementAt(pos);
		}
	}

	/**
	 * Simulates all matches for the current stage and advances to the next.
	 */
	public final Vector advanceStage() {
		Vector matches = this.getPairings(stage);
		com.telrora.core.MatchEventGenerator me = new com.telrora.core.MatchEventGenerator();

		for (Iterator it = matches.iterator(); it.hasNext(); ) {
			Pair m = (Pair) it.next();

			if (m != null) {
				// Only pairings where both squads have auto balance are simulated here. The rest
				// are still recorded in the history.
				if ((m.getSquareA().isAutoBalance()) && (m.getSquareB().isAutoBalance())) {
					me.generateAllEvents(m);
					me.updateTeamStats(m);
				}

				pairings.add(m);
			}
		}

		// Moving the counter turns this round into history for getPairings. The stage goes
		// inactive once round 17 is played, although getPairings can build rounds up to (n-1)*2.
		stage++;

		if (stage < 18) {
			active = true;
		} else {
			active = false;
		}

		return matches;
	}
}
