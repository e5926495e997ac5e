/*
 * Robolectric tests that drive the lineup screen on a game made by TransferTest.newGame(), whose
 * human club setUp keeps in ownId and own. Each test sets players' lineup spots through the
 * SeasonManager database, opens the screen with open(mode), then acts by clicks, synthetic touch
 * sequences or the back key. It then checks spots, card layout and the message text. Spot 33 is
 * the bench in every check here, and any spot below 33 counts as the pitch; the helpers read own,
 * so they only work after setUp has run.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Horse;
import com.telrora.stats.Squad;

import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lineup screen: auto lineup, dragging a card, leaving with an invalid lineup.
 */
@RunWith(RobolectricTestRunner.class)
public class AufstellungViewTest {

	/**
	 * Id of the human club, renewed by setUp for each test and passed to the screen as "VereinID".
	 */
	short ownId;
	/**
	 * The human club's squad; its units are Integer player ids, which the helper player(Object)
	 * resolves.
	 */
	Squad own;

	@Before
	public void setUp() {
		ownId = TransferTest.newGame();
		own = SeasonManager.getInstance().getClub(ownId);
	}

	/**
	 * Opens the screen for the own club in the given "Modus": 1 in the pre-match tests, 2 during a
	 * running match.
	 */
	private AufstellungView open(short mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AufstellungView.class);
		Bundle b = new Bundle();
		b.putShort("Modus", mode);
		b.putShort("VereinID", ownId);
		intent.putExtras(b);
		// setup() takes the activity through create, start and resume, and visible() attaches its
		// window.
		ActivityController<AufstellungView> controller = Robolectric.buildActivity(AufstellungView.class, intent).setup().visible();
		// Runs whatever the screen posted to the main looper while it was being created, so the
		// checks see the finished layout.
		ShadowLooper.idleMainLooper();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	private Horse player(Object id) {
		// The cast fails with ClassCastException for any unit that is not an Integer, and the id
		// is narrowed to short for the database lookup.
		return SeasonManager.getInstance().getDatabase().getPlayer(((Integer) id).shortValue());
	}

	private int countOnPitch() {
		int n = 0;
		for (Iterator it = own.getUnits().iterator(); it.hasNext();) {
			// A spot below 33 counts as on the pitch; the bench value 33 and the higher
			// substituted-off value 42 are both excluded.
			if (player(it.next()).getLineupSpot() < 33) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Sends one touch event with equal down and event times and no meta state, straight to the
	 * card, then returns the event to the pool with recycle().
	 */
	private static void touch(View card, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		card.dispatchTouchEvent(e);
		e.recycle();
	}

	private PlayerCardView card(AufstellungView view, Horse player) {
		RelativeLayout pitch = (RelativeLayout) view.findViewById(R.id.AufstellungLayout);
		for (int i = 0; i < pitch.getChildCount(); i++) {
			// Players are matched by identity (==), so the card must hold the same Horse object
			// the database returns.
			if (pitch.getChildAt(i) instanceof PlayerCardView && ((PlayerCardView) pitch.getChildAt(i)).getPlayer() == player) {
				return (PlayerCardView) pitch.getChildAt(i);
			}
		}
		// Null when no card on the pitch layout shows the player; callers then fail on
		// getLayoutParams().
		return null;
	}

	@Test
	public void autoLineupGivesElevenWithOneKeeper() {
		// everybody on the bench first
		for (Iterator it = own.getUnits().iterator(); it.hasNext();) {
			player(it.next()).setLineupSpot((short) 33);
		}
		AufstellungView view = open((short) 1);
		assertEquals(0, countOnPitch());

		view.findViewById(R.id.AufstellungAutoaufstellung).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The auto-lineup dialog lists six formations, and item index 3 is the one the test takes
		// as 4-3-3.
		assertEquals(6, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(3); // 4-3-3
		// Lets the work posted by the item click finish before the spots are counted.
		ShadowLooper.idleMainLooper();

		assertEquals(11, countOnPitch());
		int keepers = 0, strikers = 0;
		for (Iterator it = own.getUnits().iterator(); it.hasNext();) {
			Horse h = player(it.next());
			if (h.getLineupSpot() == 1) {
				keepers++;
				assertEquals(1, h.getPosition());
			}
			// The spot is checked against 33 first, so only pitch spots reach getSpotCategory.
			// Category 4 must appear three times, one for each striker of 4-3-3.
			if (h.getLineupSpot() < 33 && Horse.getSpotCategory(h.getLineupSpot()) == 4) {
				strikers++;
			}
		}
		assertEquals(1, keepers);
		assertEquals(3, strikers);
		// the cards follow: eleven of them are on pitch spots, not in the bench column
		assertEquals("", ((TextView) view.findViewById(R.id.AufstellungMeldung)).getText().toString());
	}

	@Test
	public void showsTheTeamStrengthAndOpensWithNobodyOnTheBench() {
		// every player on a pitch spot: the bench column has nobody to space out
		short spot = 1;
		for (Iterator it = own.getUnits().iterator(); it.hasNext();) {
			// Post-increment gives the first unit spot 1, the second spot 2 and so on.
			player(it.next()).setLineupSpot(spot++);
		}
		AufstellungView view = open((short) 1);
		RelativeLayout pitch = (RelativeLayout) view.findViewById(R.id.AufstellungLayout);
		int cards = 0;
		TextView stats = null;
		for (int i = 0; i < pitch.getChildCount(); i++) {
			if (pitch.getChildAt(i) instanceof PlayerCardView) {
				cards++;
			} else if (pitch.getChildAt(i).getId() == 1) {
				stats = (TextView) pitch.getChildAt(i);
			}
		}
		assertEquals(own.getUnitCount(), cards);
		// the strength values stand on the pitch: total, attack, midfield, defence, keeper
		assertEquals(5, stats.getText().toString().split("\n").length);
	}

	@Test
	public void reserveKeeperCountsOneOnAFieldSpotAsWhenPlacedThere() {
		for (Iterator it = own.getUnits().iterator(); it.hasNext();) {
			Horse h = player(it.next());
			// Takes the first benched player whose position is 1, checks his factor for field spot
			// 15 before and after moving him there, then stops.
			if (h.getPosition() == 1 && h.getLineupSpot() == 33) {
				assertEquals(1f, h.getTypeFactor((short) 15), 0f);
				h.setLineupSpot((short) 15);
				assertEquals(1f, h.getTypeFactor((short) 15), 0f);
				return;
			}
		}
		throw new AssertionError("no reserve keeper");
	}

	@Test
	public void draggedCardTakesThePosition() {
		AufstellungView view = open((short) 1);
		Horse reserve = null;
		for (Iterator it = own.getUnits().iterator(); it.hasNext();) {
			Horse h = player(it.next());
			// The loop does not break, so the last benched player with position 4 in unit order is
			// used.
			if (h.getLineupSpot() == 33 && h.getPosition() == 4) {
				reserve = h;
			}
		}
		assertNotNull(reserve);
		PlayerCardView card = card(view, reserve);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card.getLayoutParams();
		// Bench cards sit to the right of benchX, so a bench card's left margin is larger than it.
		assertTrue(lp.leftMargin > AufstellungView.benchX);

		// centre forward spot: 50 % across, 20 % down the pitch part
		int x = AufstellungView.benchX * 50 / 100;
		int y = AufstellungView.benchY * 20 / 100;
		touch(card, MotionEvent.ACTION_DOWN, lp.leftMargin + 5, lp.topMargin + 5);
		touch(card, MotionEvent.ACTION_MOVE, x, y);
		touch(card, MotionEvent.ACTION_UP, x, y);

		// Spot 28 is the spot the screen assigns to this drop point.
		assertEquals(28, reserve.getLineupSpot());
		// After the drop the card is centred on the drop x, so its margin is x minus half a cell.
		assertEquals(x - AufstellungView.cellWidth / 2, ((RelativeLayout.LayoutParams) card.getLayoutParams()).leftMargin);

		// and back to the bench
		touch(card, MotionEvent.ACTION_DOWN, x, y);
		// The centre of the rightmost cell column, which lies in the bench area.
		int right = view.findViewById(R.id.AufstellungLayout).getWidth() - AufstellungView.cellWidth / 2;
		touch(card, MotionEvent.ACTION_UP, right, AufstellungView.benchY / 2);
		assertEquals(33, reserve.getLineupSpot());
	}

	@Test
	public void backWithSuspendedPlayerKeepsTheScreen() {
		AufstellungView view = open((short) 1);
		Horse starter = null;
		for (Iterator it = own.getUnits().iterator(); it.hasNext();) {
			Horse h = player(it.next());
			// Spot 1 is skipped, so the starter is an outfield player; the last match in unit
			// order wins.
			if (h.getLineupSpot() > 1 && h.getLineupSpot() < 33) {
				starter = h;
			}
		}
		// Kind 1 is asserted before the suspension is set, so the later checks run on that kind of
		// team.
		assertEquals(1, view.team.getKind());
		starter.setSuspension1((short) 2);

		// With a suspended player on the pitch, back must keep the screen open, show the
		// suspended-or-injured message and disable the back button.
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(view.isFinishing());
		assertEquals(view.getString(R.string.Aufstellung_gesperrteverletzteSpieler),
				((TextView) view.findViewById(R.id.AufstellungMeldung)).getText().toString());
		assertFalse(view.findViewById(R.id.AufstellungZurueck).isEnabled());

		// Once the suspension is cleared, the same key press finishes the screen.
		starter.setSuspension1((short) 0);
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(view.isFinishing());
	}

	@Test
	public void substitutionsCountDuringTheMatch() {
		// A current match has to be set before the screen opens in mode 2; the fixture is the
		// career's next one.
		SeasonManager.getInstance().setCurrentMatch(SeasonManager.getInstance().findNextFixture(SeasonManager.getInstance().getCareer()));
		AufstellungView view = open((short) 2);
		assertEquals(View.INVISIBLE, view.findViewById(R.id.AufstellungAutoaufstellung).getVisibility());

		// four reserves replace four outfield starters
		java.util.Vector starters = new java.util.Vector();
		for (Iterator it = own.getUnits().iterator(); it.hasNext();) {
			Horse h = player(it.next());
			if (h.getLineupSpot() > 1 && h.getLineupSpot() < 33) {
				starters.add(h);
			}
		}
		int done = 0;
		// Stops once four substitutions are done or the units run out; the count check below
		// catches the second case.
		for (Iterator it = own.getUnits().iterator(); it.hasNext() && done < 4;) {
			Horse in = player(it.next());
			// Only benched players who are not keepers (position 1) come on.
			if (in.getLineupSpot() != 33 || in.getPosition() == 1) {
				continue;
			}
			Horse out = (Horse) starters.get(done);
			short spot = out.getLineupSpot();
			PlayerCardView card = card(view, in);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card.getLayoutParams();
			// Drops each card on the centre of the starter's spot, as the position picker lays it
			// out.
			int[] xy = spotCentre(view, spot);
			touch(card, MotionEvent.ACTION_DOWN, lp.leftMargin + 5, lp.topMargin + 5);
			touch(card, MotionEvent.ACTION_UP, xy[0], xy[1]);
			assertEquals(spot, in.getLineupSpot());
			// The replaced starter takes spot 42, distinct from the bench value 33.
			assertEquals(42, out.getLineupSpot());
			done++;
		}
		assertEquals(4, done);
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// After four substitutions, back keeps the screen and shows the too-many-substitutions
		// message.
		assertFalse(view.isFinishing());
		assertEquals(view.getString(R.string.Aufstellung_zuvieleAuswechselungen),
				((TextView) view.findViewById(R.id.AufstellungMeldung)).getText().toString());
	}

	/** The centre of a pitch spot, as the position picker places it. */
	private static int[] spotCentre(AufstellungView view, short spot) {
		// A fresh picker on the same activity rebuilds the spot layout; an unknown number makes
		// findByNumber's result null and the next line throws.
		PositionPickerView picker = new PositionPickerView(view);
		picker.initPositions();
		FieldPosition fp = picker.findByNumber(spot);
		// Adds half of cellWidth to both left and top, so the cell is taken as square.
		return new int[] {fp.getLeft() + AufstellungView.cellWidth / 2, fp.getTop() + AufstellungView.cellWidth / 2};
	}

	@Test
	public void longPressOpensThePlayer() throws Exception {
		AufstellungView view = open((short) 1);
		Horse h = player(own.getUnits().firstElement());
		PlayerCardView card = card(view, h);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card.getLayoutParams();
		// Only a down event is sent, with no up, so the press stays held.
		touch(card, MotionEvent.ACTION_DOWN, lp.leftMargin + 5, lp.topMargin + 5);
		// Waits for the long-press thread to end before the looper runs, so anything it posted is
		// already queued.
		view.longPressThread.join();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(view).getNextStartedActivityForResult().intent;
		assertEquals(SpielerView.class.getName(), next.getComponent().getClassName());
		assertEquals(h.getHorseId(), next.getExtras().getShort("SpielerID"));
		// The player screen is started for a result with the player's id and mode 1.
		assertEquals(1, next.getExtras().getShort("Modus"));
	}
}
