package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Squad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewGameViewTest {

	/**
	 * A new game through the screens on the built-in data: the first country, the name, career
	 * as given, the club in the given row of the club list (a negative row counts from the end).
	 * Returns the chosen club; the career then runs and the main menu is the next screen.
	 */
	static Squad newGame(String name, boolean career, int clubRow) {
		SeasonManager.getInstance().getHelper(Robolectric.buildActivity(Activity.class).get().getApplicationContext());
		NewGameView view = Robolectric.buildActivity(NewGameView.class).setup().get();
		((EditText) view.findViewById(R.id.NewGameSpielername)).setText(name);
		((CheckBox) view.findViewById(R.id.Karriere)).setChecked(career);
		((ListView) view.findViewById(R.id.NewGameLaenderListView)).setItemChecked(0, true);
		view.findViewById(R.id.NewGameCreate).performClick();

		Intent choice = shadowOf(view).getNextStartedActivityForResult().intent;
		assertEquals(VereineView.class.getName(), choice.getComponent().getClassName());
		VereineView clubs = Robolectric.buildActivity(VereineView.class, choice).setup().get();
		ListView list = (ListView) clubs.findViewById(R.id.VereineListView);
		int row = clubRow < 0 ? list.getCount() + clubRow : clubRow;
		Squad club = (Squad) list.getItemAtPosition(row);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertTrue(clubs.isFinishing());

		shadowOf(view).receiveResult(choice, shadowOf(clubs).getResultCode(), shadowOf(clubs).getResultIntent());
		assertEquals(MainMenuView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
		// the club list started before; callers look only at what they start themselves
		while (shadowOf(view).getNextStartedActivity() != null) {
		}
		return club;
	}

	@Test
	public void withoutCareerTheClubPlaysInTheFirstLeague() {
		// the last row is a third-league club
		Squad club = newGame("Anna", false, -1);
		SeasonManager sm = SeasonManager.getInstance();
		assertEquals(club.getOwnerId(), sm.getCareer().getCurrentPlayerId());
		assertEquals("Anna", sm.getCareer().getDisplayName());
		assertEquals(0, club.getHomeId());
		assertEquals(0, sm.getLeague());
		assertTrue(sm.getTeam((short) 0).getPlayerIds().contains(Integer.valueOf(club.getOwnerId())));
		assertEquals(18, sm.getTeam((short) 0).getPlayerCount());
	}

	@Test
	public void withCareerTheClubPlaysInTheThirdLeague() {
		// the first row is a first-league club
		Squad club = newGame("Bert", true, 0);
		SeasonManager sm = SeasonManager.getInstance();
		assertEquals(club.getOwnerId(), sm.getCareer().getCurrentPlayerId());
		assertTrue(sm.getCareer().isActive());
		assertEquals(2, club.getHomeId());
		assertEquals(2, sm.getLeague());
		assertTrue(sm.getTeam((short) 2).getPlayerIds().contains(Integer.valueOf(club.getOwnerId())));
		assertEquals(18, sm.getTeam((short) 0).getPlayerCount());
	}

	@Test
	public void emptyNameAndNoClubAreRefused() {
		NewGameView view = Robolectric.buildActivity(NewGameView.class).setup().get();
		((ListView) view.findViewById(R.id.NewGameLaenderListView)).setItemChecked(0, true);
		view.findViewById(R.id.NewGameCreate).performClick();
		assertEquals(view.getString(R.string.KeinSpielerName), ShadowToast.getTextOfLatestToast());

		((EditText) view.findViewById(R.id.NewGameSpielername)).setText("Carl");
		view.findViewById(R.id.NewGameCreate).performClick();
		Intent choice = shadowOf(view).getNextStartedActivityForResult().intent;
		// back on the club list returns no club
		shadowOf(view).receiveResult(choice, Activity.RESULT_CANCELED, null);
		assertEquals(view.getString(R.string.KeinVerein), ShadowToast.getTextOfLatestToast());
		for (Intent next = shadowOf(view).getNextStartedActivity(); next != null; next = shadowOf(view).getNextStartedActivity()) {
			assertEquals(VereineView.class.getName(), next.getComponent().getClassName());
		}
	}
}
