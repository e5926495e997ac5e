/*
 * Opens the training screen from the main menu of a new game and sets its three seek bars. One
 * test sets 20, 10 and 5, sees the sum 35 shown, and checks that back is refused with a toast, the
 * screen stays open and the club keeps its strength value. The other picks the third spinner
 * entry, sets 12, 10 and 8 (sum 30), and checks that back finishes the screen and stores focus and
 * all three values on the club.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.stats.Squad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainingViewTest {

	private static TrainingView open() {
		MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
		menu.findViewById(R.id.TrainingButton).performClick();
		// The menu click only records this intent; the screen is built from it here.
		Intent training = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(TrainingView.class, training).setup().get();
	}

	private static void set(TrainingView view, int strength, int fitness, int morale) {
		((SeekBar) view.findViewById(R.id.TrainingStaerke)).setProgress(strength);
		((SeekBar) view.findViewById(R.id.TrainingFitness)).setProgress(fitness);
		((SeekBar) view.findViewById(R.id.TrainingMoral)).setProgress(morale);
	}

	@Test
	public void aSumAbove30IsRefused() {
		Squad club = NewGameViewTest.newGame("Anna", false, 0);
		TrainingView view = open();
		set(view, 20, 10, 5);
		// The shown sum is 20 + 10 + 5 = 35.
		assertEquals("35", ((TextView) view.findViewById(R.id.Trainingseinheiten)).getText().toString());
		view.findViewById(R.id.TrainingZurueck).performClick();
		assertEquals(view.getString(R.string.TrainingZuviel), ShadowToast.getTextOfLatestToast());
		assertFalse(view.isFinishing());
		// Strength stays at 10 rather than the refused 20.
		assertEquals(10, club.getStrengthTraining());
	}

	@Test
	public void aSumOf30IsStoredOnTheClub() {
		Squad club = NewGameViewTest.newGame("Bert", false, 0);
		TrainingView view = open();
		((Spinner) view.findViewById(R.id.TrainingArt)).setSelection(2);
		set(view, 12, 10, 8);
		// strengthLabel shows the strength bar's value.
		assertEquals("12", view.strengthLabel.getText().toString());
		view.findViewById(R.id.TrainingZurueck).performClick();
		assertTrue(view.isFinishing());
		// the third entry is ball possession, id 3
		assertEquals(3, club.getTrainingFocus());
		assertEquals(12, club.getStrengthTraining());
		assertEquals(10, club.getFitnessTraining());
		assertEquals(8, club.getMoraleTraining());
	}
}
