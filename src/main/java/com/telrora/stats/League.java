package com.telrora.stats;

import com.telrora.core.SeasonManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Manages all competition data for the current season.
 * Tracks clubs, players, coaches, and competition phases.
 */
public final class League extends Record {

	HashMap clubsById = new HashMap();
	HashMap cooldowns = new HashMap();
	Vector slots = new Vector();
	Vector coaches = new Vector();
	HashMap players = new HashMap();
	Vector stages = new Vector();
	Vector groups = new Vector();

	/**
	 * Generates a group of players of a certain position for a club.
	 */
	private static void addPlayerRange(byte position, short start, short end, Squad squad, short extra) {
		// Adds end - start cards, none when start >= end. extra restarts at the given base however
		// many cards exist, e.g. position 2 with four cards gets two with extra 3 and 4.
		while (start < end) {
			Horse horse = new Horse();
			horse.setName(randomName());
			horse.setLevel(mutateRating(squad.getTier()));
			horse.setAge((short) (17 + SeasonManager.getInstance().randomBelow(17)));
			horse.setExtra(extra);
			horse.setSeasons((short) (1 + SeasonManager.getInstance().randomBelow(2)));
			horse.setPosition(position);
			squad.attach(horse);
			start++;
			extra++;
		}
	}

	/**
	 * Generates random players for a club until each position has its full count.
	 */
	public static void generatePlayers(Squad squad) {
		short stall = 0;
		short movement = 0;
		short extra = 0;
		short shooter = 0;

		if (squad.getAttachments() == null) {
			squad.setAttachments(new Vector());
		}

		// Null entries and styles outside 1 to 4 are not counted, so they never hold back new
		// cards.
		for (Iterator it = squad.getAttachments().iterator(); it.hasNext();) {
			Horse s = (Horse) it.next();

			if (s != null) {
				if (s.getPosition() == 1) {
					shooter++;
				} else if (s.getPosition() == 2) {
					stall++;
				} else if (s.getPosition() == 3) {
					movement++;
				} else if (s.getPosition() == 4) {
					extra++;
				}
			}
		}

		// Full counts are 2, 6, 6 and 4 cards (18 in all); for a squad with none the extras run
		// 1-2, 3-8, 9-14 and 15-18.
		addPlayerRange((byte) 1, shooter, (short) 2, squad, (short) 1);
		addPlayerRange((byte) 2, stall, (short) 6, squad, (short) 3);
		addPlayerRange((byte) 3, movement, (short) 6, squad, (short) 9);
		addPlayerRange((byte) 4, extra, (short) 4, squad, (short) 15);
	}

	/**
	 * Generates a random name.
	 */
	public static String randomName() {
		// Letters repeated in these strings are more likely to be picked; 'y' counts as a
		// consonant.
		String targetVowels = "aeiouaeiouaeiou";
		String targetCons = "bcdfghjklmnpqrstvwxyz" + "bcdfghjklmnprstvw" + "bdfgklmnrst";
		String targetAll = targetVowels + targetCons;
		short chosenlen = (short) (3 + SeasonManager.getInstance().randomBelow(1 + 5) - 0 - 0);

		if (chosenlen < 3) {
			chosenlen = 3;
		}

		String gen = "";
		short vowelcount = 0;
		// check starts at 1, so at most one consonant opens the name before a vowel is forced;
		// after each forced vowel it restarts at 0, allowing two consonants in a row.
		short check = 1;

		// Counts every letter, not only vowels, so the name is chosenlen letters long.
		while (vowelcount < chosenlen) {
			String source;

			// force a vowel once enough consonants were picked
			if (check == 2) {
				source = targetVowels;
				check = 0;
			} else {
				source = targetAll;
			}

			char c = source.charAt(SeasonManager.getInstance().randomBelow(source.length()));
			gen += c;

			if (targetCons.indexOf(c) != -1) // consonant found
			{
				check++;
			}

			vowelcount++;
		}

		// capitalize first letter
		String temp = gen.substring(0, 1).toUpperCase();
		temp += gen.substring(1);
		gen = temp;
		return gen;
	}

	/**
	 * Adjusts a stat rating slightly at random.
	 */
	public static short mutateRating(short rating) {
		int check = SeasonManager.getInstance().randomBelow(100);

		if (check >= 50) // below 50 the rating stays unchanged
		{
			// A rating above 9 is pulled down to 9 here, not raised.
			if (check < 70) // +1
			{
				if (rating < 9) {
					rating++;
				} else {
					rating = 9;
				}
			} else if (check < 90) // -1
			{
				// The lower branches floor at 1, so 0 or below comes back as 1; e.g. 2 with a -2
				// roll becomes 1.
				if (rating > 1) {
					rating--;
				} else {
					rating = 1;
				}
			} else // -2
			{
				if (rating > 2) {
					rating -= 2;
				} else {
					rating = 1;
				}
			}
		}

		return rating;
	}

	/**
	 * Retrieves a club by ID.
	 */
	public final Squad getClub(short pid) { return ((Squad) clubsById.get(new Integer(pid))); }

	/**
	 * Removes all league data and resets the season/phase.
	 */
	public final void reset() {
		// Besides the data, the season manager's event index and round are reset too.
		clubsById.clear();
		slots.clear();
		coaches.clear();
		players.clear();
		stages.clear();
		groups.clear();
		cooldowns.clear();
		SeasonManager.getInstance().resetEventIndex();
		SeasonManager.getInstance().resetRound();
	}

	/**
	 * Assigns a stage (round) of the season.
	 */
	public final void setStage(Stage stage, short stageIndex) {
		// Indexes of 4 and above are ignored without notice; negative ones are accepted.
		if (stageIndex < 4) {
			Iterator it = this.stages.iterator();

			// Look for existing stage at index and remove it
			while (it.hasNext()) {
				Stage s = (Stage) it.next();

				if (s != null) {
					if (s.getIndex() == stageIndex) // existing stage found
					{
						// Removing inside the loop holds only because it breaks at once; only the
						// first stage with this index is replaced.
						this.stages.removeElement(s);
						break;
					}
				}
			}

			stage.setIndex(stageIndex);
			this.stages.add(stage);
		}
	}

	/**
	 * Assigns a group to the season.
	 */
	public final void setGroup(Round group, short index) {
		// Groups are keyed by bonus mode; only values below 2 are accepted.
		if (index < 2) {
			Iterator it = this.groups.iterator();

			// Look for existing group at index and remove it
			while (it.hasNext()) {
				Round g = (Round) it.next();

				if (g != null) {
					if (g.getBonusMode() == index) // existing group found
					{
						this.groups.removeElement(g);
						break;
					}
				}
			}

			group.setBonusMode(index);
			this.groups.add(group);
		}
	}

	/**
	 * Registers a new player into the pool; a negative key picks the next free one.
	 */
	public final void addPlayer(Horse n, short key) {
		if (key < 0) {
			// Starting at -1 gives key 0 in an empty pool, else the largest key plus one, even
			// when lower keys are free.
			short i = -1;

			for (Iterator it = players.keySet().iterator(); it.hasNext(); ) {
				Integer itemkey = (Integer) it.next();
				i = itemkey.shortValue() > i ? itemkey.shortValue() : i;
			}

			i++;
			n.setHorseId(i);
			players.put(new Integer(i), n);
		} else {
			// The card's id is left as is here, while readFrom keys cards by that id.
			players.put(new Integer(key), n);
		}
	}

	/**
	 * Persists the entire league state to the save file.
	 */
	public final void writeTo(SaveFile f) {
		// Write players to save
		f.writeInt(players.size());

		// Section order (players, clubs, slots, coaches, stages, groups, cooldowns) must match
		// readFrom; each is a count and its entries.
		for (Iterator it = players.values().iterator(); it.hasNext(); ) {
			Horse s = (Horse) it.next();

			if (s != null) {
				s.save(f);
			}
		}

		// Write clubs
		f.writeInt(clubsById.size());

		for (Iterator it = clubsById.values().iterator(); it.hasNext(); ) {
			Squad p = (Squad) it.next();

			if (p != null) {
				p.writeTo(f);
			}
		}

		// Write team slots
		f.writeInt(slots.size());
		for (Iterator it = slots.iterator(); it.hasNext(); ) {
			Integer s = (Integer) it.next();

			if (s != null) {
				f.writeInt(s.intValue());
			}
		}

		// Write coaches
		f.writeInt(coaches.size());
		for (Iterator it = coaches.iterator(); it.hasNext(); ) {
			GameSession inter = (GameSession) it.next();

			if (inter != null) {
				inter.writeState(f);
			}
		}

		// Write stages
		f.writeInt(stages.size());
		for (Iterator it = stages.iterator(); it.hasNext(); ) {
			Stage s = (Stage) it.next();

			if (s != null) {
				s.writeTo(f);
			}
		}

		// Write groups
		f.writeInt(groups.size());
		for (Iterator it = groups.iterator(); it.hasNext(); ) {
			Round m = (Round) it.next();

			if (m != null) {
				m.writeTo(f);
			}
		}

		// Write player cooldowns
		f.writeInt(cooldowns.size());

		for (Iterator it = cooldowns.keySet().iterator(); it.hasNext(); ) {
			Integer t = (Integer) it.next();

			if (t != null) {
				// Ids and timers are written as shorts, so larger values do not round-trip.
				f.writeShort(t.shortValue());
				f.writeShort(((Integer) cooldowns.get(t)).shortValue());
			}
		}
	}

	/**
	 * Restores the league state from a saved game.
	 */
	public final void readFrom(SaveFile f, SaveRecord r) {
		// Entries are added to the existing collections; call reset first to load into an empty
		// league.
		int playerCount = f.readInt();

		for (int i = 0; i < playerCount; i++) {
			Horse n = new Horse();
			n.load(f);
			players.put(new Integer(n.getHorseId()), n);
		}

		int clubCount = f.readInt();

		for (int i = 0; i < clubCount; i++) {
			Squad m = new Squad();
			m.readFrom(f, r);
			// On load clubs are keyed by owner id, whatever id putClub used.
			clubsById.put(new Integer(m.getOwnerId()), m);
		}

		int slotsize = f.readInt();

		for (int os = 0; os < slotsize; os++) {
			slots.add(new Integer(f.readInt()));
		}

		int nsize = f.readInt();

		for (int is = 0; is < nsize; is++) {
			GameSession g = new GameSession();
			g.readState(f, r);
			coaches.add(g);
		}

		int ssize = f.readInt();

		for (int js = 0; js < ssize; js++) {
			// Stage.readFrom overwrites these constructor values and appends to the empty lists.
			Stage s = new Stage((short) -1, new Vector(), "tmp"); // placeholder, filled by readFrom
			s.readFrom(f);
			stages.add(s);
		}

		int wsize = f.readInt();

		for (int hs = 0; hs < wsize; hs++) {
			Round q = new Round((short) -1, (short) -1, new Vector(), "tmp"); // placeholder, filled by readFrom
			q.readFrom(f);
			groups.add(q);
		}

		int pptime = f.readInt();

		for (int os = 0; os < pptime; os++) {
			short ptkey = f.readShort();
			int time = f.readShort();
			cooldowns.put(new Integer(ptkey), new Integer(time));
		}
	}

	/**
	 * Registers a coach with the league.
	 */
	public final void setCoach(GameSession inter, short index) {
		if (index <= 1) {
			GameSession old = findCoach(index);

			if (old != null) {
				coaches.removeElement(old);
			}

			inter.setTurn(index);
			coaches.add(inter);
		}
	}

	/**
	 * Registers a club into the league database.
	 */
	public final void putClub(Squad p, short id) { clubsById.put(new Integer(id), p); }

	/**
	 * Retrieves a club by ID.
	 */
	public final Squad lookupClub(short pid) {
		Squad p = getClub(pid);
		return (p);
	}

	/**
	 * Returns a vector of all clubs whose home id is 99.
	 */
	public final Vector getRetiredClubs() {
		Vector vp = new Vector();

		for (Iterator it = clubsById.values().iterator(); it.hasNext(); ) {
			Squad p = (Squad) it.next();

			if (p != null) {
				if (p.getHomeId() == 99) {
					vp.add(p);
				}
			}
		}

		return vp;
	}

	/**
	 * Returns a vector of every club known to the league.
	 */
	public final Vector getAllClubs() {
		// A copy: changing it leaves the league unchanged.
		Vector vp = new Vector(clubsById.values());
		return vp;
	}

	public final short getSlot(short masterId) {
		short size = (short) slots.size();

		if ((masterId >= 0) && (masterId < size)) {
			return ((short) ((Integer) slots.elementAt(masterId)).intValue());
		}

		return (-1);
	}

	public final Vector getCoaches() { return coaches; }

	public final void addSlot(short slotId) {
		short size = (short) slots.size();

		// At most 44 slots; further ids are dropped without notice.
		if (size < 44) {
			slots.add(new Integer(slotId));
		}
	}

	/**
	 * Finds a GameSession (coach) by their index.
	 */
	public final GameSession findCoach(short index) {
		GameSession result = null;

		for (Iterator it = coaches.iterator(); it.hasNext(); ) {
			GameSession inter = (GameSession) it.next();

			if (inter != null) {
				if (inter.getTurn() == index) {
					result = inter;
					break;
				}
			}
		}

		return result;
	}

	public final Collection getPlayers() { return players.values(); }

	/**
	 * Looks up a player by id.
	 */
	public final Horse getPlayer(short index) {
		return (Horse) players.get(new Integer(index));
	}

	/**
	 * Decrements all player cooldowns and removes expired ones.
	 */
	public final void tickCooldowns() {
		// Expired keys are removed after the loop, since removing from the key set while iterating
		// would fail; put on an existing key is not a structural change.
		Vector remove = new Vector();

		for (Iterator it = cooldowns.keySet().iterator(); it.hasNext(); ) {
			Integer ptk = (Integer) it.next();

			if (ptk != null) {
				short ptt = ((Integer) cooldowns.get(new Integer(ptk.intValue()))).shortValue();
				ptt--;
				cooldowns.put(ptk, new Integer(ptt));

				if (ptt <= 0) {
					remove.add(ptk);
				}
			}
		}

		for (Iterator it = remove.iterator(); it.hasNext(); ) {
			cooldowns.remove(it.next());
		}
	}

	/**
	 * Removes a player from the pool.
	 */
	public final void removePlayer(short id) {
		players.remove(new Integer(id));
	}

	/**
	 * Looks up a stage by index.
	 */
	public final Stage findStage(short stageIndex) {
		Stage result = null;

		for (Iterator it = stages.iterator(); it.hasNext(); ) {
			Stage s = (Stage) it.next();

			if (s != null) {
				if (s.getIndex() == stageIndex) {
					result = s;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Looks up a group by index.
	 */
	public final Round findGroup(short groupIndex) {
		Round result = null;

		for (Iterator it = groups.iterator(); it.hasNext(); ) {
			Round m = (Round) it.next();

			if (m != null) {
				if (m.getBonusMode() == groupIndex) {
					result = m;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Checks if a player currently has a cooldown.
	 */
	public final boolean hasCooldown(short id) { return (cooldowns.containsKey(new Integer(id))); }

	/**
	 * Applies a random cooldown timer to a player.
	 */
	public final void startCooldown(short id) {
		// A timer of 4 goes 4, 3, 2, 1 and is removed on the fourth tickCooldowns call.
		short ptt = (short) (4 + SeasonManager.getInstance().randomBelow(5));
		cooldowns.put(new Integer(id), new Integer(ptt));
	}
}
