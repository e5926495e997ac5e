/*
 * Buys and sells players through KaderView and SpielerView. newGame seeds Schedule.random and
 * builds a game with the first club of stage 0 as the manager's, and setUp sets the balance to
 * 50,000,000. openSquad and openPlayer walk from a squad list to a player screen, and transfer
 * clicks the buy or sell button, confirms and returns the outcome dialog. The tests check the
 * player's new club, both clubs' unit lists and a balance change of exactly the market value; with
 * a zero balance, the refusal dialog, the unchanged club and balance, and the disabled button.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telrora.afmlite.R;
import com.telrora.core.Schedule;
import com.telrora.core.SeasonManager;
import com.telrora.stats.GameSession;
import com.telrora.stats.Horse;
import com.telrora.stats.Squad;

import java.util.Iterator;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Buying and selling a player through the squad and player screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	/**
	 * A new game as the new-game screen builds it: the first country, the first club of the first
	 * league as the manager's club. Returns that club's id.
	 */
	static short newGame() {
		// Seeds the Random that Schedule exposes, so each run starts from the same sequence.
		Schedule.random = new Random(7);
		// the load screen hands the app's context first
		SeasonManager.getInstance().getHelper(RuntimeEnvironment.getApplication());
		NewGameView newGame = Robolectric.buildActivity(NewGameView.class).setup().get();
		newGame.startNewGame(0);
		// The manager's club is the owner of the entry at index 0 of stage 0.
		short clubId = SeasonManager.getInstance().getDatabase().findStage((short) 0).getPlayerAt((short) 0).getOwnerId();
		SeasonManager.getInstance().processMatchResult(clubId, "Test", false);
		SeasonManager.getInstance().clearCurrentMatch();
		return clubId;
	}

	static SpielerView openPlayer(KaderView squad, Horse player) {
		ListView list = (ListView) squad.findViewById(R.id.KaderListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are matched by identity; if the player is not listed nothing is clicked, no
			// activity starts, and the next line fails.
			if (list.getAdapter().getItem(i) == player) {
				list.performItemClick(null, i, list.getAdapter().getItemId(i));
			}
		}
		Intent next = shadowOf(squad).getNextStartedActivityForResult().intent;
		assertEquals(SpielerView.class.getName(), next.getComponent().getClassName());
		// The player screen gets the player id as the short extra "SpielerID".
		assertEquals(player.getHorseId(), next.getExtras().getShort("SpielerID"));
		return Robolectric.buildActivity(SpielerView.class, next).setup().get();
	}

	static KaderView openSquad(short clubId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaderView.class);
		Bundle b = new Bundle();
		// Modus 0 and the club id both travel as short extras.
		b.putShort("Modus", (short) 0);
		b.putShort("VereinID", clubId);
		intent.putExtras(b);
		return Robolectric.buildActivity(KaderView.class, intent).setup().get();
	}

	/** Presses the transfer button and answers the prompt with yes; returns the outcome dialog. */
	static AlertDialog transfer(SpielerView view, int promptMessage) {
		view.findViewById(R.id.SpielerKaufVerkauf).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt's text tells buying from selling and is checked before confirming.
		assertEquals(view.getString(promptMessage), shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work posted by the confirm, so the outcome dialog exists before it is fetched.
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	short ownId;
	GameSession career;

	@Before
	public void setUp() {
		ownId = newGame();
		career = SeasonManager.getInstance().getCareer();
		// Every test starts from this balance; the refusal test then lowers it to zero.
		career.setBalance(50000000);
	}

	/** The cheapest player of a second-league club. */
	private Horse pickOtherPlayer() {
		Squad other = SeasonManager.getInstance().getDatabase().findStage((short) 1).getPlayerAt((short) 0);
		Horse pick = null;
		// Unit ids are stored as Integer and looked up as short player ids; the strict less-than
		// keeps the first of equal values, and an empty squad gives null.
		for (Iterator it = other.getUnits().iterator(); it.hasNext();) {
			Horse h = SeasonManager.getInstance().getDatabase().getPlayer(((Integer) it.next()).shortValue());
			if (pick == null || h.getMarketValue() < pick.getMarketValue()) {
				pick = h;
			}
		}
		return pick;
	}

	@Test
	public void buyingMovesPlayerAndMoney() {
		Horse player = pickOtherPlayer();
		short seller = player.getClubId();
		int balance = career.getBalance();
		int prize = player.getMarketValue();
		// main menu clubs -> the seller's row -> his squad
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VereineView.class);
		Bundle b = new Bundle();
		b.putShort("Modus", (short) 0);
		intent.putExtras(b);
		VereineView clubs = Robolectric.buildActivity(VereineView.class, intent).setup().get();
		ListView list = (ListView) clubs.findViewById(R.id.VereineListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Squad) list.getAdapter().getItem(i)).getOwnerId() == seller) {
				// The click passes the row's own view, with its position as the id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		// The squad screen is built from the intent the clubs list started.
		KaderView squad = Robolectric.buildActivity(KaderView.class, shadowOf(clubs).getNextStartedActivity()).setup().get();
		SpielerView view = openPlayer(squad, player);

		// Reseeded just before the transfer, so its outcome is the same on each run.
		Schedule.random = new Random(1);
		AlertDialog outcome = transfer(view, R.string.Transferfragekauf);

		assertEquals(view.getString(R.string.Transfer_yes_player_selled), shadowOf(outcome).getMessage().toString());
		assertEquals(ownId, player.getClubId());
		assertTrue(SeasonManager.getInstance().getClub(ownId).getUnits().contains(Integer.valueOf(player.getHorseId())));
		assertFalse(SeasonManager.getInstance().getClub(seller).getUnits().contains(Integer.valueOf(player.getHorseId())));
		// The balance falls by exactly the market value: 50,000,000 less 120,000 leaves
		// 49,880,000.
		assertEquals(balance - prize, career.getBalance());

		// the result goes back to the squad, which reloads its list
		outcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		view.findViewById(R.id.SpielerZurueck).performClick();
		assertTrue(view.isFinishing());
		// The squad screen gets result code 1 back.
		assertEquals(1, shadowOf(view).getResultCode());
	}

	@Test
	public void sellingMovesPlayerAndMoney() {
		Squad own = SeasonManager.getInstance().getClub(ownId);
		// Takes the last id in the own club's unit list.
		Horse player = SeasonManager.getInstance().getDatabase().getPlayer(((Integer) own.getUnits().lastElement()).shortValue());
		int count = own.getUnitCount();
		int balance = career.getBalance();
		int prize = player.getMarketValue();
		KaderView squad = openSquad(ownId);
		SpielerView view = openPlayer(squad, player);

		Schedule.random = new Random(1);
		AlertDialog outcome = transfer(view, R.string.Transferfrageverkauf);

		assertEquals(view.getString(R.string.Transfer_yes_player_selled), shadowOf(outcome).getMessage().toString());
		// The buyer is another club, and its unit list now holds the player.
		assertTrue(player.getClubId() != ownId);
		assertTrue(SeasonManager.getInstance().getClub(player.getClubId()).getUnits().contains(Integer.valueOf(player.getHorseId())));
		assertEquals(count - 1, own.getUnitCount());
		// The balance rises by exactly the market value.
		assertEquals(balance + prize, career.getBalance());
	}

	@Test
	public void refusedOfferShowsItsReason() {
		career.setBalance(0);
		Horse player = pickOtherPlayer();
		short seller = player.getClubId();
		SpielerView view = openPlayer(openSquad(seller), player);

		AlertDialog outcome = transfer(view, R.string.Transferfragekauf);

		assertEquals(view.getString(R.string.Transfer_fehlgeschlagen), shadowOf(outcome).getTitle().toString());
		assertEquals(view.getString(R.string.Transfer_no_max_transfers), shadowOf(outcome).getMessage().toString());
		// A refused offer moves neither the player nor any money.
		assertEquals(seller, player.getClubId());
		assertEquals(0, career.getBalance());

		// one try per matchday: the button is off now
		assertFalse(view.findViewById(R.id.SpielerKaufVerkauf).isEnabled());
	}
}
