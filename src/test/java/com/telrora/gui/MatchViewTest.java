/*
 * Exercises the live match screen's controls under Robolectric. Each test resets the season
 * manager, starts a new game, taps the main menu's start button and opens the MatchView that this
 * leads to. The test then taps buttons and checks the screen's fields, the enabled and visible
 * state of its views, and the settings stored through the season manager's helper. The activity
 * controller is kept so that tests can give the window focus and the teardown can pause the match.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The live match's controls: speed, header size, pause and play, substitution. */
@RunWith(RobolectricTestRunner.class)
public class MatchViewTest {

	/**
	 * Lifecycle handle of the opened match. It is used for window focus in the tests and for the
	 * pause in leaveMatch.
	 */
	private ActivityController<? extends Activity> controller;
	private MatchView match;

	@Before
	public void startMatch() throws Exception {
		// The reset comes first so that the new game is not built on the season manager state of
		// an earlier test.
		MatchDayLoopTest.resetSeasonManager();
		MainMenuView menu = MatchDayLoopTest.newGame();
		menu.findViewById(R.id.SpielStartenButton).performClick();
		controller = MatchDayLoopTest.open(menu, MatchView.class);
		match = (MatchView) controller.get();
	}

	@After
	public void leaveMatch() {
		// Pausing stops the match timer, so no step of this match runs in the next test.
		controller.pause();
	}

	/**
	 * Reads a stored setting through the helper bound to the match screen, passing null as the
	 * default.
	 */
	private String setting(String key) {
		return SeasonManager.getInstance().getHelper(match).getSetting(key, null);
	}

	@Test
	public void speedGoesOneLevelPerTapWithinOneToFiveAndIsStored() {
		View faster = match.findViewById(R.id.SchnellerButton);
		View slower = match.findViewById(R.id.LangsamerButton);
		// Three taps reach the top level 5, so the screen starts at level 2 (5 - 3). At 5 the
		// faster button is disabled and the level is stored as the string "5".
		for (int i = 0; i < 3; i++) {
			faster.performClick();
		}
		assertEquals(5, match.speedLevel);
		assertFalse(faster.isEnabled());
		assertEquals("5", setting("MatchView.Matchspeed"));
		// Four taps take the level from 5 down to the bottom level 1. This disables the slower
		// button, enables the faster one again and stores "1".
		for (int i = 0; i < 4; i++) {
			slower.performClick();
		}
		assertEquals(1, match.speedLevel);
		assertFalse(slower.isEnabled());
		assertTrue(faster.isEnabled());
		assertEquals("1", setting("MatchView.Matchspeed"));
	}

	@Test
	public void headerTapSwitchesBetweenLargeAndSmallAndIsStored() {
		View large = match.findViewById(R.id.MatchViewLargeHeader);
		View small = match.findViewById(R.id.MatchViewSmallHeader);
		// Tapping the large header hides it and shows the small one, and the choice is stored as
		// "false". Tapping the small header brings the large one back and stores "true".
		large.performClick();
		assertEquals(View.GONE, large.getVisibility());
		assertEquals(View.VISIBLE, small.getVisibility());
		assertEquals("false", setting("MatchView.ShowLargeHeader"));
		small.performClick();
		assertEquals(View.VISIBLE, large.getVisibility());
		assertEquals("true", setting("MatchView.ShowLargeHeader"));
	}

	@Test
	public void pauseStopsAtTheNextStepAndPlayGoesOn() throws Exception {
		match.findViewById(R.id.SchnellerButton).performClick();
		// Gaining window focus is what puts the screen into currentState 2 here.
		controller.windowFocusChanged(true);
		assertEquals(2, match.currentState);
		View pause = match.findViewById(R.id.PauseButton);
		pause.performClick();
		// The pause takes effect only at the next step, so the test waits for currentState 4
		// instead of checking right after the tap.
		MatchDayLoopTest.waitForState(match, 4, 10000);
		assertTrue(pause.isEnabled());
		// The same button now resumes the match, so the state is back to 2 right away.
		pause.performClick();
		assertEquals(2, match.currentState);
		// nothing pending, so the stop opened no lineup
		assertEquals(null, shadowOf(match).getNextStartedActivity());
	}

	@Test
	public void substitutionOpensTheLineupInModusTwoAtTheNextStop() throws Exception {
		controller.windowFocusChanged(true);
		// The substitution is only requested here. The lineup opens when the match reaches
		// currentState 4, and it is started as AufstellungView with Modus 2. The default of 0
		// makes a missing extra fail the check.
		match.findViewById(R.id.AuswechslungButton).performClick();
		MatchDayLoopTest.waitForState(match, 4, 10000);
		Intent lineup = shadowOf(match).getNextStartedActivity();
		assertEquals(AufstellungView.class.getName(), lineup.getComponent().getClassName());
		assertEquals(2, lineup.getShortExtra("Modus", (short) 0));
	}
}
