/*
 * Robolectric tests of the main menu on games made by NewGameViewTest.newGame. They cover the
 * labels the menu fills from the career and its next fixture, the screen and extras each button
 * starts, and the form line built from past league results. They also cover the options menu's
 * save, export, help and load entries, saving on back, and a free day that plays the other matches
 * and opens the results.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Pair;
import com.telrora.stats.Squad;
import com.telrora.stats.Stage;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuViewTest {

	private static MainMenuView openMenu() {
		MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
		// Focus is given by hand after setup, as the device does once the window shows.
		menu.onWindowFocusChanged(true);
		return menu;
	}

	private static Intent click(MainMenuView menu, int button, Class<?> screen) {
		menu.findViewById(button).performClick();
		// Takes the intent the click started and fails unless it targets the expected screen.
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static String text(MainMenuView menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCareerAndEveryButtonOpensItsScreen() {
		Squad club = NewGameViewTest.newGame("Anna", false, 0);
		MainMenuView menu = openMenu();
		Pair next = SeasonManager.getInstance().findNextFixture(SeasonManager.getInstance().getCareer());
		assertEquals("Anna", text(menu, R.id.SpielerName));
		assertEquals(club.getName(), text(menu, R.id.SpielerVerein));
		assertEquals(menu.getString(R.string.Ligaspiel), text(menu, R.id.SpielTag0));
		assertEquals("1. " + menu.getString(R.string.Spieltag), text(menu, R.id.SpielTag));
		assertEquals(next.getSquareA().getName(), text(menu, R.id.HeimVerein));
		assertEquals(next.getSquareB().getName(), text(menu, R.id.GastVerein));
		// A new game starts with a balance of 2,000,000, shown with thousands separators.
		assertEquals(GuiHelper.formatThousands(2000000), text(menu, R.id.Saldo));
		assertEquals("" + club.getUnitCount(), text(menu, R.id.AnzahlSpieler));

		Intent home = click(menu, R.id.AufstellungButtonHeim, AufstellungView.class);
		// The home lineup opens in mode 1 for the next fixture's first club, and the away lineup
		// for its second club.
		assertEquals(1, home.getShortExtra("Modus", (short) -1));
		assertEquals(next.getSquareA().getOwnerId(), home.getShortExtra("VereinID", (short) -1));
		Intent away = click(menu, R.id.AufstellungButtonGast, AufstellungView.class);
		assertEquals(next.getSquareB().getOwnerId(), away.getShortExtra("VereinID", (short) -1));
		click(menu, R.id.TabelleButton, TabelleView.class);
		click(menu, R.id.SpielergebnisButton, SpielergebnisView.class);
		click(menu, R.id.SpielplanButton, SpielplanView.class);
		click(menu, R.id.StatistikButton, StatistikView.class);
		Intent squad = click(menu, R.id.KaderButton, KaderView.class);
		assertEquals(club.getOwnerId(), squad.getShortExtra("VereinID", (short) -1));
		click(menu, R.id.VereineButton, VereineView.class);
		click(menu, R.id.TrainingButton, TrainingView.class);
		// the own club plays the first match day
		click(menu, R.id.SpielStartenButton, MatchView.class);
	}

	/** A club's league results of the first days as the form line reads them, oldest first. */
	private static String form(Squad club, short days) {
		// Finds the club's division by its home id, then walks the days in order.
		Stage division = SeasonManager.getInstance().getDatabase().findStage(club.getHomeId());
		StringBuilder form = new StringBuilder();
		for (short day = 1; day <= days; day++) {
			Pair p = null;
			for (Object o : division.getPairings(day)) {
				p = (Pair) o;
				if (p.getSquareA() == club || p.getSquareB() == club) break;
			}
			// The club's own goals are dx when it is the first club of the pairing and dy
			// otherwise.
			int own = p.getSquareA() == club ? p.getDx() : p.getDy();
			int other = p.getSquareA() == club ? p.getDy() : p.getDx();
			// S when the club scored more, U on equal goals, N otherwise; a 2:1 win followed by
			// 0:0 gives "S U" after the trim.
			form.append(own > other ? "S " : own == other ? "U " : "N ");
		}
		return form.toString().trim();
	}

	@Test
	public void theFormLineReadsHomeAndAwayResultsFromEachClubsSide() {
		NewGameViewTest.newGame("Emil", false, 0);
		for (short day = 1; day <= 3; day++) {
			// Plays one day without the live screen; a fresh menu then shows the form of the clubs
			// in the next fixture.
			MatchDayLoopTest.playEventQuickly();
			MainMenuView menu = openMenu();
			Pair next = SeasonManager.getInstance().findNextFixture(SeasonManager.getInstance().getCareer());
			assertEquals(form(next.getSquareA(), day), text(menu, R.id.HeimSerie));
			assertEquals(form(next.getSquareB(), day), text(menu, R.id.GastSerie));
		}
	}

	@Test
	public void optionsMenuSavesExportsLoadsAndHelps() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NewGameViewTest.newGame("Bert", false, 1);
		MainMenuView menu = openMenu();
		String slot = SeasonManager.getInstance().getCareer().getName();

		shadowOf(menu).clickMenuItem(R.id.option_save);
		assertEquals(menu.getString(R.string.Gespeichert), ShadowToast.getTextOfLatestToast());
		assertTrue(Arrays.asList(menu.fileList()).contains(slot));

		// a storage folder that cannot take the file leaves the menu running
		File root = Environment.getExternalStorageDirectory();
		// With the storage folder removed, the save export must not write afm.sav and the menu
		// keeps running.
		root.delete();
		shadowOf(menu).clickMenuItem(R.id.option_exportsave);
		assertFalse(new File(root, "afm.sav").exists());
		root.mkdirs();
		shadowOf(menu).clickMenuItem(R.id.option_exportsave);
		assertEquals(menu.getString(R.string.SaveExport), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "afm.sav").length() > 0);

		shadowOf(menu).clickMenuItem(R.id.option_help);
		assertEquals(HelpListView.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		shadowOf(menu).clickMenuItem(R.id.option_newload);
		Intent load = shadowOf(menu).getNextStartedActivity();
		assertEquals(LadenView.class.getName(), load.getComponent().getClassName());
		// The load entry opens the load screen in mode 2 and finishes the menu.
		assertEquals(2, load.getShortExtra("Modus", (short) -1));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backSavesTheGame() {
		NewGameViewTest.newGame("Carl", false, 2);
		MainMenuView menu = openMenu();
		String slot = SeasonManager.getInstance().getCareer().getName();
		// Back writes the save under the career's name.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Arrays.asList(menu.fileList()).contains(slot));
	}

	@Test
	public void aFreeDayIsPlayedForTheOthersAndShowsTheResults() {
		// a third-league club is not in the national cup of event 5
		NewGameViewTest.newGame("Dora", true, 0);
		SeasonManager sm = SeasonManager.getInstance();
		for (int i = 0; i < 5; i++) {
			// Each pass fetches the pending events before finishing the day.
			sm.getPendingEvents();
			sm.finishGame();
		}
		// Event 5's slot value, 2, is what this test takes as the cup day the club does not play.
		assertEquals(2, sm.getDatabase().getSlot((short) 5));
		MainMenuView menu = openMenu();
		assertEquals(menu.getString(R.string.Spielfrei), text(menu, R.id.SpielTag0));

		Intent results = click(menu, R.id.SpielStartenButton, SpielergebnisView.class);
		assertEquals(1, results.getShortExtra("Modus", (short) -1));
		// The free-day results open in mode 1 for week 5, and the event index has already moved on
		// to 6.
		assertEquals(5, results.getShortExtra("Woche", (short) -1));
		assertEquals(6, sm.getEventIndex());
		assertEquals(2, sm.getDatabase().findGroup((short) 0).getRound());
		// The cup went to round 2 with 16 clubs left, and the game was saved.
		assertEquals(16, sm.getDatabase().findGroup((short) 0).getIds().size());
		assertTrue(Arrays.asList(menu.fileList()).contains(sm.getCareer().getName()));

		// back on the results goes on to the main menu
		SpielergebnisView view = Robolectric.buildActivity(SpielergebnisView.class, results).setup().get();
		// Back on the results screen leads on to the main menu.
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainMenuView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
	}
}
