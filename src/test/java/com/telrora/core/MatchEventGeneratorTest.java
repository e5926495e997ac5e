/*
 * Plays matches through MatchEventGenerator on the League held by the SeasonManager singleton.
 * setUp empties that League and refills it with 18 clubs of 18 level-4 players in one division
 * Stage, with club 0 as the coach's club. One test plays a whole matchday through advanceStage and
 * checks goals, grades and table points against each other. Others step a live match minute by
 * minute, count the results of 40 matches between a level-7 and a level-4 side, and scan up to 300
 * matches for a sent-off and an injured player. nextMatchday runs between matches so that each new
 * pairing starts with every player available.
 */
package com.telrora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telrora.stats.GameSession;
import com.telrora.stats.Horse;
import com.telrora.stats.HorseRecord;
import com.telrora.stats.League;
import com.telrora.stats.Move;
import com.telrora.stats.Pair;
import com.telrora.stats.Squad;
import com.telrora.stats.Stage;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Matches played by the engine: a matchday of a division, the live match minute by minute, a
 * series between a strong and a weak club, and what a red card or an injury leaves on the player.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchEventGeneratorTest {

	/**
	 * Position codes for each club's 18 players: two of 1, six each of 2 and 3, and four of 4.
	 */
	private static final short[] STYLES = {1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4};

	private League db;
	private Stage division;

	@Before
	public void setUp() {
		// Seeding the shared Schedule.random makes the rolls repeat from run to run, so the count
		// thresholds below give the same verdict every time.
		Schedule.random = new Random(7);
		db = SeasonManager.getInstance().getDatabase();
		// The League is the singleton's and is shared by every test in the run, so it is emptied
		// before this setup.
		db.reset();
		Vector ids = new Vector();
		// Ids 0 to 17 serve both as club ids and as the division's member list.
		for (short id = 0; id < 18; id++) {
			squad(id, (short) 4);
			ids.add(new Integer(id));
		}
		division = new Stage((short) 0, ids, "Liga");
		db.setStage(division, (short) 0);
		SeasonManager.getInstance().getHelper(RuntimeEnvironment.getApplication());
		GameSession career = new GameSession();
		career.setCurrentPlayerId((short) 0);
		db.setCoach(career, (short) 0);
	}

	private Squad squad(short id, short level) {
		Squad s = new Squad();
		s.setOwnerId(id);
		s.setHomeId((short) 0);
		s.setAutoBalance(true);
		s.setName("Verein " + id);
		db.putClub(s, id);
		for (short style : STYLES) {
			Horse h = new Horse();
			h.setPosition(style);
			h.setLevel(level);
			h.setClubId(id);
			// Units are later read back as Integer ids and looked up with db.getPlayer, so each
			// player is registered in the League as well as added to the squad.
			db.addPlayer(h, (short) -1);
			s.addUnit(h);
		}
		return s;
	}

	/**
	 * Builds an unplayed pairing with a as side A and b as side B; the strength test treats side A
	 * as the home side.
	 */
	private static Pair pair(Squad a, Squad b) {
		Pair p = new Pair();
		p.setKind((short) 1);
		p.setSquareAId(a.getOwnerId());
		p.setSquareBId(b.getOwnerId());
		return p;
	}

	/** The players' match state after the matchday ticks, healed and free to play again. */
	private void nextMatchday(Squad s) {
		for (Iterator it = s.getUnits().iterator(); it.hasNext();) {
			Horse h = db.getPlayer(((Integer) it.next()).shortValue());
			// One tick with no pairing, then a recovery start of 5 and a zero suspension, so the
			// next pairing can field everyone.
			h.applyMatchResult(null);
			h.startRecovery((short) 5);
			h.setSuspension1((short) 0);
		}
	}

	@Test
	public void computerMatchdayGivesEveryPairAResultThatItsGoalsAndTheTableAgreeWith() {
		// Plays the division's next matchday: 18 clubs give 9 pairings.
		Vector pairs = division.advanceStage();

		assertEquals(9, pairs.size());
		int points = 0;
		int goals = 0;
		int playerGoals = 0;
		for (Iterator it = pairs.iterator(); it.hasNext();) {
			Pair p = (Pair) it.next();
			assertTrue(p.isMatched());
			int edgesA = 0;
			int edgesB = 0;
			for (Iterator e = p.getEdges().iterator(); e.hasNext();) {
				Move m = (Move) e.next();
				// Only moves with to equal to 4 count as goals here; their totals per side must
				// equal getDx and getDy.
				if (m.to != 4) continue;
				assertTrue(m.from >= 1 && m.from <= 90);
				assertTrue(m.turn >= 92 && m.turn <= 100);
				assertNotNull("scorer " + m.weight, db.getPlayer(m.weight));
				if (m.flagged) edgesA++; else edgesB++;
				// Goals with turn 100 are not credited to any player's goal count, so they are
				// kept out of playerGoals.
				if (m.turn != 100) playerGoals++;
			}
			assertEquals(p.getDx(), edgesA);
			assertEquals(p.getDy(), edgesB);
			assertTrue(p.getHits() >= p.getDx() && p.getWeight() >= p.getDy());
			// getCost and getLevel of a played pairing always add up to 100.
			assertEquals(100, p.getCost() + p.getLevel());
			// Each club plays once on this matchday and starts the season at zero, so its season
			// goal totals equal this match's score.
			assertEquals(p.getDx(), p.getSquareA().getGoalsFor());
			assertEquals(p.getDx(), p.getSquareB().getGoalsAgainst());
			// everyone who played is rated, with a grade from 1 to 6
			assertTrue(p.getWeightMap(true).size() >= 7 && p.getWeightMap(false).size() >= 7);
			for (Iterator w = p.getWeightMap(true).values().iterator(); w.hasNext();) {
				float grade = ((Float) w.next()).floatValue();
				assertTrue(grade >= 1.0f && grade <= 6.0f);
			}
			// A draw adds 2 points to the table in total and a decided match adds 3; for example,
			// 7 wins and 2 draws give 7*3 + 2*2 = 25.
			points += (p.getDx() == p.getDy()) ? 2 : 3;
			goals += p.getDx() + p.getDy();
		}
		int tablePoints = 0;
		int scored = 0;
		for (Iterator it = division.getRankedPlayers().iterator(); it.hasNext();) {
			tablePoints += ((Squad) it.next()).getPoints();
		}
		for (Iterator it = db.getPlayers().iterator(); it.hasNext();) {
			scored += ((Horse) it.next()).getGoals();
		}
		assertEquals(points, tablePoints);
		assertEquals(playerGoals, scored);
		assertTrue("some goals in nine matches", goals > 0);

		// a second call books nothing twice
		Pair first = (Pair) pairs.firstElement();
		short pointsBefore = first.getSquareA().getPoints();
		// updateTeamStats on a pairing that has already been counted must leave the points
		// unchanged.
		new MatchEventGenerator().updateTeamStats(first);
		assertEquals(pointsBefore, first.getSquareA().getPoints());
	}

	@Test
	public void theLiveMatchReportsEveryGoalOnceAndLeavesTheHumansChangesToHim() {
		Squad computer = db.getClub((short) 0);
		Squad human = db.getClub((short) 1);
		// With auto balance off, the engine picks no lineup for club 1, so assignFormation sets
		// one before each match.
		human.setAutoBalance(false);
		human.assignFormation((short) 0, (short) 1);
		MatchEventGenerator engine = new MatchEventGenerator();
		for (int i = 0; i < 10; i++) {
			Pair p = pair(computer, human);
			engine.start(p);
			int goalsA = 0;
			int goalsB = 0;
			int injuriesB = 0;
			HorseRecord last = null;
			// Each call returns only the records of the minute read just before it, and the loop
			// ends when the engine stops running.
			while (engine.isRunning()) {
				short minute = engine.getCurrentMinute();
				for (Iterator it = engine.generateNextEvents(p).iterator(); it.hasNext();) {
					last = (HorseRecord) it.next();
					assertEquals(minute, last.minute);
					assertFalse(last.events.isEmpty());
					// The active flag marks side A's records, so goals split by it must match
					// getDx and getDy.
					if (last.type == MatchEventGenerator.GOAL && last.active) goalsA++;
					if (last.type == MatchEventGenerator.GOAL && !last.active) goalsB++;
					if (last.type == MatchEventGenerator.INJURY && !last.active) injuriesB++;
				}
			}
			assertEquals(MatchEventGenerator.FINAL_WHISTLE, last.type);
			assertEquals(p.getDx(), goalsA);
			assertEquals(p.getDy(), goalsB);
			// the human's side is changed by the engine only for an injury
			assertTrue(p.getTally() <= injuriesB);
			nextMatchday(computer);
			nextMatchday(human);
			// The human lineup is assigned again after the reset, as at the start of the loop.
			human.assignFormation((short) 0, (short) 1);
		}
	}

	@Test
	public void theClearlyStrongerLineupWinsMoreOften() {
		Squad strong = db.getClub((short) 0);
		Squad weak = db.getClub((short) 1);
		// Lifting every player of club 0 from level 4 to level 7 makes the strength gap.
		for (Iterator it = strong.getUnits().iterator(); it.hasNext();) {
			db.getPlayer(((Integer) it.next()).shortValue()).setLevel((short) 7);
		}
		MatchEventGenerator engine = new MatchEventGenerator();
		int strongWins = 0;
		int weakWins = 0;
		for (int i = 0; i < 40; i++) {
			// Home and away alternate, so each club is side A in 20 of the 40 matches.
			boolean strongHome = (i % 2 == 0);
			Pair p = strongHome ? pair(strong, weak) : pair(weak, strong);
			engine.generateAllEvents(p);
			int forStrong = strongHome ? p.getDx() : p.getDy();
			int forWeak = strongHome ? p.getDy() : p.getDx();
			if (forStrong > forWeak) strongWins++;
			if (forWeak > forStrong) weakWins++;
			nextMatchday(strong);
			nextMatchday(weak);
		}
		// Needs at least 26 wins out of 40 and more than three times the weak side's wins; for
		// example, 26 wins against 9 losses fails because 26 is not above 27.
		assertTrue(strongWins + " wins against " + weakWins, strongWins > 25 && strongWins > 3 * weakWins);
	}

	@Test
	public void aRedCardOrAnInjuryKeepsThePlayerOut() {
		Squad a = db.getClub((short) 0);
		Squad b = db.getClub((short) 1);
		MatchEventGenerator engine = new MatchEventGenerator();
		boolean sentOff = false;
		boolean injured = false;
		// Stops early once both a suspension and an injury have been checked.
		for (int i = 0; i < 300 && !(sentOff && injured); i++) {
			Pair p = pair(a, b);
			engine.generateAllEvents(p);
			engine.updateTeamStats(p);
			Horse suspended = null;
			Horse hurt = null;
			for (Iterator it = a.getUnits().iterator(); it.hasNext();) {
				Horse h = db.getPlayer(((Integer) it.next()).shortValue());
				// Only counts above 1 are taken, because assertKeptOut runs one more matchday tick
				// and the player must still be out afterwards.
				if (h.getSuspension1() > 1 && suspended == null) suspended = h;
				if (h.getState() == 2 && h.getRecovery() > 1 && hurt == null) hurt = h;
			}
			if (suspended != null && !sentOff) {
				sentOff = true;
				// The suspension must come from a positive getBonusA for this match or from a
				// yellow card count that is a multiple of five.
				assertTrue(p.getBonusA() > 0 || suspended.getYellowCards1() % 5 == 0);
				assertKeptOut(a, suspended, p);
			} else if (hurt != null && !injured) {
				injured = true;
				assertKeptOut(a, hurt, p);
			}
			nextMatchday(a);
			nextMatchday(b);
		}
		assertTrue("a player was sent off", sentOff);
		assertTrue("a player was injured", injured);
	}

	/**
	 * After the matchday ticks he is still out: the lineup check refuses him, and the automatic
	 * lineup leaves him on the bench.
	 */
	private void assertKeptOut(Squad s, Horse h, Pair played) {
		// Spots 33 and above are outside the lineup, as in SpielerShortView.
		assertTrue(h.getLineupSpot() >= 33);
		h.applyMatchResult(played);
		assertTrue(h.getSuspension1() > 0 || h.getState() == 2);
		s.assignFormation((short) 0, (short) 1);
		assertTrue(h.getLineupSpot() >= 33);
		Horse starter = null;
		for (Iterator it = s.getUnits().iterator(); it.hasNext();) {
			Horse other = db.getPlayer(((Integer) it.next()).shortValue());
			// Spot 1 is never taken, so the player swapped in fills one of spots 2 to 32.
			if (other.getLineupSpot() < 33 && other.getLineupSpot() > 1) starter = other;
		}
		// Forcing him into the lineup by hand makes evaluateAgainst reject the lineup with -3.
		h.setLineupSpot(starter.getLineupSpot());
		starter.setLineupSpot((short) 33);
		assertEquals(-3, s.evaluateAgainst(pair(s, db.getClub((short) 1))));
	}
}
