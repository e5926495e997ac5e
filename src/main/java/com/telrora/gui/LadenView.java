/*
 * Lists the saved games in sorted order in a single-choice list and lets the user load, delete or
 * start a new game through listener classes bound in onCreate. onCreate prepares the SeasonManager
 * helper and language before refreshSaveList reads the saves, and dialog 0 asks for confirmation
 * before a delete. loadSelectedSave and deleteSelectedSave both act on the checked row, and
 * refreshSaveList checks the first row whenever saves exist. The options menu exports a data file
 * or imports a save, and a successful load or import leaves for the main menu through
 * returnToMainMenu.
 */
package com.telrora.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.SaveRecord;

import java.util.Arrays;
import java.util.Vector;

public class LadenView extends Activity {

	/**
	 * Set from the "Modus" extra, defaulting to 1 when extras exist without that key and staying 0
	 * when there are no extras.
	 */
	private short mode;

	private ImageButton deleteSaveButton;
	private ImageButton loadSaveButton;
	ListView saveListView;
	private Button newGameButton;
	
	
	
	private ListAdapter saveAdapter;
	
	
	
	final void refreshSaveList() {

    	// set up list stats for saves
        
		// load the saves
		SeasonManager.getInstance();
		// Saves are read again on each call, so the list reflects every delete.
		Vector<SaveRecord> saves = SeasonManager.loadSeasonStats(this);
		
		// sort saves
        SaveRecord[] saveData = saves.toArray(new SaveRecord[saves.size()]);
        // Sorting relies on SaveRecord's natural ordering.
        Arrays.sort(saveData);
        
		
		// create new ListAdapter
		saveAdapter = new ArrayAdapter<SaveRecord>(this, android.R.layout.simple_list_item_single_choice, saveData);
        saveListView.setAdapter(saveAdapter);
        
        // if none found, disable buttons
        if (saves.size() == 0) {
        	// With no saves there is nothing to load or delete, so both buttons are hidden.
        	loadSaveButton.setVisibility(ImageButton.INVISIBLE);
        	deleteSaveButton.setVisibility(ImageButton.INVISIBLE);
        } else {
			// Checking the first row gives getCheckedItemPosition a valid position, so load and
			// delete work on the top save without a tap.
			saveListView.setItemChecked(0, true);
		}
	}
	
	
	// load the selected save game
	static void loadSelectedSave(LadenView view) {
		// With no checked row the position is -1, for which getItemAtPosition returns null, so
		// nothing happens.
		SaveRecord selected = (SaveRecord) view.saveListView.getItemAtPosition(view.saveListView.getCheckedItemPosition());
		// loadGame is called with false, and only a true result continues.
		if (selected != null && SeasonManager.getInstance().loadGame(view, selected.getPath(), false)) {
			// An unsaved career goes straight to the main menu; otherwise the game-over toast is
			// shown and this screen stays open.
			if (!SeasonManager.getInstance().getCareer().isSaved()) {
				view.returnToMainMenu();
			} else {
				Toast.makeText(view, R.string.LadenGameOver, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	final void returnToMainMenu() {
		// Finishing after starting the main menu removes this screen from the back stack.
		startActivity(new Intent(this, MainMenuView.class));
        finish();
	}
	
	
	// delete the selected save game
	static void deleteSelectedSave(LadenView view) {
		SaveRecord selected = (SaveRecord) view.saveListView.getItemAtPosition(view.saveListView.getCheckedItemPosition());
		if (selected != null) {
			SeasonManager.getInstance();
			// The list is rebuilt so the deleted save disappears, and if it was the last one the
			// buttons are hidden.
			SeasonManager.deleteSaveFile(view, selected.getPath());
			view.refreshSaveList();
		}
	}
	
	
	
	// -----------------------
	//   main application
	// -----------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ladenview);
        
        
        // read the extras passed to the activity
        Bundle extras = getIntent().getExtras(); 
        if (extras != null) {
			mode = extras.getShort("Modus", (short) 1);
        }
        
        
    	// init button and listener
        deleteSaveButton = (ImageButton) findViewById(R.id.SpielstandloeschenButton);
        loadSaveButton = (ImageButton) findViewById(R.id.SpielstandladenButton);
        saveListView = (ListView) findViewById(R.id.SpielstandListView);
        newGameButton = (Button) findViewById(R.id.NeuesSpielButton);
        
		loadSaveButton.setOnClickListener(new LadenBuyListener(this));
        
        // if a save game is selected, delete confirmation is asked
        deleteSaveButton.setOnClickListener(new LadenDialogListener(this));
        
        newGameButton.setOnClickListener(new LadenNewGameListener(this));
        
        
        // ----------------------------------
        // initialize the season manager now
        // ----------------------------------
        SeasonManager.getInstance().getHelper(getApplicationContext());
        SeasonManager.getInstance().setLanguageFromLocale(getApplicationContext());
        
        
        // refresh the save list
        refreshSaveList();
    }
	
	
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Only id 0 is built here; any other id yields null.
        switch(id) {
        case 0: // delete confirmation dialog
        	dialog = new AlertDialog.Builder(LadenView.this)
        			.setIcon(R.drawable.button_deletesave)
        			.setMessage(R.string.SpielstandloeschenDialog)
        			.setPositiveButton(R.string.Loeschen, new LadenDialogConfirmListener(this))
        			.setNegativeButton(R.string.Abbrechen, new LadenDialogCancelListener(this))
        			.create();
            break;
            
        default:
            dialog = null;
        }
        return dialog;
    }

    
    // --------------------------------------
    //     option menu during savegame view
    // --------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.loadoptionmenu, menu);
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            
        case R.id.option_exportxml:
        	// export data file
			SeasonManager.getInstance();
        	// The toast follows the export call without checking any result.
        	SeasonManager.exportDataFile(this);
        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.XMLExport), Toast.LENGTH_SHORT).show();
        	return true;
        
        case R.id.option_importsave:
        	// import save game
			if (SeasonManager.getInstance().loadFromSdCard(this)) {
	        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaveImport), Toast.LENGTH_SHORT).show();
				
	        	// get back to main menu
	        	returnToMainMenu();
	        	
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaveImportFail), Toast.LENGTH_SHORT).show();
			}
        	return true;
        	
        default:
            // Unhandled items go to the default Activity handling.
            return super.onOptionsItemSelected(item);
        }
    }
	
}
