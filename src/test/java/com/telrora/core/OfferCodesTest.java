/*
 * Drives SeasonManager's buying (handleCounterOffer), selling (handleTransferOffer) and youth
 * signing (createScoutOffer) through their numeric result codes. setUp builds a human club 0 (tier
 * 6, level 5, manual lineup) and a computer club 1 (tier 5, level 6, auto balance), each with 18
 * players aged 25, and makes club 0 the coach's club. Schedule.random is replaced so that nextInt
 * returns roll % bound, and a plain Random is restored after each test. Each attempt after the
 * first is preceded by career.advanceTurn. clearDirty alone makes each action answer 10.
 */
package com.telrora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telrora.stats.GameSession;
import com.telrora.stats.Horse;
import com.telrora.stats.League;
import com.telrora.stats.SkillEntry;
import com.telrora.stats.Squad;
import com.telrora.stats.Stage;

import java.util.Random;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The result codes of buying, selling and youth signing. Every roll of Schedule.random returns
 * the value in roll, so each branch is reached on purpose.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferCodesTest {

	private static final short[] STYLES = {1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4};

	/**
	 * Static so the anonymous Random can read it; with the default 50, nextInt(100) returns 50 and
	 * nextInt(10) returns 0.
	 */
	private static int roll = 50;
	private final SeasonManager sm = SeasonManager.getInstance();
	private League db;
	private GameSession career;
	private Squad human;
	private Squad computer;

	@Before
	public void setUp() {
		Schedule.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return roll % bound;
			}
		};
		// The static value outlives each test, so it is reset here.
		roll = 50;
		db = sm.getDatabase();
		db.reset();
		human = squad((short) 0, false, (short) 6, (short) 5);
		computer = squad((short) 1, true, (short) 5, (short) 6);
		Vector ids = new Vector();
		ids.add(new Integer(0));
		ids.add(new Integer(1));
		db.setStage(new Stage((short) 0, ids, "Liga"), (short) 0);
		SeasonManager.getInstance().getHelper(RuntimeEnvironment.getApplication());
		career = new GameSession();
		career.setCurrentPlayerId((short) 0);
		db.setCoach(career, (short) 0);
	}

	/** The other tests of this run share the game's random source. */
	@After
	public void realRandom() {
		Schedule.random = new Random();
	}

	private Squad squad(short id, boolean computerTeam, short tier, short level) {
		Squad s = new Squad();
		s.setOwnerId(id);
		s.setHomeId((short) 0);
		s.setTier(tier);
		s.setAutoBalance(computerTeam);
		db.putClub(s, id);
		for (short style : STYLES) {
			addHorse(s, style, level);
		}
		return s;
	}

	private Horse addHorse(Squad s, short style, short level) {
		Horse h = new Horse();
		h.setPosition(style);
		h.setLevel(level);
		h.setAge((short) 25);
		h.setClubId(s.getOwnerId());
		db.addPlayer(h, (short) -1);
		s.addUnit(h);
		return h;
	}

	/**
	 * A new matchday gives the career its transfer action back.
	 */
	private short buy(int r, Horse candidate, int money) {
		// The balance and roll are set after the turn advances, so that they hold for this one
		// offer.
		career.advanceTurn();
		career.setBalance(money);
		roll = r;
		return sm.handleCounterOffer(candidate, null);
	}

	@Test
	public void buyingRefusesOnEachCheck() {
		Horse forward = computer.getUnitAt((short) 17);
		assertEquals(-1, sm.handleCounterOffer(null, null));

		career.clearDirty();
		assertEquals(10, sm.handleCounterOffer(forward, null));

		// With no money the buy is refused with 2 and the player goes on cooldown; with enough
		// money the same player then gets 11.
		assertEquals(2, buy(50, forward, 0));
		assertTrue(db.hasCooldown(forward.getHorseId()));
		assertEquals(11, buy(50, forward, 100000000));

		assertEquals(2, sm.handleCounterOffer(human.getUnitAt((short) 0), computer));

		Horse strong = computer.getUnitAt((short) 16);
		strong.setLevel((short) 9);
		// A level-9 player with roll 99 gives 8.
		assertEquals(8, buy(99, strong, 100000000));
	}

	@Test
	public void buyingRefusesAtRandomAndWhenTheSquadIsFull() {
		Horse defender = computer.getUnitAt((short) 3);
		defender.setLevel((short) 5);
		// A level-5 defender with roll 0 gives 7.
		assertEquals(7, buy(0, defender, 100000000));
		// Pairs of {roll, expected code}; 10 + roll/10 picks units 10, 11 and 12, so no player
		// refused earlier in this test is asked again.
		int[][] rolls = {{0, 5}, {10, 3}, {20, 9}};
		for (int[] r : rolls) {
			assertEquals(r[1], buy(r[0], computer.getUnitAt((short) (10 + r[0] / 10)), 100000000));
		}
		// Four more players bring the human squad to 22, and the buy is refused with 12.
		for (int i = 0; i < 4; i++) {
			addHorse(human, (short) 3, (short) 1);
		}
		assertEquals(12, buy(50, computer.getUnitAt((short) 17), 100000000));
	}

	@Test
	public void buyingMovesThePlayerAndPays() {
		Horse forward = computer.getUnitAt((short) 17);
		// The price is read before the move, because it is compared with the balance afterwards.
		int price = forward.getMarketValue();

		assertEquals(6, buy(50, forward, 100000000));
		assertEquals(0, forward.getClubId());
		assertTrue(human.getUnits().contains(new Integer(forward.getHorseId())));
		assertFalse(computer.getUnits().contains(new Integer(forward.getHorseId())));
		// The computer club is back to 18 players after losing one.
		assertEquals(18, computer.getUnitCount());
		assertEquals(100000000 - price, career.getBalance());
		// A completed buy clears the dirty flag, as clearDirty does.
		assertFalse(career.isDirty());
	}

	@Test
	public void sellingCodes() {
		Horse keeper = human.getUnitAt((short) 0);
		assertEquals(-1, sm.handleTransferOffer(null, computer));

		career.clearDirty();
		assertEquals(10, sm.handleTransferOffer(keeper, computer));

		// Pairs of {roll, expected code} for the three refusals of a sale.
		int[][] rolls = {{5, 3}, {15, 4}, {25, 5}};
		for (int[] r : rolls) {
			career.advanceTurn();
			roll = r[0];
			assertEquals(r[1], sm.handleTransferOffer(keeper, computer));
		}

		career.advanceTurn();
		int before = career.getBalance();
		roll = 50;
		// Roll 50 completes the sale: the keeper moves to club 1 and his market value is added to
		// the balance.
		assertEquals(6, sm.handleTransferOffer(keeper, computer));
		assertEquals(1, keeper.getClubId());
		assertEquals(17, human.getUnitCount());
		assertEquals(before + keeper.getMarketValue(), career.getBalance());

		career.advanceTurn();
		// With the squad down to 16, the offer gives 1.
		human.removeUnit(human.getUnitAt((short) 0).getHorseId());
		assertEquals(1, sm.handleTransferOffer(human.getUnitAt((short) 0), computer));
	}

	@Test
	public void youthSigningCodes() {
		// One short of 6 * 200000 gives 2.
		career.setBalance(6 * 200000 - 1);
		assertEquals(2, sm.createScoutOffer().index);

		career.setBalance(100000000);
		// Scouting level 5 also gives 2, even with enough money.
		career.setScoutingLevel((short) 5);
		assertEquals(2, sm.createScoutOffer().index);

		career.setScoutingLevel((short) 0);
		career.clearDirty();
		assertEquals(10, sm.createScoutOffer().index);

		career.advanceTurn();
		career.setBalance(100000000);
		// Roll 0 signs a 17-year-old at level 6 for 1200000, raises the scouting level from 0 to 1
		// and brings the squad from 18 to 19.
		roll = 0;
		SkillEntry entry = sm.createScoutOffer();
		assertEquals(6, entry.index);
		assertNotNull(entry.skill);
		assertEquals(17, entry.skill.getAge());
		assertEquals(6, entry.skill.getLevel());
		assertEquals(19, human.getUnitCount());
		assertEquals(100000000 - 6 * 200000, career.getBalance());
		assertEquals(1, career.getScoutingLevel());

		// Three more players make 22, the same limit that gives 12 when buying.
		for (int i = 0; i < 3; i++) {
			addHorse(human, (short) 3, (short) 1);
		}
		career.advanceTurn();
		assertEquals(12, sm.createScoutOffer().index);
	}
}
