/*
 * Shows one match of the current coach's competitions: a SpielInfoView header and a
 * MatchStatsView, stacked inside a scroll view. The extras choose the mode, week, competition type
 * ("Spieltyp") and matchday. When no type is given, onCreate uses the last match of coach 0's
 * current club. Each of the three show methods takes the pairings of one matchday, shows the first
 * one where at least one side is not auto-balance, and otherwise shows a toast. On exit, mode 1
 * opens SpielergebnisView for the same week; modes 2 and 3 just close.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.League;
import com.telrora.stats.Pair;
import com.telrora.stats.Round;
import com.telrora.stats.Stage;

import java.util.Iterator;
import java.util.Vector;

public class SpielerbewertungView extends Activity {
	/**
	 * Default 2 when the Intent carries no "Modus"; 1 marks the flow from a played week, 3 is sent
	 * by SpielergebnisView.
	 */
	private short mode = 2;
	private short week = -1;
	private ScrollView scrollView;
	private RelativeLayout layout;
	private ImageButton backButton;
	private short gameType = 0;
	private short matchday = -1;

	private SpielInfoView ratingShortView;
	private MatchStatsView ratingMatchView;

	/**
	 * Mode 1 opens the results screen with Modus 1 and the week, then finishes. Modes 2 and 3 only
	 * finish.
	 */
	final void exitScreen() {
		if (mode == 1) {
			Intent i = new Intent(this, SpielergebnisView.class);
			Bundle b = new Bundle();
			b.putShort("Modus", (short) 1);
			b.putShort("Woche", week);
			i.putExtras(b);
			startActivity(i);
		} else if (mode == 2 || mode == 3) {
		} else {
			// Any other mode returns without finishing, so the back key leaves the screen open.
			return;
		}

		finish();
	}

	private void showLeagueMatch(short matchIndex) {
		final League DB = SeasonManager.getInstance().getDatabase();
		// The league stage is the home id of the club run by coach 0.
		final short stageId = DB.getClub(DB.findCoach((short) 0).getCurrentPlayerId()).getHomeId();
		final Stage stage = DB.findStage(stageId);
		final Vector gameResultPairs = stage.getPairings(matchIndex);

		for (Iterator iterator = gameResultPairs.iterator(); iterator.hasNext();) {
			final Pair pair = (Pair) iterator.next();

			// Only the first qualifying pair is shown; later pairs in the list are ignored.
			if (!pair.getSquareA().isAutoBalance() || !pair.getSquareB().isAutoBalance()) {
				ratingShortView.setSpiel(pair);
				ratingMatchView.setMatch(pair);
				return;
			}
		}

		// Reached when the list is empty or every pair has two auto-balance sides.
		Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.KeineSpielerbeteiligung), Toast.LENGTH_SHORT).show();
	}

	private void showCupMatch(short matchIndex) {
		final League DB = SeasonManager.getInstance().getDatabase();
		// Group 0 is the cup; showEuroCupMatch reads group 1 with the same logic.
		final Round round = DB.findGroup((short) 0);
		final Vector gameResultPairs = round.pairsForRound(matchIndex);

		for (Iterator iterator = gameResultPairs.iterator(); iterator.hasNext();) {
			final Pair pair = (Pair) iterator.next();

			if (!pair.getSquareA().isAutoBalance() || !pair.getSquareB().isAutoBalance()) {
				ratingShortView.setSpiel(pair);
				ratingMatchView.setMatch(pair);
				return;
			}
		}

		Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.KeineSpielerbeteiligung), Toast.LENGTH_SHORT).show();
	}

	private void showEuroCupMatch(short matchIndex) {
		final League DB = SeasonManager.getInstance().getDatabase();
		final Round round = DB.findGroup((short) 1);
		final Vector gameResultPairs = round.pairsForRound(matchIndex);

		for (Iterator iterator = gameResultPairs.iterator(); iterator.hasNext();) {
			final Pair pair = (Pair) iterator.next();

			if (!pair.getSquareA().isAutoBalance() || !pair.getSquareB().isAutoBalance()) {
				ratingShortView.setSpiel(pair);
				ratingMatchView.setMatch(pair);
				return;
			}
		}

		Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.KeineSpielerbeteiligung), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.spielerbewertungview);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mode = extras.getShort("Modus", (short) 2);
			week = extras.getShort("Woche", (short) -1);
			gameType = extras.getShort("Spieltyp", (short) 0);
			matchday = extras.getShort("Spieltag", (short) -1);
		}

		layout = (RelativeLayout) this.findViewById(R.id.SpielerbewertungLayout);
		scrollView = (ScrollView) this.findViewById(R.id.SpielerbewertungScrollView);
		backButton = (ImageButton) this.findViewById(R.id.SpielerbewertungZurueck);
		backButton.setOnClickListener(new SpielerbewertungClickListener(this));

		// In mode 1 the back button shows an OK icon, because leaving moves on to the results
		// screen.
		if (mode == 1) {
			backButton.setImageResource(R.drawable.button_ok);
		}

		// load ads if not lite version
		if (!SeasonManager.getInstance().isLiteVersion()) {
			final com.google.ads.AdRequest adRequest = new com.google.ads.AdRequest();
			adRequest.addKeyword("soccer");
			// The ad unit key comes from SeasonManager.getKey; the banner goes at the top of the
			// main layout.
			final AdView adView = new AdView(this, com.google.ads.AdSize.BANNER, SeasonManager.getInstance().getKey());
			final LinearLayout layout = (LinearLayout) this.findViewById(R.id.SpielerbewertungMainLayout);
			layout.addView(adView, 0);
			adView.loadAd(adRequest);
		}

		final LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		ratingShortView = new SpielInfoView(this);
		ratingShortView.setId(309438);
		LinearLayout.LayoutParams shortViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		shortViewParams.setMargins(GuiHelper.scale(3), GuiHelper.scale(3), GuiHelper.scale(3), GuiHelper.scale(3));
		ratingShortView.setLayoutParams(shortViewParams);
		mainLayout.addView(ratingShortView);

		ratingMatchView = new MatchStatsView(this);
		// The match view has a fixed scaled height of 150, while the header sizes to its content.
		LinearLayout.LayoutParams matchViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, GuiHelper.scale(150));
		ratingMatchView.setLayoutParams(matchViewParams);
		mainLayout.addView(ratingMatchView);

		scrollView.addView(mainLayout);

		// no game type given
		if (gameType == 0) {
			// With no game type, the last match of coach 0's current club decides both the
			// matchday and the competition.
			Pair slot = SeasonManager.getInstance().getDatabase().findCoach((short) 0).getCurrentPlayer().findLastMatch();
			
			if (slot != null) {
				matchday = slot.getStage();

				// Kinds 1 to 3 map to the same game type. Any other kind leaves gameType at 0, so
				// nothing is shown and no toast appears.
				switch (slot.getKind()) {
					case 1:
						gameType = 1;
						break;
					case 2:
						gameType = 2;
						break;
					case 3:
						gameType = 3;
						break;
				}
			}
		}

		// matchday may still be -1 here if neither the extras nor the last match set it; it is
		// passed on unchanged.
		switch (gameType) {
			case 1:
				showLeagueMatch(matchday);
				break;
			case 2:
				showCupMatch(matchday);
				break;
			case 3:
				showEuroCupMatch(matchday);
				break;
		}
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
