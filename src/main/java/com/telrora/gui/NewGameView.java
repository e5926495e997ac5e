/*
 * A screen for a new game: the player picks a country, enters a name and sets the easy and career
 * options. onStart loads the game data and fills the country list in the order of gameData's
 * teams, so a list index is also the countryIndex for startNewGame. startNewGame numbers every
 * player and club of the chosen country into the season database, builds the league stages and two
 * cup rounds, and opens VereineView to choose a club. onActivityResult takes the club id that
 * comes back, checks the name and club, and only then starts the season and opens the main menu.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telrora.core.SeasonManager;
import com.telrora.core.data.GameData;
import com.telrora.afmlite.R;
import com.telrora.stats.Horse;
import com.telrora.stats.League;
import com.telrora.stats.Round;
import com.telrora.stats.Squad;
import com.telrora.stats.Stage;
import com.telrora.stats.Team;

import java.util.Iterator;
import java.util.Vector;

/**
 * Dialog zum Erstellen eines neuen Spiels
 */
public class NewGameView extends Activity {
	
	// Variablen (Widget)
 private ImageButton backButton; // "Zurück"-Button
 private ImageButton createButton; // "Erstellen"-Button
 ListView countryList; // Liste der Länder
 EditText playerName; // Eingabefeld für Spielernamen
 private CheckBox easyCheck; // "Einfach"
 CheckBox careerCheck; // Karrieremodus
 
 private ListAdapter adapter; // die Länder
 /**
  * Loaded again in each onStart; startNewGame reads teams and squads from it, so it must run after
  * onStart.
  */
 GameData gameData;
 
 /**
  * A non-negative id from VereineView stays here across later returns; while the value is
  * negative, onActivityResult refuses to start.
  */
 private short clubId = -1; // ID des Clubs des Spielers
 
 /**
  * Datenbank mit den Vereinen des gewählten Landes aufbauen, Ligen und Pokale anlegen
  * und anschließend die Vereinsauswahl öffnen
  */
 final void startNewGame(int countryIndex) {
	SeasonManager.getInstance().normalizeTeamSquad(gameData, countryIndex);
	final League database = SeasonManager.getInstance().getDatabase();
	final Vector teams = gameData.getTeams();
	final Vector clubs = gameData.getSquads();
	final Team team = (Team)teams.elementAt(countryIndex);
	final Vector firstLeague = new Vector();
	final Vector secondLeague = new Vector();
	final Vector thirdLeague = new Vector();
	final Vector fourthLeague = new Vector();
	final Vector foreignClubs = new Vector();
	// The country's own squads come first, then all squads from gameData; this order decides the
	// club and player ids given below.
	final Vector allClubs = new Vector();
	allClubs.addAll(team.getPlayers());
	allClubs.addAll(clubs);
	database.reset();
	// Player ids count up across all clubs, and club ids count up once per non-null club, so a
	// null entry uses no id.
	short nextPlayerId = 0;
	short nextClubId = 0;
	final Iterator itClubs = allClubs.iterator();
	while(itClubs.hasNext()) {
		final Squad club = (Squad)itClubs.next();
		if(club != null) {
			final Iterator itPlayers = club.getAttachments().iterator();
			while(itPlayers.hasNext()) {
				final Horse player = (Horse)itPlayers.next();
				if(player != null) {
					// Each player gets the id its club is about to receive, because nextClubId
					// only advances after the club is stored.
					player.setClubId(nextClubId);
					player.setHorseId(nextPlayerId);
					database.addPlayer(player, nextPlayerId);
					club.addUnit(player);
					nextPlayerId++;
				}
			}
			club.refreshActiveState();
			club.setOwnerId(nextClubId);
			club.setAutoBalance(true);
			database.putClub(club, nextClubId);
			// Vereine nach Ligastufe sammeln, 99 = ausländische Vereine
			switch(club.getHomeId()) {
				case 0:
					firstLeague.add(new Integer(club.getOwnerId()));
					break;
				case 1:
					secondLeague.add(new Integer(club.getOwnerId()));
					break;
				case 2:
					thirdLeague.add(new Integer(club.getOwnerId()));
					break;
				case 3:
					fourthLeague.add(new Integer(club.getOwnerId()));
					break;
				case 99:
					foreignClubs.add(new Integer(club.getOwnerId()));
					break;
				default:
					break;
			}
			nextClubId++;
		}
	}
	// The country's attributes map each league name to an Integer level; only levels 0 to 3 become
	// a Stage over the owner ids collected above.
	final Iterator itLeagues = team.getAttributes().keySet().iterator();
	while(itLeagues.hasNext()) {
		final String leagueName = (String)itLeagues.next();
		if(leagueName != null) {
			final short level = ((Integer)team.getAttributes().get(leagueName)).shortValue();
			switch(level) {
				case 0:
					database.setStage(new Stage(level, firstLeague, leagueName), level);
					break;
				case 1:
					database.setStage(new Stage(level, secondLeague, leagueName), level);
					break;
				case 2:
					database.setStage(new Stage(level, thirdLeague, leagueName), level);
					break;
				case 3:
					database.setStage(new Stage(level, fourthLeague, leagueName), level);
					break;
				default:
					break;
			}
		}
	}
	// Nationaler Pokal: erste Liga und 14 Vereine der zweiten Liga
	final Vector cupClubs = new Vector();
	cupClubs.addAll(firstLeague);
	// The national cup takes every first-league club plus the first 14 of the second league;
	// elementAt throws if the second league has fewer than 14 clubs.
	for(short i = 0; i < 14; i++) {
		cupClubs.add(secondLeague.elementAt(i));
	}
	// The cup is stored as group 0 and its ids are shuffled right after, so its draw does not
	// follow database order.
	database.setGroup(new Round((short)0, (short)2, cupClubs, "Cup"), (short)0);
	database.findGroup((short)0).shuffleIds();
	// Internationaler Pokal: 4 Vereine der ersten Liga und 28 zufällige ausländische Vereine
	final Vector euroCupClubs = new Vector();
	// The first four first-league clubs in collection order enter the international cup.
	for(short i = 0; i < 4; i++) {
		euroCupClubs.add(firstLeague.elementAt(i));
	}
	for(short i = 0; i < 28; i++) {
		short index;
		// It draws again until it finds a foreign club not yet chosen; this needs at least 28
		// foreign clubs to end.
		do {
			index = (short)SeasonManager.getInstance().randomBelow(foreignClubs.size());
		} while(euroCupClubs.contains(foreignClubs.elementAt(index)));
		try {
			euroCupClubs.add(foreignClubs.elementAt(index));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	database.setGroup(new Round((short)1, (short)3, euroCupClubs, "Eurocup"), (short)1);
	database.findGroup((short)1).shuffleIds();
	final Intent myIntent = new Intent(this, VereineView.class);
	final Bundle bundle = new Bundle();
	// Modus 2 asks VereineView for career mode and Modus 1 for the normal game; request code 0
	// marks the answer in onActivityResult.
	if(careerCheck.isChecked()) {
		bundle.putShort("Modus", (short)2);
	} else {
		bundle.putShort("Modus", (short)1);
	}
	myIntent.putExtras(bundle);
	startActivityForResult(myIntent, 0);
 }
 
 /**
  * Opens the load dialog in Modus 1 and closes this screen; the back key leads here.
  */
 public final void openLoadScreen() {
		final Intent myIntent = new Intent(this, LadenView.class);
		final Bundle bundle = new Bundle();
		bundle.putShort("Modus", (short)1);
		myIntent.putExtras(bundle);
		startActivity(myIntent); 
		finish();
	}
 
 @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// The checks run even when the club choice was cancelled, so an id from an earlier choice can
	// still be used.
	if(requestCode == 0){
		if(resultCode == RESULT_OK) {
			final Bundle bundle = data.getExtras();
			if(bundle.getShort("VereinID") >= 0) {
				clubId = bundle.getShort("VereinID");
			}
		}
		// The player name is checked before the club, so a missing name is reported first.
		if(playerName.getText().length() == 0) {
			Toast.makeText(getApplicationContext(), 
						   getResources().getString(R.string.KeinSpielerName), 
						   Toast.LENGTH_SHORT).show();
		} else if(clubId < 0) {
			Toast.makeText(getApplicationContext(), 
						   getResources().getString(R.string.KeinVerein), 
						   Toast.LENGTH_SHORT).show();
		} else {
			// The chosen club, name and career flag go to the season manager, and then coach 0
			// gets phase 1 if easy is checked, or phase 0 if not.
			SeasonManager.getInstance().processMatchResult(clubId, playerName.getText().toString(), careerCheck.isChecked());
			if(easyCheck.isChecked()) {
				SeasonManager.getInstance().getDatabase().findCoach((short)0).setPhase((short)1);
			} else {
				SeasonManager.getInstance().getDatabase().findCoach((short)0).setPhase((short)0);
			}
			Intent myIntent = new Intent(this, MainMenuView.class);
			startActivity(myIntent);
			finish();	
		}
	}	 
}

@Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.newgameview);
  // Widget
  backButton = (ImageButton) findViewById(R.id.NewGameZurueck);
  createButton = (ImageButton) findViewById(R.id.NewGameCreate);  
  countryList = (ListView) findViewById(R.id.NewGameLaenderListView);
  playerName = (EditText) findViewById(R.id.NewGameSpielername);
  easyCheck = (CheckBox) findViewById(R.id.Schwierigkeitsgrad_Einfach);
  careerCheck = (CheckBox) findViewById(R.id.Karriere);
  
  // Both listeners get this activity so they can call back into it.
  backButton.setOnClickListener(new NewGameConfirmListener(this));
  
  createButton.setOnClickListener(new NewGameSubmitListener(this));
  
  // Career mode starts checked.
  careerCheck.setChecked(true);
 }
 
  
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean handled = false;
	    // Back leads to the load dialog, not to the previous screen.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	openLoadScreen();
        	handled = true;
	    } else {
	    	handled = super.onKeyDown(keyCode, event);
	    }
	    return handled;
 }
 
 @Override
 public void onStart() {
	 super.onStart();
	  // Länder-Datenbank laden
	 final SeasonManager seasonManager = SeasonManager.getInstance();
	 gameData = seasonManager.loadGameState(getApplicationContext());
     final Vector teams = gameData.getTeams();
     // The adapter shows the Team objects in gameData's order, which keeps list positions equal to
     // team indices.
     final Team[] values = (Team[])teams.toArray(new Team[teams.size()]);
     adapter = new ArrayAdapter<Team>(this, android.R.layout.simple_list_item_single_choice, values);
     countryList.setAdapter(adapter);	 
 }
}
