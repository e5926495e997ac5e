/*
 * Checks that after one played match day the league statistics screen counts the human club's
 * result in its streak rows and shows the balance. The game comes from SaisonEndeTest's fresh
 * setup and NewGameViewTest.newGame, one event is played, and the score is read from the pairing
 * of team 0 that holds the human player. The LeagueStatsView is found in the activity's view tree,
 * laid out 480 pixels wide and drawn onto a TextCanvas, which records each drawText call with its
 * baseline so that rows can be read back by label.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Pair;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatistikTest {

	/** Keeps each text drawn with the height of its baseline. */
	static final class TextCanvas extends Canvas {
		/**
		 * Parallel to ys: entry i of ys is the baseline of entry i here.
		 */
		final List<String> texts = new ArrayList<String>();
		final List<Float> ys = new ArrayList<Float>();

		TextCanvas() {
			super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Only this drawText overload is recorded, and nothing is painted.
			texts.add(text);
			ys.add(y);
		}

		/** The texts drawn on the row of the given label. */
		List<String> row(String label) {
			List<String> row = new ArrayList<String>();
			// indexOf takes the first text equal to the label; a label that was never drawn gives
			// -1 and ys.get throws.
			float y = ys.get(texts.indexOf(label));
			for (int i = 0; i < texts.size(); i++) {
				// Rows match by exact float equality: with the label at y 120.0, every text at
				// 120.0 is collected in draw order.
				if (ys.get(i) == y) {
					row.add(texts.get(i));
				}
			}
			return row;
		}
	}

	static LeagueStatsView find(View view) {
		if (view instanceof LeagueStatsView) {
			return (LeagueStatsView) view;
		}
		// Depth first; the first LeagueStatsView found wins, and null comes back if there is none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			LeagueStatsView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Before
	public void freshGame() throws Exception {
		new SaisonEndeTest().freshGame();
	}

	@Test
	public void playedMatchDayShowsInTheStreaks() {
		NewGameViewTest.newGame("Tester", false, -1);
		SaisonEndeTest.playEvent();
		SeasonManager sm = SeasonManager.getInstance();
		short human = sm.getCareer().getCurrentPlayerId();
		Pair played = sm.getTeam((short) 0).findPairing(human);
		// The pairing keeps one score per side, dx for square A; a human owning A with dx 2 and dy
		// 1 gives own 2 and other 1.
		int own = played.getSquareA().getOwnerId() == human ? played.getDx() : played.getDy();
		int other = played.getSquareA().getOwnerId() == human ? played.getDy() : played.getDx();

		StatistikView screen = Robolectric.buildActivity(StatistikView.class).setup().get();
		LeagueStatsView stats = find(screen.getWindow().getDecorView());
		// An unspecified height lets the view measure its whole content.
		stats.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		stats.layout(0, 0, 480, stats.getMeasuredHeight());
		TextCanvas canvas = new TextCanvas();
		stats.draw(canvas);

		// one match: its result row reads 1 (1) in the total column, the others 0 (0)
		int result = own > other ? R.string.AnzahlSiege : (own < other ? R.string.AnzahlNiederlagen : R.string.AnzahlUnendschieden);
		// For a 2:1 win, result is AnzahlSiege, so that row ends in "1 (1)" and the loss and draw
		// rows in "0 (0)".
		for (int label : new int[] {R.string.AnzahlSiege, R.string.AnzahlNiederlagen, R.string.AnzahlUnendschieden}) {
			List<String> row = canvas.row(screen.getString(label));
			assertEquals(label == result ? "1 (1)" : "0 (0)", row.get(row.size() - 1));
		}
		List<String> unbeaten = canvas.row(screen.getString(R.string.AnzahlNichtVerloren));
		// Unbeaten counts wins and draws, hence own >= other.
		assertEquals(own >= other ? "1 (1)" : "0 (0)", unbeaten.get(unbeaten.size() - 1));
		assertTrue(canvas.texts.contains(GuiHelper.formatThousands(sm.getCareer().getBalance())));

		screen.findViewById(R.id.StatistikZurueck).performClick();
		assertTrue(screen.isFinishing());
	}
}
