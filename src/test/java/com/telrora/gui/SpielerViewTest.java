/*
 * Checks the shirt number control on SpielerView. For a player of the human's club, the number
 * dialog leaves out every number a teammate wears, keeps and preselects the player's own number,
 * and stores a chosen free number on the player. For another club's player, the number control is
 * hidden and the buy and sell control is shown. Games and screens are set up with TransferTest
 * helpers.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Horse;
import com.telrora.stats.Squad;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The player screen: changing the shirt number.
 */
@RunWith(RobolectricTestRunner.class)
public class SpielerViewTest {

	@Test
	public void shirtNumberOffersOnlyFreeNumbers() {
		// newGame returns the id of the human's club. Its first two units serve as the player and
		// a teammate.
		short ownId = TransferTest.newGame();
		Squad own = SeasonManager.getInstance().getClub(ownId);
		Horse player = SeasonManager.getInstance().getDatabase().getPlayer(((Integer) own.getUnits().get(0)).shortValue());
		Horse mate = SeasonManager.getInstance().getDatabase().getPlayer(((Integer) own.getUnits().get(1)).shortValue());
		SpielerView view = TransferTest.openPlayer(TransferTest.openSquad(ownId), player);

		view.findViewById(R.id.SpielerRueckennummer).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter numbers = dialog.getListView().getAdapter();
		// The list holds 50 numbers minus those of the other squad members. For example, a squad
		// of 20 leaves 50 - 19 = 31 rows.
		assertEquals(50 - (own.getUnitCount() - 1), numbers.getCount());
		int mine = -1, free = -1;
		// No row may carry the teammate's number. The loop records the row of the player's own
		// number and the first other row, which is the free number picked later.
		for (int i = 0; i < numbers.getCount(); i++) {
			NamedIdItem item = (NamedIdItem) numbers.getItem(i);
			assertTrue(item.id != mate.getExtraFlag());
			if (item.id == player.getExtraFlag()) {
				mine = i;
			} else if (free < 0) {
				free = i;
			}
		}
		// the own number is offered and checked
		assertEquals(mine, dialog.getListView().getCheckedItemPosition());
		// the details take the height that their parent gives, not the width
		view.fieldView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		// An exact 200 height spec must come back unchanged, whatever the width.
		assertEquals(200, view.fieldView.getMeasuredHeight());

		short chosen = ((NamedIdItem) numbers.getItem(free)).id;
		shadowOf(dialog).clickOnItem(free);
		// Idling the main looper runs the work posted by the click before the player's number is
		// read. The short view must still show the very same player object.
		ShadowLooper.idleMainLooper();
		assertEquals(chosen, player.getExtraFlag());
		assertFalse(dialog.isShowing());
		assertTrue(view.shortView.getPlayer() == player);
	}

	@Test
	public void otherClubsPlayerHasNoShirtNumber() {
		TransferTest.newGame();
		// The first club of stage 1 serves as a club other than the human's.
		Squad other = SeasonManager.getInstance().getDatabase().findStage((short) 1).getPlayerAt((short) 0);
		Iterator it = other.getUnits().iterator();
		Horse player = SeasonManager.getInstance().getDatabase().getPlayer(((Integer) it.next()).shortValue());
		SpielerView view = TransferTest.openPlayer(TransferTest.openSquad(other.getOwnerId()), player);
		assertEquals(View.GONE, view.findViewById(R.id.SpielerRueckennummer).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.SpielerKaufVerkauf).getVisibility());
	}
}
