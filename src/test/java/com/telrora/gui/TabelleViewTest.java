/*
 * Each test starts from a reset SeasonManager and a new game built by MatchDayLoopTest. The first
 * starts a day from the main menu, plays it, then opens the table from a new menu and checks the
 * standings' items, their height under an exact measure spec, the human club's goals and points,
 * and that drawing gives one arrow bitmap for each club whose marker differs from its position.
 * The second presses back on a Modus 1 table early in the season and again once the event index
 * reaches 44, when it leads to SpielerSkillChangeView.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Pair;
import com.telrora.stats.Squad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The league table: from the main menu (Modus 2) and as the last step of a match day (Modus 1). */
@RunWith(RobolectricTestRunner.class)
public class TabelleViewTest {

	@Before
	public void newGame() throws Exception {
		MatchDayLoopTest.resetSeasonManager();
		MatchDayLoopTest.newGame();
	}

	/**
	 * The mode travels as a short extra named "Modus"; the tests pass 1.
	 */
	private static TabelleView table(short mode) {
		Bundle extras = new Bundle();
		extras.putShort("Modus", mode);
		return Robolectric.buildActivity(TabelleView.class, new Intent().putExtras(extras)).setup().get();
	}

	/** Counts the arrows the table draws. */
	static final class ArrowCanvas extends Canvas {
		/**
		 * Counts calls of this four-argument drawBitmap; each is taken as one arrow.
		 */
		int arrows;

		ArrowCanvas() {
			super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			arrows++;
		}
	}

	@Test
	public void showsTheHumanDivisionWithTheDaysPointsAndWhoMoved() {
		// the main menu starts the day and keeps the table positions before it
		MainMenuView start = Robolectric.buildActivity(MainMenuView.class).setup().get();
		start.findViewById(R.id.SpielStartenButton).performClick();
		// The click only records the intent; the match itself is played by playEventQuickly.
		assertEquals(MatchView.class.getName(), org.robolectric.Shadows.shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		Pair played = MatchDayLoopTest.playEventQuickly();
		Squad human = MatchDayLoopTest.humanClub();

		MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
		menu.findViewById(R.id.TabelleButton).performClick();
		TabelleView table = (TabelleView) MatchDayLoopTest.open(menu, TabelleView.class).get();
		LeagueStandingsView standings = MatchDayLoopTest.find(table.getWindow().getDecorView(), LeagueStandingsView.class);
		// One row per player of the human division.
		assertEquals(MatchDayLoopTest.humanDivision().getPlayerCount(), standings.items.size());
		assertTrue(standings.items.contains(human));
		// the table takes the height that its parent gives, not the width
		standings.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		assertEquals(200, standings.getMeasuredHeight());
		// Identity comparison: the human club is home when it is square A.
		boolean home = played.getSquareA() == human;
		short goalsFor = home ? played.getDx() : played.getDy();
		short goalsAgainst = home ? played.getDy() : played.getDx();
		assertEquals(goalsFor, human.getGoalsFor());
		assertEquals(goalsAgainst, human.getGoalsAgainst());
		// After one day the points are those of that match alone: a 2:2 gives 1, a 2:1 gives 3.
		assertEquals(goalsFor > goalsAgainst ? 3 : (goalsFor == goalsAgainst ? 1 : 0), human.getPoints());
		int moved = 0;
		for (Object o : standings.items) {
			Squad club = (Squad) o;
			// Each listed club must carry a marker, not -1, from the start of the day.
			assertTrue(club.getMarker() != -1);
			// A club counts as moved when its marker differs from its position, e.g. marker 3 and
			// position 5.
			if (club.getMarker() != club.getPosition()) moved++;
		}
		ArrowCanvas canvas = new ArrowCanvas();
		standings.draw(canvas);
		assertTrue(moved > 0);
		// Exactly one arrow per moved club.
		assertEquals(moved, canvas.arrows);

		table.findViewById(R.id.TabelleZurueck).performClick();
		assertTrue(table.isFinishing());
		// From the menu, back only finishes the table and starts nothing.
		assertEquals(null, org.robolectric.Shadows.shadowOf(table).getNextStartedActivity());
	}

	@Test
	public void afterTheSeasonsLastEventTheTableLeadsToTheSeasonEnd() {
		TabelleView table = table((short) 1);
		table.findViewById(R.id.TabelleZurueck).performClick();
		// Early in the season the back button leads on to the main menu.
		MatchDayLoopTest.open(table, MainMenuView.class);

		// The loop ends only if these calls raise getEventIndex up to 44.
		while (SeasonManager.getInstance().getEventIndex() < 44) {
			SeasonManager.getInstance().getPendingEvents();
		}
		table = table((short) 1);
		table.findViewById(R.id.TabelleZurueck).performClick();
		assertTrue(table.isFinishing());
		assertEquals(SpielerSkillChangeView.class.getName(), org.robolectric.Shadows.shadowOf(table).getNextStartedActivity().getComponent().getClassName());
	}
}
