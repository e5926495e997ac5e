/*
 * Checks the results screen opened from the main menu's results button after one match day was
 * played quickly. The tests cover which matchday and competition the list shows, paging limits at
 * both ends, the competition switch, and the rating button with its return. The setup keeps the
 * played pairing and the paging buttons in fields so that each test compares against them.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telrora.afmlite.R;
import com.telrora.stats.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The results screen opened from the main menu (Modus 2) after the first match day. */
@RunWith(RobolectricTestRunner.class)
public class SpielergebnisViewTest {

	/**
	 * Pairing returned by playEventQuickly. It is expected in matchday 1's list and in the ratings
	 * screen.
	 */
	private Pair played;
	private SpielergebnisView results;
	private View next;
	private View previous;

	@Before
	public void openResultsAfterOneMatchDay() throws Exception {
		MatchDayLoopTest.resetSeasonManager();
		MatchDayLoopTest.newGame();
		played = MatchDayLoopTest.playEventQuickly();
		// A fresh main menu is built directly, and its results button leads to the screen under
		// test.
		MainMenuView menu = (MainMenuView) org.robolectric.Robolectric.buildActivity(MainMenuView.class).setup().get();
		menu.findViewById(R.id.SpielergebnisButton).performClick();
		results = (SpielergebnisView) MatchDayLoopTest.open(menu, SpielergebnisView.class).get();
		next = results.findViewById(R.id.SpielergebnisWochevor);
		previous = results.findViewById(R.id.SpielergebnisWochezurueck);
	}

	/**
	 * Searches the whole window on each call instead of keeping one list reference.
	 */
	private MatchListView list() {
		return MatchDayLoopTest.find(results.getWindow().getDecorView(), MatchListView.class);
	}

	@Test
	public void showsTheDaysResultAndRefusesPagingPastEitherEnd() {
		assertEquals(1, results.leagueMatchday);
		assertTrue(list().matches.contains(played));
		// the list takes the height that its parent gives, not the width
		list().measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
		// With an AT_MOST bound of 200, the list still measures the full 200.
		assertEquals(200, list().getMeasuredHeight());
		assertFalse("no matchday before the first", previous.isEnabled());

		// The cap of 50 ends the loop if the next button never disables. From matchday 1 to 34
		// takes 33 taps.
		int pages = 0;
		while (next.isEnabled() && pages < 50) {
			next.performClick();
			pages++;
		}
		assertEquals(34, results.leagueMatchday);
		assertEquals(33, pages);
		assertFalse("no matchday after the last", next.isEnabled());
		assertTrue(previous.isEnabled());
		// the last matchday is a fixture list without results yet
		assertFalse(((Pair) list().matches.firstElement()).isMatched());
	}

	@Test
	public void switchGoesThroughCupAndEuropeanCupBackToTheLeague() {
		// Each tap moves on in the order 1 (league), 2 (cup), 3 (European cup) and back to 1. The
		// first pairing's kind in the list must match competitionType.
		View switchButton = results.findViewById(R.id.SpielergebnisSpielartwechsel);
		switchButton.performClick();
		assertEquals(2, results.competitionType);
		assertEquals(2, ((Pair) list().matches.firstElement()).getKind());
		switchButton.performClick();
		assertEquals(3, results.competitionType);
		assertEquals(3, ((Pair) list().matches.firstElement()).getKind());
		switchButton.performClick();
		assertEquals(1, results.competitionType);
		assertTrue(list().matches.contains(played));
	}

	@Test
	public void ratingButtonShowsThePlayedMatchAndComesBack() {
		// Rating is enabled on the played matchday. The ratings screen's MatchStatsView must show
		// the played pairing, and its back button finishes it.
		View rating = results.findViewById(R.id.SpielergebnisSpielerbewertung);
		assertTrue(rating.isEnabled());
		rating.performClick();
		SpielerbewertungView ratings = (SpielerbewertungView) MatchDayLoopTest.open(results, SpielerbewertungView.class).get();
		assertEquals(played, MatchDayLoopTest.find(ratings.getWindow().getDecorView(), MatchStatsView.class).match);
		ratings.findViewById(R.id.SpielerbewertungZurueck).performClick();
		assertTrue(ratings.isFinishing());

		// an unplayed matchday has nothing to rate
		next.performClick();
		// One tap forward shows matchday 2, which is not played yet, so rating is disabled.
		assertFalse(rating.isEnabled());

		results.findViewById(R.id.SpielergebnisZurueck).performClick();
		assertTrue(results.isFinishing());
	}
}
