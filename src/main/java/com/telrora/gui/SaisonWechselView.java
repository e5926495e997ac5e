/*
 * Shows the end-of-season summary and decides where the player goes next. onCreate copies the
 * champion, promoted and relegated clubs and the cup winners from the intent extras into a
 * ClubData object, sets flags for the game-over extras, and gives the object to a
 * SeasonChangeSummaryView placed above the back button. The button and the back key both call
 * finishSeason, which either saves the game and opens the load dialog or returns to the main menu.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;

public class SaisonWechselView extends Activity {

	private RelativeLayout l;
	private ImageButton zurueck;
	/**
	 * Filled only in onCreate; the summary view shows it and finishSeason checks its status flags.
	 */
	private ClubData seasonResult = new ClubData();

	/**
	* Saison beenden: Spiel speichern und zum Laden-Dialog wechseln,
	* sonst zurück ins Hauptmenü
	*/
	final void finishSeason() {
		// With any status set on seasonResult, the game is saved under the name of coach 0 and the
		// load dialog opens in Modus 1; if not, the main menu opens. Both paths finish this
		// activity.
		if(seasonResult.hasAnyStatus()) {
			SeasonManager.getInstance().saveGame(this, SeasonManager.getInstance().getDatabase().findCoach((short) 0).getName());
			final Intent myIntent = new Intent(this, LadenView.class);
			final Bundle bundle = new Bundle();
			bundle.putShort("Modus", (short)1);
			myIntent.putExtras(bundle);
			startActivity(myIntent);
			finish();
		} else {
			final Intent myIntent = new Intent(this, MainMenuView.class);
			startActivity(myIntent); 
			finish();			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.saisonwechselview);

	    final Bundle b = this.getIntent().getExtras();
		// Without extras, seasonResult stays empty and the summary view gets a blank object.
		if(b != null) {
			seasonResult.setName(b.getString("Meister"));
			seasonResult.setStadium(b.getString("Aufsteiger1"));
			seasonResult.setCoach(b.getString("Aufsteiger2"));
			seasonResult.setSponsor(b.getString("Aufsteiger3"));
			seasonResult.setPresident(b.getString("Absteiger1"));
			seasonResult.setManager(b.getString("Absteiger2"));
			seasonResult.setKit(b.getString("Absteiger3"));
			seasonResult.setLeague(b.getString("NatPokalSieger"));
			seasonResult.setCountry(b.getString("IntPokalSieger"));
			// Only the presence of each game-over key matters, not its value.
			if(b.containsKey("Gameover_NoMoney")) {
				seasonResult.setInjured();
			}
			if(b.containsKey("Gameover_Downstairs")) {
				seasonResult.setSuspended();
			}
			if(b.containsKey("Gameover_Lite_End")) {
				seasonResult.setRetired();
			}
		}
	    
	    l = (RelativeLayout) findViewById(R.id.SaisonwechselLayout);
	    zurueck = (ImageButton) findViewById(R.id.SaisonwechselZurueck);
	    zurueck.setOnClickListener(new View.OnClickListener() {
	    	
	    	public void onClick(View v) {
	    		finishSeason();
	    	}
	    	
	    });
	    
	    final SeasonChangeSummaryView listView = new SeasonChangeSummaryView(this);
	    listView.setTable(seasonResult);
	    // The summary fills the parent but ends above the back button; -1 is RelativeLayout.TRUE
	    // for the alignment rules.
	    final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
	    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
	    layoutParams2.addRule(RelativeLayout.ABOVE, R.id.SaisonwechselZurueck);
	    
	    listView.setLayoutParams(layoutParams2);
	    l.addView(listView);
  
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
			boolean handled = false;
		    // Back takes the same path as the back button, so saving and navigation behave the
		    // same either way.
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    	finishSeason();
	        	handled = true;
		    } else {
		    	handled = super.onKeyDown(keyCode, event);
		    }
		    return handled;
	}
	
}
