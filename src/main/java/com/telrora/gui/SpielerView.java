/*
 * Shows one player's screen: a header view and a drawn detail view, plus buttons to transfer the
 * player or change his shirt number. onCreate loads the player by the "SpielerID" extra and picks
 * transferMode from whether the player's current club is auto-balance. The transfer button opens
 * dialog 0, which asks for confirmation. Dialog 1 runs buildTransferResult, which calls
 * SeasonManager's handleCounterOffer or handleTransferOffer and turns the returned code into a
 * message and a success flag. A success stores result code 1, which closeWithResult passes to
 * setResult. Dialog 2 offers the shirt numbers 1 to 50 that no teammate wears.
 */
package com.telrora.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.gui.spieler.SpielerShortView;
import com.telrora.stats.League;
import com.telrora.stats.Squad;

import java.util.Iterator;
import java.util.Vector;

public class SpielerView extends Activity {
	SpielerShortView shortView;
	SpielerDetailView fieldView;
	/**
	 * 0 until onCreate runs; 1 when the player's current club is auto-balance (counter-offer
	 * path), 2 otherwise (transfer-offer path). It picks both the confirmation dialog and the
	 * branch of buildTransferResult.
	 */
	private short transferMode = 0;
	/**
	 * Passed to setResult when the screen closes; starts at 0 and is set to 1 only by a successful
	 * transfer in dialog 1.
	 */
	private int transferResultCode = 0;

	/**
	 * Closes only when modus is 1 or 2; for any other modus the screen stays open, and the back
	 * key does nothing because onKeyDown consumes it.
	 */
	final void closeWithResult() {
		if (modus == 1 || modus == 2) {
			setResult(transferResultCode);
			finish();
		}
	}

	// reloads the player and redraws both player views
	final void reloadPlayer() {
		// Fetches the record again by playerId instead of reusing the object captured in onCreate,
		// so both views show what the database holds now.
		player = SeasonManager.getInstance().getDatabase().getPlayer(playerId);
		shortView.setSpiel(player, false);
		fieldView.spieler = player;
		fieldView.invalidate();
	}

	/**
	 * Called through the legacy showDialog mechanism with ids 0, 1 and 2; any other id, or id 0
	 * while transferMode is still 0, returns null.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
			case 0:
				if (transferMode == 1) {
					dialog = new AlertDialog.Builder(this) //
						.setIcon(R.drawable.button_buy) //
						.setMessage(R.string.Transferfragekauf) //
						.setPositiveButton(R.string.Ja, new ShowDialogOneListener(this)) //
						.setNegativeButton(R.string.Nein, new EmptyDialogClickListener(this)) //
						.create();
				} else if (transferMode == 2) {
					dialog = new AlertDialog.Builder(this) //
						.setIcon(R.drawable.button_sell) //
						.setMessage(R.string.Transferfrageverkauf) //
						.setPositiveButton(R.string.Ja, new ShowDialogOneRetryListener(this)) //
						.setNegativeButton(R.string.Nein, new EmptyDialogClickListener2(this)) //
						.create();
				}
				break;
			case 1:
				// Building this dialog runs the transfer itself as a side effect, before anything
				// is shown.
				final NamedFlagEntry result = buildTransferResult();
				int iconId = 0, titleId = 0;
				if (result.isSelected) {
					// A failed transfer leaves the field at whatever it held before, so one
					// success keeps the result at 1.
					transferResultCode = 1;
					iconId = R.drawable.button_transfer;
					titleId = R.string.Transfer_erfolgreich;
				} else {
					iconId = R.drawable.button_transfer_not;
					titleId = R.string.Transfer_fehlgeschlagen;
				}

				// Runs the same isDirty check as onCreate again after the transfer, so the button
				// is disabled once the career is no longer dirty.
				if (!SeasonManager.getInstance().getCareer().isDirty()) {
					transferButton.setImageResource(R.drawable.button_transfer_not);
					transferButton.setEnabled(false);
				}

				dialog = new AlertDialog.Builder(this) //
					.setIcon(iconId) //
					.setTitle(titleId) //
					.setMessage(result.name) //
					.setPositiveButton(R.string.OK, new ConfirmClickListener(this)) //
					.create();
				break;
			case 2:
				// Numbers 1 to 50 as NamedIdItem entries. Vector.remove and indexOf below match by
				// equals, so removing a freshly built NamedIdItem only works if NamedIdItem
				// compares by number.
				final Vector availableShirtNumbers = new Vector();
				for (short i = 1; i <= 50; i++) {
					availableShirtNumbers.add(new NamedIdItem(i + "", i));
				}

				// The squad is the club found by the career's current player id, and its units are
				// Integer ids.
				final short squadToUse = SeasonManager.getInstance().getCareer().getCurrentPlayerId();
				final Vector squadPlayerList = SeasonManager.getInstance().getDatabase().lookupClub(squadToUse).getUnits();
				for (Iterator iterator = squadPlayerList.iterator(); iterator.hasNext();) {
					final Integer candidateIdent = (Integer) iterator.next();
					// The player's own number is kept so it stays in the list and can be
					// preselected. Example: teammates wearing 1 and 7 leave 2 to 6 and 8 to 50.
					if (candidateIdent.shortValue() != player.getHorseId()) {
						final com.telrora.stats.Horse currentPlayer = SeasonManager.getInstance().getDatabase().getPlayer(candidateIdent.shortValue());
						availableShirtNumbers.remove(new NamedIdItem(currentPlayer.getExtraFlag()));
					}
				}

				ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, (NamedIdItem[]) availableShirtNumbers
						.toArray(new NamedIdItem[availableShirtNumbers.size()]));

				// indexOf gives the position of the player's current number; if it returns -1, no
				// item starts checked.
				dialog = new AlertDialog.Builder(this).setIcon(R.drawable.button_rnummer).setTitle(R.string.RNummerwechseln) //
						.setSingleChoiceItems(adapter, availableShirtNumbers.indexOf(new NamedIdItem(player.getExtraFlag())), new SelectItemListener(this, adapter)) //
						.setNegativeButton(R.string.Abbrechen, new NoOpClickListener(this)) //
						.create();
				break;
		}

		return dialog;
	}

	/**
	 * Null until onCreate loads it; reloadPlayer replaces it.
	 */
	com.telrora.stats.Horse player = null;

	/**
	 * Builds the message and success flag for dialog 1. Only result code 6 counts as success in
	 * either path.
	 */
	private NamedFlagEntry buildTransferResult() {
		if (transferMode == 1) {
			String resultString = "";
			boolean success = false;
			final short activeSquad = SeasonManager.getInstance().getCareer().getCurrentPlayerId();
			// This local shadows the field of the same name, so the field is not changed here.
			final int transferResultCode = SeasonManager.getInstance().handleCounterOffer(player, SeasonManager.getInstance().getClub(activeSquad));

			// Codes not listed fall to "Unbekannt"; for example, code 1 or 4 from the
			// counter-offer path shows the unknown text.
			switch (transferResultCode) {
				case -1:
					resultString = getResources().getText(R.string.Transfer_error).toString();
					break;
				case 3:
					resultString = getResources().getText(R.string.Transfer_no_player_not_interested).toString();
					break;
				case 5:
					resultString = getResources().getText(R.string.Transfer_no_player_wanna_stay).toString();
					break;
				case 6:
					resultString = getResources().getText(R.string.Transfer_yes_player_selled).toString();
					success = true;
					break;
				case 7:
					resultString = getResources().getText(R.string.Transfer_no_player_winnie).toString();
					break;
				case 8:
					resultString = getResources().getText(R.string.Transfer_no_team_to_bad).toString();
					break;
				case 2:
					resultString = getResources().getText(R.string.Transfer_no_max_transfers).toString();
					break;
				case 12:
					resultString = getResources().getText(R.string.Transfer_no_max_squad_reached).toString();
					break;
				case 9:
					resultString = getResources().getText(R.string.Transfer_no_team_veto).toString();
					break;
				case 10:
					resultString = getResources().getText(R.string.Transfer_no_only_one_try_per_week).toString();
					break;
				case 11:
					resultString = getResources().getText(R.string.Transfer_no_already_denied).toString();
					break;
				default:
					resultString = getResources().getText(R.string.Unbekannt).toString();
					break;
			}

			return new NamedFlagEntry(resultString, success);
		} else if (transferMode == 2) {
			String resultString = "";
			boolean success = false;
			final League currentDatabase = SeasonManager.getInstance().getDatabase();
			// The player's club id, used in the loop below to avoid choosing that same club as the
			// buyer.
			final short ourSquad = player.getClubId();
			final short playerSkill = player.getLevel();
			// Sell path: a player above skill 5 may draw a bidder picked at random from
			// getRetiredClubs. For skill 8 the threshold is 25 + 8 * 2 = 41, compared against
			// randomBelow(100). Skill 5 or lower never takes this branch.
			final short randomFactor = (short) SeasonManager.getInstance().randomBelow(100);

			com.telrora.stats.Squad squad = null;
			com.telrora.stats.Squad targetSquad = null;
			if ((playerSkill > 5) && (randomFactor < (25 + (playerSkill * 2)))) {
				final Vector leaguePlayers = SeasonManager.getInstance().getDatabase().getRetiredClubs();
				final int inveresstedTeamIndex = SeasonManager.getInstance().randomBelow(leaguePlayers.size());
				squad = (com.telrora.stats.Squad) leaguePlayers.elementAt(inveresstedTeamIndex);
			} else {
				final com.telrora.stats.Stage ourStage;
				int modifier = 0, limiter = 0;

				// Skill picks a stage and a window into its sorted list, with index = modifier +
				// randomBelow(limiter): below 5 uses stage 1 with limiter 17; exactly 5 uses stage
				// 0 from offset 5 with limiter 10; 6 uses limiter 5; 7 and up use limiter 2.
				if (playerSkill < 5) {
					ourStage = currentDatabase.findStage((short) 1);
					limiter = 17;
				} else if (playerSkill < 6) {
					ourStage = currentDatabase.findStage((short) 0);
					limiter = 10;
					modifier = 5;
				} else if (playerSkill < 7) {
					ourStage = currentDatabase.findStage((short) 0);
					limiter = 5;
				} else {
					ourStage = currentDatabase.findStage((short) 0);
					limiter = 2;
				}

				final Vector sortedPlayers = ourStage.getSortedPlayers();
				int tries = 0;
				boolean isValidTeam = true;

				// Draws at most 10 times. isValidTeam is true when the drawn squad's owner equals
				// the player's club, and the loop repeats while it is true. After 10 draws the
				// last pick is used whatever its owner.
				do {
					final int targetSquadIndex = modifier + SeasonManager.getInstance().randomBelow(limiter);
					targetSquad = (Squad) sortedPlayers.elementAt(targetSquadIndex);
					isValidTeam = targetSquad.getOwnerId() == ourSquad;
					tries++;
				} while (tries < 10 && isValidTeam);

				squad = targetSquad;
			}

			// Sell path codes; this mapping also covers 1 and 4, which the counter-offer path
			// sends to "Unbekannt".
			final int transferResultCode = SeasonManager.getInstance().handleTransferOffer(player, squad);

			switch (transferResultCode) {
				case -1:
					resultString = getResources().getText(R.string.Transfer_error).toString();
					break;
				case 1:
					resultString = getResources().getText(R.string.Transfer_no_min_squad).toString();
					break;
				case 2:
					resultString = getResources().getText(R.string.Transfer_no_max_transfers).toString();
					break;
				case 3:
					resultString = getResources().getText(R.string.Transfer_no_player_not_interested).toString();
					break;
				case 4:
					resultString = getResources().getText(R.string.Transfer_no_missing_new_team).toString();
					break;
				case 5:
					resultString = getResources().getText(R.string.Transfer_no_player_wanna_stay).toString();
					break;
				case 10:
					resultString = getResources().getText(R.string.Transfer_no_only_one_try_per_week).toString();
					break;
				case 6:
					resultString = getResources().getText(R.string.Transfer_yes_player_selled).toString();
					success = true;
					break;
				default:
					resultString = getResources().getText(R.string.Unbekannt).toString();
					break;
			}

			return new NamedFlagEntry(resultString, success);
		} else {
			// Reached when transferMode is 0, which happens only if this runs before onCreate sets
			// it.
			return new NamedFlagEntry(getResources().getText(R.string.Unbekannt).toString(), false);
		}
	}

	/**
	 * Set from the "Modus" extra, default 1. 2 hides both action buttons in onCreate; only 1 and 2
	 * let closeWithResult close the screen.
	 */
	private short modus = 1;
	/**
	 * Stays -1 only when the Intent has no extras; if extras exist without "SpielerID", getShort
	 * gives 0.
	 */
	short playerId = -1;
	private RelativeLayout spielerLayout;
	private ImageButton transferButton;
	private ImageButton shirtNumberButton;
	private ImageButton backButton;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.spielerview);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			modus = extras.getShort("Modus", (short) 1);
			playerId = extras.getShort("SpielerID");
		}

		spielerLayout = (RelativeLayout) this.findViewById(R.id.SpielerLayout);
		shortView = (SpielerShortView) this.findViewById(R.id.SpielerShortView);
		shirtNumberButton = (ImageButton) this.findViewById(R.id.SpielerRueckennummer);
		transferButton = (ImageButton) this.findViewById(R.id.SpielerKaufVerkauf);
		backButton = (ImageButton) this.findViewById(R.id.SpielerZurueck);

		// Wires each button to its listener class; these listener classes decide which dialog
		// opens or how the screen closes.
		shirtNumberButton.setOnClickListener(new ShowDialogTwoListener(this));
		transferButton.setOnClickListener(new ShowDialogZeroListener(this));
		backButton.setOnClickListener(new RefreshListener(this));

		player = SeasonManager.getInstance().getDatabase().getPlayer(playerId);
		shortView.setSpiel(player, false);
		// The player's current club decides the transfer mode below.
		final com.telrora.stats.Squad squad = player.currentClub();

		transferButton.setVisibility(View.INVISIBLE);

		// Both branches make the button visible with the same icon; they differ only in
		// transferMode and in hiding the shirt-number button for auto-balance clubs.
		if (!squad.isAutoBalance()) {
			transferButton.setVisibility(View.VISIBLE);
			transferButton.setImageResource(R.drawable.button_transfer);
			transferMode = 2;
		} else {
			transferButton.setVisibility(View.VISIBLE);
			transferButton.setImageResource(R.drawable.button_transfer);
			transferMode = 1;
			shirtNumberButton.setVisibility(View.GONE);
		}

		// When the career is not dirty, the transfer button is shown greyed out and disabled.
		if (!SeasonManager.getInstance().getCareer().isDirty()) {
			transferButton.setImageResource(R.drawable.button_transfer_not);
			transferButton.setEnabled(false);
		}

		// Runs last, so modus 2 overrides the visibility set above.
		if (modus == 2) {
			shirtNumberButton.setVisibility(View.INVISIBLE);
			transferButton.setVisibility(View.INVISIBLE);
		}

		// The detail view is added in code, placed between the header view and the back button
		// with a scaled 3-unit margin on each side.
		fieldView = new SpielerDetailView(this, player);
		final RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		fieldParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		fieldParams.addRule(RelativeLayout.BELOW, R.id.SpielerShortView);
		fieldParams.addRule(RelativeLayout.ABOVE, R.id.SpielerZurueck);

		fieldParams.setMargins(GuiHelper.scale(3), GuiHelper.scale(3), GuiHelper.scale(3), GuiHelper.scale(3));
		fieldView.setLayoutParams(fieldParams);

		spielerLayout.addView(fieldView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The back key is always consumed; whether the screen closes depends on modus in
		// closeWithResult.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithResult();
			return true;
		}

		return super.onKeyDown(keyCode, msg);
	}
}
