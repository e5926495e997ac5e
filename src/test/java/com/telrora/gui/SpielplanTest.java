/*
 * Checks the schedule screen in Modus 0 after a new game and one played event. The first row shows
 * the played league match's score, teams and label, and the second row shows an unplayed match of
 * the human's club. Tapping an unplayed row only shows a toast, while the played row opens its
 * ratings with Modus 3, Spieltyp 1 and Spieltag 1. The setup reuses SaisonEndeTest's reset, which
 * clears the season manager singleton and seeds Schedule.random with 7.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpielplanTest {

	@Before
	public void freshGame() throws Exception {
		new SaisonEndeTest().freshGame();
	}

	/**
	 * Text of one child of a row view, by id.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void playedMatchShowsItsScoreAndOpensItsRatings() {
		// No career and the last club row, as in NewGameViewTest, so the human's club is in stage
		// 0.
		NewGameViewTest.newGame("Tester", false, -1);
		SaisonEndeTest.playEvent();
		SeasonManager sm = SeasonManager.getInstance();
		// The human's first-league pairing must now hold a result.
		Pair played = sm.getTeam((short) 0).findPairing(sm.getCareer().getCurrentPlayerId());
		assertTrue(played.isMatched());

		Bundle b = new Bundle();
		b.putShort("Modus", (short) 0);
		SpielplanView schedule = Robolectric.buildActivity(SpielplanView.class, new Intent().putExtras(b)).setup().get();
		ListView list = (ListView) schedule.findViewById(R.id.SpielplanListView);
		// One row per event, 44 in all, the same count at which SaisonEndeTest.playSeason stops.
		assertEquals(44, list.getCount());

		// the first event is the played league match with its score, the second one is to come
		View first = list.getAdapter().getView(0, null, list);
		// Runs of spaces in the score line collapse to one, so a 2 to 1 result compares as "2 :
		// 1".
		assertEquals(played.getDx() + " : " + played.getDy(), text(first, R.id.SpielplanRowZeile3).trim().replaceAll(" +", " "));
		assertEquals(played.getSquareA().getName() + " - " + played.getSquareB().getName(), text(first, R.id.SpielplanRowZeile2));
		assertTrue(text(first, R.id.SpielplanRowZeile1).startsWith(schedule.getString(R.string.Ligaspiel) + " 1."));
		View second = list.getAdapter().getView(1, null, list);
		// An unplayed match leaves the score line empty.
		assertEquals("", text(second, R.id.SpielplanRowZeile3));
		assertTrue(text(second, R.id.SpielplanRowZeile2).contains(sm.getCareer().getCurrentPlayer().getName()));

		// a match to come only tells so; the played one opens its ratings
		while (shadowOf(schedule).getNextStartedActivity() != null) {
		}
		// Rows come from the adapter with no recycled view. Started activities were drained first,
		// so none counts as coming from this tap.
		list.performItemClick(second, 1, 1);
		assertEquals(schedule.getString(R.string.SpielNochNichtStattgefunden), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(schedule).getNextStartedActivity());
		// The played row starts SpielerbewertungView. Each extra's default of 0 makes a missing
		// value fail.
		list.performItemClick(first, 0, 0);
		Intent rating = shadowOf(schedule).getNextStartedActivity();
		assertEquals(SpielerbewertungView.class.getName(), rating.getComponent().getClassName());
		assertEquals(3, rating.getShortExtra("Modus", (short) 0));
		assertEquals(1, rating.getShortExtra("Spieltyp", (short) 0));
		assertEquals(1, rating.getShortExtra("Spieltag", (short) 0));

		// The back button finishes the schedule screen.
		schedule.findViewById(R.id.SpielplanZurueck).performClick();
		assertTrue(schedule.isFinishing());
	}
}
