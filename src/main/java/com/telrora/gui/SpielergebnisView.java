/*
 * Lists the results of one matchday for the league, cup or euro cup, with buttons to step
 * matchdays, switch competition and open the rating screen. onCreate picks the starting
 * competition from the week's slot and sets a current and a maximum matchday for each competition.
 * refreshMatches is the one place that loads the pairings for competitionType and the active
 * matchday, fills the list, and sets the enabled state of the navigation and rating buttons. In
 * mode 1 the navigation is hidden, and leaving calls finishGame before opening the table or the
 * main menu.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.League;
import com.telrora.stats.Pair;
import com.telrora.stats.Round;
import com.telrora.stats.Stage;

import java.util.Iterator;
import java.util.Vector;

public class SpielergebnisView extends Activity {
	private short mode = 2;
	private short week = -1;
	/**
	 * False when the week's slot is a cup or euro cup; used in mode 1 to choose where to go next.
	 */
	private boolean isLeague = true;
	private MatchListView resultList;
	private RelativeLayout layout;
	private ImageButton backButton;
	private ImageButton nextWeekButton;
	private ImageButton previousWeekButton;
	private ImageButton ratingButton;
	private ImageButton switchButton;
	/**
	 * 1 league, 2 cup, 3 euro cup. It stays 0 if the week's slot is none of these; refreshMatches
	 * then loads nothing and both step buttons are disabled, since active and maximum are 0.
	 */
	short competitionType = 0;
	short leagueMatchday = -1;
	short cupMatchday = -1;
	short euroMatchday = -1;
	/**
	 * The upper bound for the next button in each competition; set once in onCreate.
	 */
	private short leagueMaxMatchday = -1;
	private short cupMaxMatchday = -1;
	private short euroMaxMatchday = -1;

	final void exitScreen() {
		// Mode 1 finishes the game week, then goes to the table for a league week or when the
		// event index is at least 44, and to the main menu otherwise. Mode 2 only closes; any
		// other mode does nothing.
		if (mode == 1) {
			SeasonManager.getInstance().finishGame();

			if (isLeague || SeasonManager.getInstance().getEventIndex() >= 44) {
				final Intent i = new Intent(this, TabelleView.class);
				final Bundle b = new Bundle();
				b.putShort("Modus", (short) 1);
				b.putShort("Woche", week);
				i.putExtras(b);
				startActivity(i);
				finish();
			} else {
				final Intent i = new Intent(this, MainMenuView.class);
				startActivity(i);
				finish();
			}
		} else if (mode == 2) {
			finish();
		}
	}

	/**
	 * The rating button is enabled only outside mode 1 and only when the first pair with a
	 * non-auto-balance side is already matched. The loop stops at that first pair, whether or not
	 * it is matched.
	 */
	private void updateRatingButton(Vector matchdayList) {
		boolean pausable = false;

		if (mode != 1) {
			for (Iterator iterator = matchdayList.iterator(); iterator.hasNext();) {
				final Pair pair = (Pair) iterator.next();

				if (!pair.getSquareA().isAutoBalance() || !pair.getSquareB().isAutoBalance()) {
					if (pair.isMatched()) {
						pausable = true;
					}
					break;
				}
			}
		}

		ratingButton.setEnabled(pausable);
	}

	@SuppressWarnings("deprecation")
	final void refreshMatches() {
		short maximum = 0, active = 0;
		switch (competitionType) {
			case 1:
				maximum = leagueMaxMatchday;
				active = leagueMatchday;

				// Each branch sets the switch button's icon for the competition it is currently
				// showing.
				switchButton.setImageDrawable(this.getResources().getDrawable(R.drawable.button_ligapokal));

				final League DB = SeasonManager.getInstance().getDatabase();
				final short stageId = DB.getClub(DB.findCoach((short) 0).getCurrentPlayerId()).getHomeId();
				final Stage stage = DB.findStage(stageId);
				final Vector list = stage.getPairings(active);
				updateRatingButton(list);
				resultList.setMatches(list);
				break;
			case 2:
				maximum = cupMaxMatchday;
				active = cupMatchday;

				switchButton.setImageDrawable(this.getResources().getDrawable(R.drawable.button_pokal));

				final League DB2 = SeasonManager.getInstance().getDatabase();
				final Round round = DB2.findGroup((short) 0);
				final Vector cupPairs = round.pairsForRound(active);
				updateRatingButton(cupPairs);
				resultList.setMatches(cupPairs);
				break;
			case 3:
				maximum = euroMaxMatchday;
				active = euroMatchday;

				switchButton.setImageDrawable(this.getResources().getDrawable(R.drawable.button_europokal));

				final League DB3 = SeasonManager.getInstance().getDatabase();
				final Round round3 = DB3.findGroup((short) 1);
				final Vector euroCupPairs = round3.pairsForRound(active);
				updateRatingButton(euroCupPairs);
				resultList.setMatches(euroCupPairs);

				break;
		}

		// Example: league matchday 34 of 34 disables next; matchday 1 disables previous.
		nextWeekButton.setEnabled(active < maximum);
		previousWeekButton.setEnabled(active > 1);
	}

	/**
	 * No bounds check here: the bounds come only from the enabled states set in refreshMatches.
	 */
	final void nextMatchday() {
		switch (competitionType) {
			case 1:
				leagueMatchday++;
				break;
			case 2:
				cupMatchday++;
				break;
			case 3:
				euroMatchday++;
				break;
		}

		refreshMatches();
	}

	final void previousMatchday() {
		switch (competitionType) {
			case 1:
				leagueMatchday--;
				break;
			case 2:
				cupMatchday--;
				break;
			case 3:
				euroMatchday--;
				break;
		}

		refreshMatches();
	}

	// cycles league -> cup -> euro cup -> league
	final void switchCompetition() {
		if (competitionType == 1) {
			competitionType = 2;
		} else if (competitionType == 2) {
			competitionType = 3;
		} else {
			competitionType = 1;
		}

		refreshMatches();
	}

	final void showPlayerRating() {
		final Intent i = new Intent(this, SpielerbewertungView.class);
		final Bundle b = new Bundle();
		// Modus 3 makes the rating screen just close on back, returning here.
		b.putShort("Modus", (short) 3);
		b.putShort("Spieltyp", competitionType);
		switch (competitionType) {
			case 1:
				b.putShort("Spieltag", leagueMatchday);
				break;
			case 2:
				b.putShort("Spieltag", cupMatchday);
				break;
			case 3:
				b.putShort("Spieltag", euroMatchday);
				break;
		}
		i.putExtras(b);
		startActivity(i);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.spielergebnisview);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mode = extras.getShort("Modus", (short) 2);
			// getShort returns 0 when extras exist without "Woche".
			week = extras.getShort("Woche");
		}

		// competition of this week
		switch (SeasonManager.getInstance().getDatabase().getSlot(week)) {
			case 1:
				isLeague = true;
				competitionType = 1;
				break;
			case 2:
				isLeague = false;
				competitionType = 2;
				break;
			case 3:
				isLeague = false;
				competitionType = 3;
				break;
		}

		// league matchdays
		final short stageToUse = SeasonManager.getInstance().getDatabase().getClub(SeasonManager.getInstance().getDatabase().findCoach((short) 0).getCurrentPlayerId()).getHomeId();
		final Stage stage = SeasonManager.getInstance().getDatabase().findStage(stageToUse);
		// Starts on the previous matchday: stage 12 shows matchday 11, and stage 1 stays 1. The
		// league maximum is fixed at 34.
		leagueMatchday = stage.getStage() > 1 ? (short) (stage.getStage() - 1) : stage.getStage();
		leagueMaxMatchday = 34;

		// cup matchdays
		final Round round = SeasonManager.getInstance().getDatabase().findGroup((short) 0);
		cupMatchday = round.getRound() > 1 ? (short) (round.getRound() - 1) : round.getRound();
		// The cup maximum is the round, capped at 5. Round 3 gives matchday 2 and maximum 3; round
		// 7 gives matchday 6 and maximum 5.
		cupMaxMatchday = round.getRound() > 5 ? (short) (5) : round.getRound();

		// euro cup matchdays
		final Round round3 = SeasonManager.getInstance().getDatabase().findGroup((short) 1);
		euroMatchday = round3.getRound() > 1 ? (short) (round3.getRound() - 1) : round3.getRound();
		euroMaxMatchday = round3.getRound() > 5 ? (short) (5) : round3.getRound();

		layout = (RelativeLayout) findViewById(R.id.SpielergebnisLayout);
		nextWeekButton = (ImageButton) this.findViewById(R.id.SpielergebnisWochevor);
		previousWeekButton = (ImageButton) this.findViewById(R.id.SpielergebnisWochezurueck);
		switchButton = (ImageButton) this.findViewById(R.id.SpielergebnisSpielartwechsel);
		ratingButton = (ImageButton) this.findViewById(R.id.SpielergebnisSpielerbewertung);
		backButton = (ImageButton) this.findViewById(R.id.SpielergebnisZurueck);

		// In mode 1 only the OK button stays, so the screen shows just the chosen week's
		// competition.
		if (mode == 1) {
			nextWeekButton.setVisibility(View.INVISIBLE);
			previousWeekButton.setVisibility(View.INVISIBLE);
			ratingButton.setVisibility(View.INVISIBLE);
			switchButton.setVisibility(View.INVISIBLE);
			backButton.setImageResource(R.drawable.button_ok);
		}

		// load ads if not lite version
		if (!SeasonManager.getInstance().isLiteVersion()) {
			final com.google.ads.AdRequest adRequest = new com.google.ads.AdRequest();
			adRequest.addKeyword("soccer");
			final AdView adView = new AdView(this, com.google.ads.AdSize.BANNER, SeasonManager.getInstance().getKey());
			final LinearLayout layout = (LinearLayout) this.findViewById(R.id.SpielergebnisMainLayout);
			layout.addView(adView, 0);
			adView.loadAd(adRequest);
		}

		// Listener classes by button: back, next, previous, switch, rating; each holds this
		// activity.
		backButton.setOnClickListener(new SpielergebnisFirstClickListener(this));
		nextWeekButton.setOnClickListener(new SpielergebnisSecondClickListener(this));
		previousWeekButton.setOnClickListener(new SpielergebnisThirdClickListener(this));
		switchButton.setOnClickListener(new SpielergebnisFourthClickListener(this));
		ratingButton.setOnClickListener(new SpielergebnisFifthClickListener(this));

		resultList = new MatchListView(this);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		listParams.addRule(RelativeLayout.ABOVE, R.id.SpielergebnisZurueck);
		resultList.setLayoutParams(listParams);
		layout.addView(resultList);
		// This must run after the list and all buttons exist, because refreshMatches fills the
		// list and sets the button states.
		refreshMatches();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The back key is always consumed and routed through exitScreen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitScreen();
			return true;
		}

		return super.onKeyDown(keyCode, msg);
	}
}
