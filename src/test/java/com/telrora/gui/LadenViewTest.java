/*
 * Robolectric tests of the load screen, run on real saves written through SeasonManager.saveGame
 * and on files in shadow external storage. The tests cover the save list order and its default
 * checked row, and loading and deleting a save. They also cover XML export, the new-game button,
 * picking the language from the device locale, and importing an exported save, which restores its
 * career and opens the main menu.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.SaveRecord;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LadenViewTest {

	@Test
	public void listsSavesNewestFirstLoadsAndDeletes() throws Exception {
		String older = NewGameViewTest.newGame("Anna", false, 0).getName();
		// Built without setup, only to get an application context for saving.
		LadenView probe = Robolectric.buildActivity(LadenView.class).get();
		Context context = probe.getApplicationContext();
		SeasonManager.getInstance().saveGame(context, "slotA");
		// The pause gives the two saves different times, so the newest-first order is well
		// defined.
		Thread.sleep(20);
		String newer = NewGameViewTest.newGame("Bert", false, 1).getName();
		SeasonManager.getInstance().saveGame(context, "slotB");
		// folders beside the saves are passed over, whatever the order of the listing
		for (int i = 0; i < 10; i++) {
			// The folders sit in the same files directory as the saves but must not appear in the
			// list.
			new File(context.getFilesDir(), "folder" + i).mkdirs();
		}

		LadenView view = Robolectric.buildActivity(LadenView.class).setup().get();
		ListView list = view.saveListView;
		assertEquals(2, list.getCount());
		assertEquals("slotB", ((SaveRecord) list.getItemAtPosition(0)).getPath());
		assertEquals("slotA", ((SaveRecord) list.getItemAtPosition(1)).getPath());
		// The newest save is checked when the screen opens.
		assertEquals(0, list.getCheckedItemPosition());
		assertEquals(0, ((SaveRecord) list.getItemAtPosition(0)).compareTo(list.getItemAtPosition(0)));

		// load the older save: its career comes back and the main menu opens
		list.setItemChecked(1, true);
		view.findViewById(R.id.SpielstandladenButton).performClick();
		assertEquals(MainMenuView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Anna", SeasonManager.getInstance().getCareer().getDisplayName());
		assertEquals(older, SeasonManager.getInstance().getCareer().getCurrentPlayer().getName());

		// delete the newer save after the confirmation
		view = Robolectric.buildActivity(LadenView.class).setup().get();
		// A fresh screen again checks the first row, so delete targets slotB.
		view.findViewById(R.id.SpielstandloeschenButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's posted work so the list is rebuilt before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.saveListView.getCount());
		assertEquals("slotA", ((SaveRecord) view.saveListView.getItemAtPosition(0)).getPath());
		assertFalse(Arrays.asList(context.fileList()).contains("slotB"));
		assertFalse(newer.equals(older));
	}

	@Test
	public void exportsDataAndOpensNewGame() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LadenView view = Robolectric.buildActivity(LadenView.class).setup().get();
		// a storage folder that cannot take the file leaves the screen running
		File root = Environment.getExternalStorageDirectory();
		// With the storage folder gone, the export must fail without closing the screen and
		// without writing the file.
		root.delete();
		shadowOf(view).clickMenuItem(R.id.option_exportxml);
		assertFalse(new File(root, "afm_data.xml").exists());
		// With the folder back, the export succeeds, shows its toast and writes a non-empty file.
		root.mkdirs();
		shadowOf(view).clickMenuItem(R.id.option_exportxml);
		assertEquals(view.getString(R.string.XMLExport), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "afm_data.xml").length() > 0);
		view.findViewById(R.id.NeuesSpielButton).performClick();
		assertEquals(NewGameView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "es")
	public void aSpanishDeviceGetsTheSpanishLanguage() {
		Robolectric.buildActivity(LadenView.class).setup();
		// A Spanish device locale sets the settings language to 2.
		assertEquals(2, SeasonManager.getInstance().getSettings().getLanguage());
	}

	@Test
	public void exportedSaveIsImported() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NewGameViewTest.newGame("Dora", false, 2);
		LadenView view = Robolectric.buildActivity(LadenView.class).setup().get();
		String slot = SeasonManager.getInstance().getCareer().getName();
		SeasonManager.getInstance().saveGame(view, slot);
		// Writes the saved slot to external storage, where the import below reads it.
		SeasonManager.exportSave(view, slot);

		NewGameViewTest.newGame("Emil", false, 3);
		view = Robolectric.buildActivity(LadenView.class).setup().get();
		shadowOf(view).clickMenuItem(R.id.option_importsave);
		assertEquals(view.getString(R.string.SaveImport), ShadowToast.getTextOfLatestToast());
		// The import restores Dora's career over the newer game made for Emil.
		assertEquals("Dora", SeasonManager.getInstance().getCareer().getDisplayName());
		Intent next = shadowOf(view).getNextStartedActivity();
		assertEquals(MainMenuView.class.getName(), next.getComponent().getClassName());
		assertTrue(view.isFinishing());
	}
}
