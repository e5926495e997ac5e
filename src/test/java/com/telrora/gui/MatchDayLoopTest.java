package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telrora.afmlite.R;
import com.telrora.core.MatchEventGenerator;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Pair;
import com.telrora.stats.Round;
import com.telrora.stats.Squad;
import com.telrora.stats.Stage;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * One whole match day as the player goes through it: main menu, live match, ratings, results,
 * table, main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchDayLoopTest {

	@Before
	public void freshSeasonManager() throws Exception {
		resetSeasonManager();
	}

	/**
	 * The manager is a process-wide singleton; each test starts a game of its own. The settings
	 * get the application context, as the load screen gives them when the app starts.
	 */
	static void resetSeasonManager() throws Exception {
		Field instance = SeasonManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SeasonManager.getInstance().getHelper(RuntimeEnvironment.getApplication());
	}

	/** A new career game made on the new-game screen; returns the main menu it opens. */
	static MainMenuView newGame() {
		return newGame(true);
	}

	/** Without a career the club stays in the first division and plays the national cup. */
	static MainMenuView newGame(boolean career) {
		NewGameView newGame = Robolectric.buildActivity(NewGameView.class).setup().get();
		((EditText) newGame.findViewById(R.id.NewGameSpielername)).setText("Tester");
		((CheckBox) newGame.findViewById(R.id.Karriere)).setChecked(career);
		newGame.startNewGame(0);
		Intent clubChoice = shadowOf(newGame).getNextStartedActivity();
		short clubId = SeasonManager.getInstance().getDatabase().findStage((short) 0).getPlayerAt((short) 0).getOwnerId();
		shadowOf(newGame).receiveResult(clubChoice, Activity.RESULT_OK, new Intent().putExtra("VereinID", clubId));
		return (MainMenuView) open(newGame, MainMenuView.class).get();
	}

	/** Builds the activity last started by from, after checking it is of the expected class. */
	static ActivityController<? extends Activity> open(Activity from, Class<? extends Activity> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " opened nothing", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup();
	}

	/** Lets the match timer run until the match is over. */
	static void playToEnd(MatchView match) throws InterruptedException {
		waitForState(match, 5, 180000);
	}

	/** Runs the work the match timer posts until the match is in the given state. */
	static void waitForState(MatchView match, int state, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (match.currentState != state && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("match state", state, match.currentState);
	}

	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static Squad humanClub() {
		return SeasonManager.getInstance().getCareer().getCurrentPlayer();
	}

	static Stage humanDivision() {
		return SeasonManager.getInstance().getDatabase().findStage(humanClub().getHomeId());
	}

	static int pointsOf(Stage stage) {
		int points = 0;
		for (Iterator it = stage.getRankedPlayers().iterator(); it.hasNext();) {
			points += ((Squad) it.next()).getPoints();
		}
		return points;
	}

	/**
	 * Plays the next event without the live screen: the human's match is played out the way the
	 * computer clubs' matches are, then the day is finished as the results screen does.
	 */
	static Pair playEventQuickly() {
		SeasonManager manager = SeasonManager.getInstance();
		for (Iterator it = manager.getPendingEvents().iterator(); it.hasNext();) {
			Pair pair = (Pair) it.next();
			if (!pair.getSquareA().isAutoBalance() || !pair.getSquareB().isAutoBalance()) {
				MatchEventGenerator engine = new MatchEventGenerator();
				engine.generateAllEvents(pair);
				engine.updateTeamStats(pair);
			}
		}
		manager.finishGame();
		return humanDivision().findPairing(humanClub().getOwnerId());
	}

	/** Starts the live match from the main menu and lets the timer play it at the fastest speed. */
	static MatchView playLiveMatch(MainMenuView menu) throws InterruptedException {
		menu.findViewById(R.id.SpielStartenButton).performClick();
		ActivityController<? extends Activity> matchController = open(menu, MatchView.class);
		MatchView match = (MatchView) matchController.get();
		// fastest speed, then the timer plays the match
		for (int i = 0; i < 3; i++) {
			match.findViewById(R.id.SchnellerButton).performClick();
		}
		matchController.windowFocusChanged(true);
		playToEnd(match);
		return match;
	}

	/** Plays the first match day from the main menu back to the main menu. */
	static MainMenuView playMatchDay(MainMenuView menu) throws InterruptedException {
		MatchView match = playLiveMatch(menu);

		// OK leaves the finished match for the ratings
		match.findViewById(R.id.PauseButton).performClick();
		Activity rating = open(match, SpielerbewertungView.class).get();
		assertEquals(1, rating.getIntent().getShortExtra("Modus", (short) 0));
		rating.findViewById(R.id.SpielerbewertungZurueck).performClick();

		Activity results = open(rating, SpielergebnisView.class).get();
		assertEquals(1, results.getIntent().getShortExtra("Modus", (short) 0));
		assertEquals(0, results.getIntent().getShortExtra("Woche", (short) -1));
		MatchListView list = find(results.getWindow().getDecorView(), MatchListView.class);
		assertTrue("the day's league results", list.matches.contains(SeasonManager.getInstance().getDatabase().findStage(humanClub().getHomeId()).findPairing(humanClub().getOwnerId())));
		results.findViewById(R.id.SpielergebnisZurueck).performClick();

		Activity table = open(results, TabelleView.class).get();
		assertEquals(1, table.getIntent().getShortExtra("Modus", (short) 0));
		table.findViewById(R.id.TabelleZurueck).performClick();
		return (MainMenuView) open(table, MainMenuView.class).get();
	}

	@Test
	public void matchDayGoesThroughEveryScreenBackToTheMainMenu() throws Exception {
		MainMenuView menu = newGame();
		assertEquals(0, SeasonManager.getInstance().getEventIndex());
		assertEquals(0, pointsOf(humanDivision()));

		playMatchDay(menu);

		assertEquals(1, SeasonManager.getInstance().getEventIndex());
		Stage division = humanDivision();
		// nine matches of an 18-club division give at least two points each
		assertTrue("table changed", pointsOf(division) >= 2 * division.getPlayerCount() / 2);
		Pair played = division.findPairing(humanClub().getOwnerId());
		assertTrue(played.isMatched());
		short goalsFor = played.getSquareA() == humanClub() ? played.getDx() : played.getDy();
		assertEquals(goalsFor, humanClub().getGoalsFor());

		String slot = SeasonManager.getInstance().getCareer().getName();
		assertTrue("game saved", Arrays.asList(menu.fileList()).contains(slot));
		assertTrue(SeasonManager.getInstance().loadGame(menu, slot, false));
		assertEquals(1, SeasonManager.getInstance().getEventIndex());
	}

	@Test
	public void cupDayMovesTheCupOnAndSkipsTheTable() throws Exception {
		newGame(false);
		// events 0 to 4 are league days, event 5 the first cup round
		while (SeasonManager.getInstance().getEventIndex() < 5) {
			playEventQuickly();
		}
		Round cup = SeasonManager.getInstance().getDatabase().findGroup((short) 0);
		assertTrue(cup.containsId(humanClub().getOwnerId()));
		MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();

		MatchView match = playLiveMatch(menu);
		assertEquals(2, cup.getRound());

		match.findViewById(R.id.PauseButton).performClick();
		Activity rating = open(match, SpielerbewertungView.class).get();
		Pair played = find(rating.getWindow().getDecorView(), MatchStatsView.class).match;
		assertEquals(2, played.getKind());
		rating.findViewById(R.id.SpielerbewertungZurueck).performClick();

		SpielergebnisView results = (SpielergebnisView) open(rating, SpielergebnisView.class).get();
		assertEquals(2, results.competitionType);
		assertTrue(find(results.getWindow().getDecorView(), MatchListView.class).matches.contains(played));
		results.findViewById(R.id.SpielergebnisZurueck).performClick();
		open(results, MainMenuView.class);
		assertEquals(6, SeasonManager.getInstance().getEventIndex());
	}
}
