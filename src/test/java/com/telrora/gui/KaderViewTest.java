/*
 * Robolectric tests of the squad screen on a fresh game from TransferTest, with the balance raised
 * so money does not block youth signing unless a test sets it to zero. The helper signYouth
 * presses the youth button, confirms the question dialog and returns the latest dialog, which is
 * the outcome. The tests check the list size, the youth button's visibility, enablement and label,
 * the price charged, the limit of five signings and the failure reasons.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.GameSession;
import com.telrora.stats.Squad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The squad screen: the list, opening a player, youth signing and its limit of 5.
 */
@RunWith(RobolectricTestRunner.class)
public class KaderViewTest {

	/**
	 * Id of the human club, renewed by setUp for each test.
	 */
	short ownId;
	Squad own;
	/**
	 * The running career, whose balance and turn the tests change directly.
	 */
	GameSession career;

	@Before
	public void setUp() {
		ownId = TransferTest.newGame();
		own = SeasonManager.getInstance().getClub(ownId);
		career = SeasonManager.getInstance().getCareer();
		// 50,000,000 is enough for every youth price used here, so only the limits decide success.
		career.setBalance(50000000);
	}

	/** Youth button, then yes; returns the dialog that follows. */
	private AlertDialog signYouth(KaderView view) {
		view.findViewById(R.id.KaderJugendspieler).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// The question dialog must be the youth question; otherwise the positive click below would
		// go to the wrong dialog.
		assertEquals(view.getString(R.string.Jugendfrage), shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The outcome dialog only appears after the looper runs the click's work.
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listShowsTheSquadAndOpensAPlayer() {
		KaderView view = TransferTest.openSquad(ownId);
		ListView list = (ListView) view.findViewById(R.id.KaderListView);
		assertEquals(own.getUnitCount(), list.getAdapter().getCount());
		assertEquals(View.VISIBLE, view.findViewById(R.id.KaderJugendspieler).getVisibility());
		TransferTest.openPlayer(view, SeasonManager.getInstance().getDatabase().getPlayer(((Integer) own.getUnits().get(3)).shortValue()));

		// another club's squad has no youth signing
		short other = SeasonManager.getInstance().getDatabase().findStage((short) 0).getPlayerAt((short) 1).getOwnerId();
		KaderView otherView = TransferTest.openSquad(other);
		assertEquals(View.INVISIBLE, otherView.findViewById(R.id.KaderJugendspieler).getVisibility());
	}

	@Test
	public void youthSigningAddsAPlayerAndCosts() {
		KaderView view = TransferTest.openSquad(ownId);
		int count = own.getUnitCount();
		// A copy taken before signing, so the new id can be shown to be absent from it.
		java.util.Vector before = new java.util.Vector(own.getUnits());
		int balance = career.getBalance();
		// The price is tier * 200000 while the label shows tier * 200; tier 2 costs 400000 and is
		// labelled "400".
		int price = own.getTier() * 200000;
		assertEquals(own.getTier() * 200 + "", ((TextView) view.findViewById(R.id.KaderJugendspielerPreis)).getText().toString());

		AlertDialog done = signYouth(view);

		assertEquals(view.getString(R.string.Jugend_erfolgreich), shadowOf(done).getTitle().toString());
		assertEquals(count + 1, own.getUnitCount());
		assertEquals(balance - price, career.getBalance());
		assertEquals(count + 1, ((ListView) view.findViewById(R.id.KaderListView)).getAdapter().getCount());
		// After the first signing, four of the five remain.
		assertEquals("4 " + view.getString(R.string.JugendUebrig), ((TextView) view.findViewById(R.id.KaderAnzahlJugendspieler)).getText().toString());
		// one try per matchday
		assertFalse(view.findViewById(R.id.KaderJugendspieler).isEnabled());

		// OK opens the new player
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(view).getNextStartedActivityForResult().intent;
		assertEquals(SpielerView.class.getName(), next.getComponent().getClassName());
		Integer signed = Integer.valueOf(next.getExtras().getShort("SpielerID"));
		// The started player screen belongs to a player who is now in the squad but was not in the
		// copy taken before.
		assertTrue(own.getUnits().contains(signed));
		assertFalse(before.contains(signed));
	}

	@Test
	public void youthSigningStopsAfterFive() {
		// room for five: a squad takes at most 22 players
		while (own.getUnitCount() > 16) {
			// Drops the last id until 16 players remain, leaving room for five signings below the
			// 22-player limit.
			own.removeUnit(((Integer) own.getUnits().lastElement()).intValue());
		}
		for (int i = 0; i < 5; i++) {
			KaderView view = TransferTest.openSquad(ownId);
			assertEquals(view.getString(R.string.Jugend_erfolgreich), shadowOf(signYouth(view)).getTitle().toString());
			// Each signing uses the day's single try, so the turn moves on and the balance is
			// refilled before the next one.
			career.advanceTurn();
			career.setBalance(50000000);
		}
		int count = own.getUnitCount();
		KaderView view = TransferTest.openSquad(ownId);
		assertEquals("0 " + view.getString(R.string.JugendUebrig), ((TextView) view.findViewById(R.id.KaderAnzahlJugendspieler)).getText().toString());

		AlertDialog failed = signYouth(view);

		assertEquals(view.getString(R.string.Jugend_fehlgeschlagen), shadowOf(failed).getTitle().toString());
		// The sixth signing fails with the max-transfers message and the squad size stays the
		// same.
		assertEquals(view.getString(R.string.Transfer_no_max_transfers), shadowOf(failed).getMessage().toString());
		assertEquals(count, own.getUnitCount());
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(failed.isShowing());
	}

	@Test
	public void failureShowsTheCurrentReason() {
		KaderView view = TransferTest.openSquad(ownId);
		career.setBalance(0);
		AlertDialog failed = signYouth(view);
		// With a zero balance, the message shown is the same max-transfers string as the limit
		// case.
		assertEquals(view.getString(R.string.Transfer_no_max_transfers), shadowOf(failed).getMessage().toString());
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// the signing itself spends the matchday's try; without one the reason is another
		career.setBalance(50000000);
		signYouth(view).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The OK on the success dialog opened the new player, which proves the signing went
		// through.
		assertTrue(shadowOf(view).getNextStartedActivityForResult() != null);
		failed = signYouth(view);
		// A second try on the same day fails with the one-try-per-week message instead.
		assertEquals(view.getString(R.string.Transfer_no_only_one_try_per_week), shadowOf(failed).getMessage().toString());
	}
}
