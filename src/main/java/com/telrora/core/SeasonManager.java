/*
 * Holds the one shared game state, which is the League database, the timetable position
 * (eventIndex), the season counter (round), the number of the stage being played and the settings,
 * behind a lazily created singleton, and runs the season on it. processMatchResult starts a career
 * and appends a 44-slot timetable. Each getPendingEvents call plays the slot at eventIndex and
 * moves on, findNextFixture reads that same slot to find the human's pairing, finishGame settles a
 * match day, and finishRound closes the season, moves squads between stages, refills both cups and
 * sets eventIndex back to 0. Buying, selling and scouting (handleCounterOffer,
 * handleTransferOffer, createScoutOffer) all work on the coach at index 0 and consume its dirty
 * flag. saveGame and loadGame write and read four shorts in the same order ahead of the database,
 * and static helpers load data, copy files to external storage and draw numbers from
 * Schedule.random.
 */
package com.telrora.core;

import android.content.Context;
import android.os.Environment;

import com.telrora.afmlite.R;
import com.telrora.core.data.GameData;
import com.telrora.core.data.LeagueLoader;
import com.telrora.stats.GameSession;
import com.telrora.stats.Horse;
import com.telrora.stats.League;
import com.telrora.stats.Pair;
import com.telrora.stats.Record;
import com.telrora.stats.SaveFile;
import com.telrora.stats.SaveRecord;
import com.telrora.stats.SkillEntry;
import com.telrora.stats.Squad;
import com.telrora.stats.Stage;
import com.telrora.stats.Team;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

// SeasonManager is the single game-manager singleton. It holds the league database, the
// current match and the settings, and exposes the high-level actions the UI and activities
// call: transfers, processing results, advancing rounds and seasons, loading/saving and
// league movement.

public final class SeasonManager extends Record {
	
	/**
	 * Created on the first getInstance call and shared by every caller; the check and the
	 * assignment there use no locking.
	 */
	private static SeasonManager   instance        = null;
	/**
	 * Written into each save's SaveRecord score by saveGame; loadGame reads the league short only
	 * when that score is at least 1.11.
	 */
	private	       float           version         = 1.11f;
	/**
	 * Passed unchanged to SaveFile.loadAll by loadSeasonStats.
	 */
	private static float			threshold		=  0.9f;
	/**
	 * Set by setCurrentMatch and set back to null by clearCurrentMatch; within this class only the
	 * getter reads it.
	 */
	private        Pair            currentMatch    = null;
	/**
	 * Built by getHelper from the first Context passed in; later calls return the same helper
	 * whatever context they pass.
	 */
	private        ContextHelper   helper          = null;
	private        String          key             = "YOUR_ADMOB_PUBLISHER_ID";
	/**
	 * Stage id whose table drives league fixtures and the season close. processMatchResult sets it
	 * to 0 or 2, loadGame reads it from the save, and finishRound copies it from the human squad's
	 * home id when the career is active.
	 */
	private        short           league          = 0;
	/**
	 * Index into the database's timetable slots. getPendingEvents increments it once per call,
	 * finishRound and resetEventIndex set it to 0, and bought or scouted units get it as their
	 * weeks value.
	 */
	private        short           eventIndex      = 0;
	private        League          database        = new League();
	/**
	 * saveGame writes its language as the third header short, but loadGame reads that short and
	 * discards it.
	 */
	private        Schedule        settings        = new Schedule();
	/**
	 * Starts at 1 and grows by one in each finishRound; the lite game-over check there compares it
	 * against 1.
	 */
	private        short           round           = 1;
	/**
	 * Nothing in this class changes it; only isLiteVersion and the first game-over check in
	 * finishRound read it.
	 */
	private        boolean         liteVersion     = false;
    
    protected SeasonManager() {
    }

	/**
	 * Returns a value from 0 to top-1 and returns 0 for a top of 0 or less, where nextInt would
	 * throw. For example, randomBelow(100) < 30 holds on 30 of the 100 possible draws.
	 */
	public static int randomBelow(int top) {
		return top > 0 ? Schedule.random.nextInt(top) : 0;
	}
	
    /**
     * Lazily creates the singleton; every static helper and instance method here reaches shared
     * state through it.
     */
    public static SeasonManager getInstance() {
    	if (instance == null) {
    		instance = new SeasonManager();
    	}
		return instance;
    }
    
    /**
     * Deletes a file from the app's private storage by name; the boolean that deleteFile returns
     * is ignored.
     */
    public static void deleteSaveFile(Context context, String path) {
    	context.deleteFile(path);
    }
    
    /**
     * Team i gets players generated only when its lineup check returns exactly 0. Squads of mode 0
     * need at least 16 attachments, team i's players at least 18.
     */
    public static void normalizeTeamSquad(GameData p, int i) {
    	
    	// generate missing players for the selected team

		if (((Team) p.getTeams().elementAt(i)).validateLineup() == 0) {
			for (Squad unit : (Vector<Squad>) ((Team) p.getTeams().elementAt(i)).getPlayers()) {
				if (unit.getAttachments() == null || unit.getAttachments().size() < 18) {
					League.generatePlayers(unit);
				}
			}
		}
        
        for (Team team : (Vector<Team>) p.getTeams()) {                         // for all other teams:
    		// Other teams are told apart from team i by name, ignoring case, so a team with the
    		// same name is skipped too. From each other team, at most its first four squads get
    		// home id 99 and are added to p.
    		if (team != null && !team.getName().equalsIgnoreCase(((Team) p.getTeams().elementAt(i)).getName())) {
				for (int j = 0; j < team.getPlayers().size() && j < 4; j++) {   // take the first 4 squads
					Squad squad = (Squad) team.getPlayers().elementAt(j);
					squad.setHomeId((short) 99);
					p.addSquad(squad);
				}
    		}
		}
		
		// In mode 0 the squad list, which now also holds the squads added above, is topped up
		// wherever a squad has fewer than 16 attachments.
		if (p.getMode() == 0) {
    		for (Squad unit : (Vector<Squad>) p.getSquads()) {
    			if (unit.getAttachments() == null || unit.getAttachments().size() < 16) {
    				League.generatePlayers(unit);
    			}
    		}
		}
    }
    
    /**
     * Loads once with flag true and drops every team whose lineup check is negative. If fewer than
     * four checked teams remain, it reloads with false and returns that data without filtering it.
     */
    public static GameData loadGameState(Context c) {
		GameData data;
		LeagueLoader loader = new LeagueLoader();
		data = loader.load(c, true);
		data.getMode();

        // Names are collected first and removed after the loop, so the team vector is not changed
        // while the for-each walks it.
        Vector v = new Vector();                                                // drop teams without a valid lineup
        short i = 0;
        for (Team team : (Vector<Team>) data.getTeams()) {
        	if (team != null) {
        		if (team.validateLineup() < 0) {
        			v.add(team.getName());
        		} else {
        			// Counts the teams that passed; null entries count neither way.
        			i++;
        		}
        	}
        }
        
        for (String s : (Vector<String>) v) {
        	data.removeTeam(s);
        }
        
        // For example, 5 teams with 2 failing leave i at 3, so the data is reloaded with false.
        if (i < 4) {                                                            // too few teams left, use the full data
        	data = loader.load(c, false);
        }
		
		return data;
    }
    
    /**
     * Copies the private file named path to afm.sav in the external storage root, overwriting it.
     * It returns without copying when storage is not mounted for writing, when the private file
     * cannot be opened, or when the output file cannot be created.
     */
    public static void exportSave(Context c, String path) {
    	
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		// A read-only mount marks storage as available but not writable, so the check below
		// returns on it too.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		}

		if ((!mExternalStorageAvailable) || (!mExternalStorageWriteable)) {
			return;
		}
    	
		InputStream in = null;
		
		try {
			in = c.openFileInput(path);
	    } catch (Exception ex) {
	    	return;
	    }

		File root = Environment.getExternalStorageDirectory();
		File f = new File (root, "afm" + ".sav");
		FileOutputStream out = null;
		
		try {
			out = new FileOutputStream (f);
		} catch (Exception ex) {
			// The finally block below is not reached from this early return, so the input stream
			// is closed here.
			try {in.close();}  catch (IOException e) {e.printStackTrace();}
			return;
		}

		try {
		   // Copies through a 65535-byte buffer until read returns -1; each pass writes only the
		   // len bytes it read, so a short last read adds no stale bytes.
		   byte[] buf = new byte[0xffff];
		   int len;
		   while ((len = in.read(buf)) != -1){
		      out.write(buf, 0, len);
		   }
		} catch (IOException e) {
		   // A read or write error only stops the copy; whatever was written so far stays in the
		   // file, and both streams are still closed in finally.
		   System.err.println(e);
		} finally {

			if (in != null){
				try {in.close();}  catch (IOException e) {e.printStackTrace();}
			}
			
			if (out != null){
				try {out.close();} catch (IOException e) {e.printStackTrace();}
			}
		}
    }

    public static Vector loadSeasonStats(Context context) {
    	SaveFile f = new SaveFile();
		return f.loadAll(context, threshold);
    }
    
    /**
     * Same copy as exportSave, but the source is the raw resource data and the target is
     * afm_data.xml in the external storage root; opening the resource is not inside a try block.
     */
    public static void exportDataFile(Context c) {
    	
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		}

		if ((!mExternalStorageAvailable) || (!mExternalStorageWriteable)) {
			return;
		}
    	
		InputStream in = c.getResources().openRawResource(R.raw.data);
		File root = Environment.getExternalStorageDirectory();
		File f = new File (root, "afm_data" + ".xml");
		FileOutputStream out = null;
		
		try {
			out = new FileOutputStream (f);
		} catch (Exception ex) {
			try {in.close();}  catch (IOException e) {e.printStackTrace();}
			return;
		}

		try {
		   byte[] buf = new byte[0xffff];
		   int len;
		   while ((len = in.read(buf)) != -1){
		      out.write(buf, 0, len);
		   }
		} catch (IOException e) {
		   System.err.println(e);
		} finally {

			if (in != null){
				try {in.close();}  catch (IOException e) {e.printStackTrace();}
			}
			
			if (out != null){
				try {out.close();} catch (IOException e) {e.printStackTrace();}
			}
		}
    }
    
	/**
	 * Turns a negative draw into its positive counterpart by multiplying by -1.
	 */
	public static int randomPositive() {
		int ret = Schedule.random.nextInt();
		return ret < 0 ? ret * (-1) : ret;
	}
	
	public static void updateSquadRatings() {
    	
    	// when the human's next event is a fixture, store every squad's current position
    	Pair f = SeasonManager.getInstance().findNextFixture(SeasonManager.getInstance().getDatabase().findCoach((short) 0));
        // Only the league branch of findNextFixture sets kind 1, so squads are marked only when
        // the human's current slot is a league day with a pairing found; a cup day or a stage with
        // no pairing leaves every marker unchanged.
        if (f.getKind() == 1) {
        							
			// Walks the stage numbered by league, not the stage found through the human squad's
			// home id, and skips ids that map to no squad.
			for (Integer id : (Vector<Integer>) SeasonManager.getInstance().getDatabase().findStage(SeasonManager.getInstance().getLeague()).getPlayerIds()) {
				Squad p = SeasonManager.getInstance().getDatabase().getClub(id.shortValue());
				if (p != null) {
					p.setMarker(p.getPosition());
				}
			}
        }
    }
	
    private Vector pickRandomPlayers() {                                        // returns 28 random players taken
		Vector result = new Vector();                                           // from the retired players vector
		Vector p = database.getRetiredClubs();
		for (short i = 0; i < 28; i++) {
			// randomBelow is static and is reached here through getInstance; its bound is the
			// current size, which shrinks after every removal, so each draw is a valid index.
			short j = (short) getInstance().randomBelow(p.size());
			result.add(p.elementAt(j));
			// Removing the chosen squad from the retired-clubs vector keeps one squad from being
			// picked twice in a call. The vector needs at least 28 entries: once it is empty,
			// randomBelow(0) returns 0 and elementAt(0) throws.
			p.removeElementAt(j);
		}
		return result;
	}
    
	/**
	 * The context is used only when the helper does not exist yet.
	 */
	public final ContextHelper getHelper(Context context) {
		if (helper == null) {
			helper = new ContextHelper(context);
		}
		return helper;
	}
    
    public final Pair findNextFixture(GameSession caller) {
    	
    	// returns the caller's pairing for the current event, or a default pair of kind 4
    	short result = database.getSlot(eventIndex);
    	Pair pair = new Pair();
    	pair.setKind((short) 4);
		// A pair that stays at kind 4 still names the caller's squad on side A.
		pair.setSquareAId(caller.getCurrentPlayerId());
    	
		switch (result) {
		case 1:
	    	
			short i = 0;
	    	
	    	// The stage comes from the human squad's home id, which can differ from the league
	    	// field.
	    	Stage stage = database.findStage(database.getClub(caller.getCurrentPlayerId()).getHomeId());
	    	if (stage != null) {
	    		// Each match day has player count / 2 pairings to test; with 18 squads that is 9.
	    		for (i = 0; i < (stage.getPlayerCount()/2); i++) {
	    			// While the stage is active, fixture row getStage()-1 is used as stored.
	    			// Otherwise row getStage()-18 is used with sides swapped, so a getStage() of
	    			// 20 reads row 2, the row that day 3 reads on the active path.
	    			if (stage.isActive()) {
	    				// Compares the stage's squad objects by identity with the caller's squad
	    				// from the database.
	    				if (stage.getPlayerAt((short) Schedule.fixtures[stage.getStage() - 1][i][0]) == database.getClub(caller.getCurrentPlayerId())
	                		|| stage.getPlayerAt((short) Schedule.fixtures[stage.getStage() - 1][i][1]) == database.getClub(caller.getCurrentPlayerId())) {
	                    	pair.setKind((short) 1);
	                    	pair.setSquareAId(stage.getPlayerAt((short) Schedule.fixtures[stage.getStage() - 1][i][0]).getOwnerId());
	                    	pair.setSquareBId(stage.getPlayerAt((short) Schedule.fixtures[stage.getStage() - 1][i][1]).getOwnerId());
	                    	break;
	                	}
	    			} else {
	    				if (stage.getPlayerAt((short) Schedule.fixtures[stage.getStage() - 18][i][0]) == database.getClub(caller.getCurrentPlayerId())
	                		|| stage.getPlayerAt((short) Schedule.fixtures[stage.getStage() - 18][i][1]) == database.getClub(caller.getCurrentPlayerId())) {
	                    	pair.setKind((short) 1);
	                    	// main entry is swapped to home/away in the fixtures array
	                    	pair.setSquareAId(stage.getPlayerAt((short) Schedule.fixtures[stage.getStage() - 18][i][1]).getOwnerId()); 
	                    	pair.setSquareBId(stage.getPlayerAt((short) Schedule.fixtures[stage.getStage() - 18][i][0]).getOwnerId());
	                    	break;	
	    				}	
	    			}
	    		}
	    		// The stage number is set whenever the stage exists, even if no pairing matched
	    		// and kind stays 4.
	    		pair.setStage(stage.getStage());
	    	}
	    	
	    	break;
	    	
		case 2:
			// Builds cup 0's pairs and takes the first one in which either side belongs to the
			// caller; with no match the kind-4 default is returned. Cup 1 below works the same
			// way.
			Vector v = database.findGroup((short) 0).buildPairs();

			for (Pair p : (Vector<Pair>) v) {
				if (p != null && (p.getSquareA().getOwnerId() == caller.getCurrentPlayerId() || p.getSquareB().getOwnerId() == caller.getCurrentPlayerId())) {
					pair = p;
					break;
				}
			}
	    	break;
	    	
		case 3:
			Vector u = database.findGroup((short) 1).buildPairs();
			
			for (Pair p : (Vector<Pair>) u) {
				if (p != null && (p.getSquareA().getOwnerId() == caller.getCurrentPlayerId() || p.getSquareB().getOwnerId() == caller.getCurrentPlayerId())) {
					pair = p;
					break;
				}
			}
	    	break;
	    	
    	default:
	    	break;
		}

		return pair;
    }
    
    // returns player squad with given Id passed as param.
	public final Squad getClub(short i) {
		return database.getClub(i);
	}
    
	// returns 6 when the unit was sold, otherwise a code for the outcome of the offer
    public final short handleTransferOffer(Horse candidate, Squad active) {
    	short result = -1;
    	
    	if (candidate == null) {
    		return result;
    	}
    	
    	Squad club = candidate.currentClub();
    	if (club == null) {
    		return result;
    	}
    	
    	// The human coach's dirty flag is checked only when the unit belongs to the human's squad:
    	// unset returns 10, set is cleared at once, so it is used up even when the sale is refused
    	// below.
    	if (candidate.getClubId() == database.findCoach((short) 0).getCurrentPlayerId()) {
    		if (!database.findCoach((short) 0).isDirty()) {
    			return 10;
    		} else {
    			database.findCoach((short) 0).clearDirty();
    		}
    	}
    	
    	// A seller with 16 or fewer units never sells and gets 1.
    	if (club.getUnitCount() <= 16) {
    		result = 1;
    	} else {
    		// Draws 0-9 give 3, 10-19 give 4 and 20-29 give 5; only the remaining 70 of 100 draws
    		// reach a sale.
    		int chance = randomBelow(100);
    		
    		if (chance < 10) {
    			result = 3;
    		} else if (chance < 20) {
    			result = 4;
    		} else if (chance < 30) {
    			result = 5;
    		} else {
    		
	    		// With no buyer given, one is drawn at random from the seller's home stage; a
	    		// missing stage or an empty draw returns -1.
	    		Stage stage = getInstance().database.findStage(club.getHomeId());
	        	if (stage == null) {
	        		return result;
	        	} else if (active == null) {
	    			active = stage.getPlayerAt((short) randomBelow((int) stage.getPlayerCount()));
	            }
	        	
	        	if (active == null) {
	        		return result;
	        	}
	 	
		    	// Runs while the club id still names the seller. It must precede setClubId
		    	// below.
		    	database.getClub(candidate.getClubId()).increaseStrength(candidate.getLevel());
		    	database.getClub(candidate.getClubId()).removeUnit(candidate.getHorseId());
	            // Takes the buyer's next slot index before addUnit, so the unit gets the slot that
	            // the add then fills.
	            candidate.setExtra(active.nextSlotIndex());
		    	candidate.setClubId(active.getOwnerId());
		    	active.addUnit(candidate);
		    	candidate.setLineupSpot((short) 33); // return as freshly bought
	    	
		    	if (!club.isAutoBalance()) {
		    		// Only a non-auto-balance seller, the human, is paid the price.
		    		int price = candidate.getMarketValue();
			    	database.findCoach((short) 0).setBalance(database.findCoach((short) 0).getBalance() + price);
		    	    database.findCoach((short) 0).setPendingBonus(database.findCoach((short) 0).getPendingBonus() + price);
		    	}
		    	
		    	result = 6;
    		}
    	}
    	
    	return result;
    }
    
    public final void setCurrentMatch(Pair curr) {
    	currentMatch = curr;
    }
    
    // creates the human career for the chosen squad, moves the squad into the league
    // that fits the chosen mode and builds the timetable of the season
	public final void processMatchResult(short races, String player, boolean result) {
		// Any exception is printed and swallowed, and changes already made, such as setCoach, stay
		// in place.
		try {
	    	GameSession c = new GameSession();
	    	// races becomes the chosen squad's id, player the career name, and result the active
	    	// flag that picks which branch below runs.
	    	c.setCurrentPlayerId(races);
	    	c.setName(player);
	    	c.setActive(result);
    		
    		// The new session's turn value is the second argument to setCoach.
    		short stage = c.getTurn();
    		database.setCoach(c, stage);
    		// Turning auto-balance off marks this squad as the human one for every isAutoBalance
    		// check in this class.
    		getClub(c.getCurrentPlayerId()).setAutoBalance(false);
    		getClub(c.getCurrentPlayerId()).assignFormation((short) 0, (short) 4);

	    	// Active careers start in stage 2 at tier 3; inactive ones start in stage 0 at tier 5.
	    	if (c.isActive()) {
	            getInstance().league = 2;
	            
	            if (c.getCurrentPlayer().getHomeId() != 2) {
            
		            // swap the human squad with the first squad of stage 2
		            
		            Stage st = getInstance().getTeam((short) 2);
		            // The swap keeps both stages the same size: the displaced squad takes the
		            // human squad's old home id and place, and the human squad moves into stage 2.
		            Squad p = st.getPlayerAt((short) 0);
		            st.removePlayerId(p.getOwnerId());
		            p.setHomeId(c.getCurrentPlayer().getHomeId());
		            Stage st2 = getInstance().getTeam(c.getCurrentPlayer().getHomeId());
		            st2.removePlayerId(c.getCurrentPlayerId());
		            st2.addPlayerId(p.getOwnerId());
		            c.getCurrentPlayer().setHomeId((short) 2);
		            st.addPlayerId(c.getCurrentPlayerId());
	
		            c.getCurrentPlayer().setTier((short) 3);
		            for (short u = 0; u < c.getCurrentPlayer().getUnitCount(); u++) {
		            	// Every unit's level is drawn again through mutateRating around the new
		            	// tier.
		            	c.getCurrentPlayer().getUnitAt(u).setLevel(League.mutateRating((short) 3));
		            }
		           
		            // Cup entries follow the swap, so the displaced squad takes the human squad's
		            // place in any cup it was in and cup sizes stay the same.
		            if (database.findGroup((short) 1).containsId(c.getCurrentPlayerId())) {
			            database.findGroup((short) 1).removeId(c.getCurrentPlayerId());
			            database.findGroup((short) 1).addId(p.getOwnerId());
		            }
		            if (database.findGroup((short) 0).containsId(c.getCurrentPlayerId())) {
		            	database.findGroup((short) 0).removeId(c.getCurrentPlayerId());
			            database.findGroup((short) 0).addId(p.getOwnerId());
			        }
	            }
	    	} else {
	            getInstance().league = 0;
	            
	            if (c.getCurrentPlayer().getHomeId() != 0) {
	
	            	// swap the human squad with the last squad of stage 0
	            	
	            	Stage st = getInstance().getTeam((short) 0);
	            	// Index 17 is the last place of an 18-squad stage.
	            	Squad p = st.getPlayerAt((short) 17);
	            	st.removePlayerId(p.getOwnerId());
	            	p.setHomeId(c.getCurrentPlayer().getHomeId());
	            	Stage st2 = getInstance().getTeam(c.getCurrentPlayer().getHomeId());
	            	st2.removePlayerId(c.getCurrentPlayerId());
	            	st2.addPlayerId(p.getOwnerId());
	            	c.getCurrentPlayer().setHomeId((short) 0);
	            	st.addPlayerId(c.getCurrentPlayerId());
	            	
	            	c.getCurrentPlayer().setTier((short) 5);
		            for (short u = 0; u < c.getCurrentPlayer().getUnitCount(); u++) {
		            	c.getCurrentPlayer().getUnitAt(u).setLevel(League.mutateRating((short) 5));
		            }
	            	
	            	// Here only cup 0 is touched, and the human squad is put in, in place of the
	            	// displaced squad, only when it is not already entered.
	            	if (!database.findGroup((short) 0).containsId(c.getCurrentPlayerId())) {
	            		database.findGroup((short) 0).removeId(p.getOwnerId());
	            		database.findGroup((short) 0).addId(c.getCurrentPlayerId());
	            	}
	            }
	    	}
	    	
	        // Appends 44 slots: code 2 at j = 5, 15, 25, 35 and 42, code 3 at j = 10, 20, 30, 40
	        // and 43, and code 1 in the other 34, which is two halves of 17 league days.
	        for (short j = 0; j < 44; j++) {                                    // create the timetable of the season
	        	
	        	if (j == 5 || j == 15 || j == 25 || j == 35 || j == 42) {
	        	    database.addSlot((short) 2);
	        	} else if (j == 10 || j == 20 || j == 30 || j == 40 || j == 43) {
		        	database.addSlot((short) 3);
	        	} else {
	        		database.addSlot((short) 1);
	        	}
	        }

    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
    
	public final boolean loadGame(Context context, String name, boolean condensed) {
		// The database is reset before the slot is read, so a failed load returns false with the
		// database already empty.
		database.reset();

		SaveFile s = new SaveFile();
		SaveRecord d = s.loadSlot(context, name, condensed);

		if (d == null) {
			return false;
		}
		
		// Reads eventIndex, round and the language short, which is discarded, in the order
		// saveGame writes them.
		eventIndex = s.readShort();
		round = s.readShort();
		s.readShort();

		// saves from version 1.11 on also hold the league
		
		if (d.getScore() >= 1.11f) {
			league = s.readShort();
		} else {
			// Older saves have no fourth short, so none is read and league falls back to 0.
			league = 0;
		}
		
		// The database follows the header shorts, so the stream must be past them before this
		// call.
		database.readFrom(s, d);
		s.close();
		return true;
	}
	
    public final boolean finishRound(HashMap feedback) {
    	
        // v is the current league stage ranked from first to last. Later steps read indexes up to
        // 17, so the stage must hold at least 18 squads.
        GameSession career = database.findCoach((short) 0);
    	Vector v = database.findStage(getInstance().league).getRankedPlayers();
        // counter becomes the 1-based rank of the first non-auto-balance squad; the loop stops
        // there.
        int counter = 1;
        int factor  = 1;
        
    	for (Squad player : (Vector<Squad>) v) {
    		if (player != null && !player.isAutoBalance()) {
    			
    			// reward the human by final rank and league and set the new tier of the squad
		        
  	    		if (counter < 10) {
	    		    // Ranks 1 to 9 earn (10 - rank) * (1,000,000 - 400,000 * home id): rank 3 in
	    		    // stage 0 gets 7,000,000 and rank 3 in stage 2 gets 1,400,000. From rank 10
	    		    // the sum is 500,000 - 200,000 * home id, such as 100,000 in stage 2. Balance
	    		    // and pending bonus each get the same amount.
	    		    getInstance().getCareer().setBalance(getInstance().getCareer().getBalance() + ((10 - counter)*(1000000 - 400000 * getInstance().getCareer().getCurrentPlayer().getHomeId())));
	    		    getInstance().getCareer().setPendingBonus(getInstance().getCareer().getPendingBonus() + ((10 - counter)*(1000000 - 400000*getInstance().getCareer().getCurrentPlayer().getHomeId())));
	    		} else {
	    			getInstance().getCareer().setBalance(getInstance().getCareer().getBalance() + 500000 - 200000 * getInstance().getCareer().getCurrentPlayer().getHomeId());
	    		    getInstance().getCareer().setPendingBonus(getInstance().getCareer().getPendingBonus() + 500000 - 200000 * getInstance().getCareer().getCurrentPlayer().getHomeId());
	    		}
		        
	    		// factor is 4 for rank 1, 3 for ranks 2-3, 2 for ranks 4-12, and keeps its start
	    		// value of 1 from rank 13.
	    		if (counter < 2) {
		        	factor = 4;
		        } else if (counter < 4) {
		        	factor = 3;
		        } else if (counter < 13) {
		        	factor = 2;
		        }
		        
		        // The new tier is 4 - 2 * home id + factor: rank 1 in stage 0 gives 8 and rank 15
		        // in stage 2 gives 1.
		        database.getClub(player.getOwnerId()).setTier((short) (4 - 2 * player.getHomeId() + factor));
		        break;
            }
    		counter++;
    	}
    	
        // Resetting the scouting level gives createScoutOffer a fresh allowance of five scouts for
        // the next season.
        career.setScoutingLevel((short) 0);

        // Each unit ages once; only results for units of the human squad are stored, keyed by the
        // Horse object, so the loop below can add to them.
        for (Horse go : (Collection<Horse>) database.getPlayers()) {
            if (go != null) {
                if (go.getClubId() == career.getCurrentPlayerId()) {
                    feedback.put(go, go.advanceSeason());
                } else {
                	go.advanceSeason();
                }
            }
        }
        
    	// units leaving the squads: the human's are removed, the AI squads get replacements
    	
    	for (Squad squad : (Vector<Squad>) database.getAllClubs()) {
    		if (squad != null) {
    			if (squad.getOwnerId() == career.getCurrentPlayerId()) {
    				// For the human squad, every leaving unit gets Integer 10 appended to its
    				// feedback vector and is removed from both its squad and the database.
    				for (Horse slave : (Vector<Horse>) squad.prepareTurn()) {
		 			
    					if (slave != null) {
    						Vector vec = null;
    						try {
    							// advanceSeason's stored value may not be a Vector; in that case a
    							// new vector holding only 10 replaces it.
    							Object cur = feedback.get(slave);
    							if (cur instanceof Vector) {
    								vec = (Vector) feedback.get(slave);
    							}
    						} catch (Exception e) {
    							vec = null;
    						}
			 			
    						if (vec == null) {
    							vec = new Vector();
    						}

    						vec.add(new Integer(10));
    						feedback.put(slave, vec);
			 			
    						database.getClub(slave.getClubId()).removeUnit(slave.getHorseId());
    						database.removePlayer(slave.getHorseId());
    					}
    				}
    			} else {
    				for (Horse slave : (Vector<Horse>) squad.prepareTurn()) {
    					if (slave != null) {
    						
                            int needed = 0;
    						// Minimum units per position: position 1 needs 2, positions 2 and 3 need 6,
    						// position 4 needs 4. Any other position needs 0 and so is never replaced.
    						// These match the kick limits in handleCounterOffer.
    						switch (slave.getPosition()) {
    							case 1:
    								needed = 2;
    								break;
    							case 2:
    							case 3:
    								needed = 6;
    								break;
    							case 4:
    								needed = 4;
    								break;
    							default:
    								break;
    						}
    								
    						// A unit of an AI squad stays in place under a new identity only while
    						// the squad's count for its position is below the minimum. For
    						// example, a position 2 squad with 5 such units keeps it, while one
    						// with 6 loses it in the else branch.
    						if (squad.countUnitsOfTier(slave.getPosition()) < needed) {
	    						    						   				
	    						// The leaving unit is reused in place under a new name, so it
	    						// keeps its position, owner and slot. Its age is drawn from 17 to 23.
	    						Horse clone = database.getPlayer(slave.getHorseId());
	    						
	    						clone.setName(League.randomName());
	    						clone.setAge((short) (getInstance().randomBelow(7) + 17));
	    						clone.clearGames();
	    						clone.clearTotalGames();
	    						clone.setGoals((short) 0);
	    						clone.setTotalGoals((short) 0);
	    						clone.setTotalAssists((short) 0);
	    						clone.setAssists((short) 0);
	    						clone.setSeasons((short) 2);

	    						// the new unit gets a random level up to three below the squad's tier
	    						
	    						int roll = getInstance().randomBelow(100);
	    						int level = squad.getTier();
	    						
	    						// Draws 0-24 keep the tier, 25-49 take one off, 50-74 two and
	    						// 75-99 three.
	    						if (roll < 25) {
	    							level -= 0;
	    						} else if (roll < 50) {
	    							level -= 1;
	    						} else if (roll < 75) {
	    							level -= 2;
	    						} else {
	    							level -= 3;
	    						}
	    						
	    						// Levels are kept at 1 or more: tier 2 with a draw of 80 gives -1,
	    						// which becomes 1.
	    						if (level <= 0) {
	    							level = 1;
	    						}
	    						
	    						clone.setLevel((short) level);
	    						
	    					} else {
	    						// The squad already meets the minimum, so the unit is dropped from
	    						// the squad and the database.
	    						database.getClub(slave.getClubId()).removeUnit(slave.getHorseId());
	    						database.removePlayer(slave.getHorseId());
	    					}
    					}
    				}
    			}
    		}
    	}
    	
    	// cup winners; the human earns a bonus for each cup won
    	
    	String trophy1 = "";
    	String trophy2 = "";
    	
    	if (database.findGroup((short) 0).getFirstSquare() != null) {
    	    // getFirstSquare on a group yields the single winning squad here. Names are read before
    	    // the group is refilled below.
    	    trophy1 = database.findGroup((short) 0).getFirstSquare().getName();
    	}
    	
    	// A human cup 0 win also raises the staff level by one; a cup 1 win below raises the turn
    	// counter instead.
    	if (database.findGroup((short) 0).getFirstSquare() != null) {
    		if (!database.findGroup((short) 0).getFirstSquare().isAutoBalance()) {
	        	// Each cup won by a human squad adds 2,000,000 to balance and to the pending bonus.
	        	getInstance().getCareer().setBalance(getInstance().getCareer().getBalance() + 2000000);
	        	getInstance().getCareer().setStaffLevel((short) (getInstance().getCareer().getStaffLevel() + 1));
	        	getInstance().getCareer().setPendingBonus(getInstance().getCareer().getPendingBonus() + 2000000);
    		}
    	}

    	if (database.findGroup((short) 1).getFirstSquare() != null) {                    
    	    trophy2 = database.findGroup((short) 1).getFirstSquare().getName();
    	}
    	
    	if (database.findGroup((short) 1).getFirstSquare() != null) {
    		if (!database.findGroup((short) 1).getFirstSquare().isAutoBalance()) {
	        	getInstance().getCareer().setBalance(getInstance().getCareer().getBalance() + 2000000);
	        	getInstance().getCareer().setTurnCounter((short) (getInstance().getCareer().getTurnCounter() + 1));
	        	getInstance().getCareer().setPendingBonus(getInstance().getCareer().getPendingBonus() + 2000000);
    		}
    	}
    	
    	// Next season's cup 0 field is every stage 0 squad plus 14 more, all taken before any
    	// promotion or relegation: the top 14 of v when league is 1, otherwise the first 14 stored
    	// ids of stage 1, or, when stage 1 holds fewer than 14, all of stage 1 plus the first 4 of
    	// stage 2. With 18 squads in stage 0 that makes 32 entries.
    	Vector ids = new Vector();
    	
    	ids.addAll(database.findStage((short) 0).getPlayerIds());
    	if (getInstance().league == 1) {
    		for (short i = 0; i < 14; i++) {
        		// Only this branch uses the final ranking; the others take stage 1 in its stored
        		// id order.
        		ids.add(new Integer(((Squad) v.elementAt(i)).getOwnerId()));
        	}
    	} else {
    		if (database.findStage((short) 1).getPlayerIds().size() < 14) {
    			ids.addAll(database.findStage((short) 1).getPlayerIds());
    			
    			for (short i = 0; i < 4; i++) {
    				ids.add(database.findStage((short) 2).getPlayerIds().elementAt(i));
    			}
    			
    		} else for (short i = 0; i < 14; i++) {
    			ids.add(database.findStage((short) 1).getPlayerIds().elementAt(i));
    		}
    	}
        
        // refill cup 0 for the next season
        
        database.findGroup((short) 0).getIds().clear();
        
        // Null ids are skipped, so cup 0 can end up smaller than ids.
        for (Integer i : (Vector<Integer>) ids) {
        	if (i != null) {
        		database.findGroup((short) 0).addId(i.shortValue());
        	}
        }
        
        database.findGroup((short) 0).reset();
        database.findGroup((short) 0).clearPairs();
        database.findGroup((short) 0).shuffleIds();
            
        // refill cup 1 with 4 leading squads and 28 random entries
        
        database.findGroup((short) 1).getIds().clear();
        
        // When league is 0, the four leading squads are the top of this season's ranking;
        // otherwise they are the first four squads of stage 0 in its stored order.
        if (getInstance().league == 0) {
        	for (short i = 0; i < 4; i++) {
        		database.findGroup((short) 1).addId(((Squad) v.elementAt(i)).getOwnerId());
            }
        } else {
        	for (short i = 0; i < 4; i++) {
        		database.findGroup((short) 1).addId(database.findStage((short) 0).getPlayerAt(i).getOwnerId());
            }
        }
        
        // The 28 retired squads drawn here bring cup 1 to 32 entries.
        Vector list = pickRandomPlayers();
        for (short i = 0; i < 28; i++) {
        	database.findGroup((short) 1).addId(((Squad) list.elementAt(i)).getOwnerId());
        }
        
        database.findGroup((short) 1).clearPairs();
        database.findGroup((short) 1).reset();
        database.findGroup((short) 1).shuffleIds();
        
        Squad winner;
        
        // The champion is v[0] when league is 0, otherwise the first squad that pickTopThree
        // returns for stage 0.
        if (getInstance().league == 0) {
        	winner = (Squad) v.elementAt(0);
        } else {
        	Stage stage = getInstance().getTeam((short) 0);
            winner = (Squad) stage.pickTopThree().elementAt(0);
        }
        
        // A human champion raises the facility level by one.
        if (!winner.isAutoBalance()) {
        	getInstance().getCareer().setFacilityLevel((short) (getInstance().getCareer().getFacilityLevel() + 1));
        }
        
    	// Stays null unless the career is active and stage 3 exists; the game-over test below
    	// checks for this.
    	Vector relegatedFromStage2 = null;
    	Vector relegatedFromStage0;
    	
        // Inactive career: only stages 0 and 1 trade squads. The bottom three of v move down and
        // stage 1's top three move up.
        if (!getInstance().getCareer().isActive()) {

	    	relegatedFromStage0 = new Vector();
	    	relegatedFromStage0.add(v.elementAt(17));
	    	relegatedFromStage0.add(v.elementAt(16));
	    	relegatedFromStage0.add(v.elementAt(15));
	    	// Picked before anyone moves, so a club just relegated is not promoted straight back.
	    	Vector promotedFromStage1 = database.findStage((short) 1).pickTopThree();
	    	
	    	for (Squad squad : (Vector<Squad>) relegatedFromStage0) {
	    		// The home id changes first, and the old stage is worked out from the new id, so
	    		// removal and addition depend on this order.
	    		squad.setHomeId((short) (squad.getHomeId() + 1));
	    		database.findStage((short) (squad.getHomeId() - 1)).removePlayerId(squad.getOwnerId());
	    		database.findStage(squad.getHomeId()).addPlayerId(squad.getOwnerId());
	    	}
	    	
	    	for (Squad squad : (Vector<Squad>) promotedFromStage1) {
	    		squad.setHomeId((short) (squad.getHomeId() - 1));
	    		database.findStage((short) (squad.getHomeId() + 1)).removePlayerId(squad.getOwnerId());
	    		database.findStage(squad.getHomeId()).addPlayerId(squad.getOwnerId());
	    	}
			    	
			// Aufsteiger keys carry the names of the promoted squads and Absteiger keys the names
			// of the relegated ones, each in pick order.
			feedback.put("Aufsteiger1", ((Squad) promotedFromStage1.elementAt(0)).getName());
			feedback.put("Aufsteiger2", ((Squad) promotedFromStage1.elementAt(1)).getName());
			feedback.put("Aufsteiger3", ((Squad) promotedFromStage1.elementAt(2)).getName());

			feedback.put("Absteiger1", ((Squad) relegatedFromStage0.elementAt(0)).getName());
			feedback.put("Absteiger2", ((Squad) relegatedFromStage0.elementAt(1)).getName());
			feedback.put("Absteiger3", ((Squad) relegatedFromStage0.elementAt(2)).getName());
			
        } else {
        	
	    	Vector promotedFromStage1;
	    	Vector promotedFromStage2;
	    	Vector relegatedFromStage1;
	    	Vector promotedFromStage3;
	    	
        	// In the active branch the human's own stage is left out of the pickTopThree and
        	// pickBottomThree calls, and the switch below fills its lists from the ranking v
        	// instead.
        	if (getInstance().league != 1) {
        		promotedFromStage1 = database.findStage((short) 1).pickTopThree();
        	} else {
        		promotedFromStage1 = new Vector();
        	}
        	
        	if (getInstance().league != 2) {
        		promotedFromStage2 = database.findStage((short) 2).pickTopThree();
        	} else {
        		promotedFromStage2 = new Vector();
        	}
        	
        	if (getInstance().league != 0) {
        		relegatedFromStage0 = database.findStage((short) 0).pickBottomThree();
        	} else {
        		relegatedFromStage0 = new Vector();
        	}
        	
        	if (getInstance().league != 1) {
        		relegatedFromStage1 = database.findStage((short) 1).pickBottomThree();
        	} else {
        		relegatedFromStage1 = new Vector();
        	}
        	
        	// Without a stage 3, nothing is promoted from stage 3, relegatedFromStage2 stays null,
        	// and both stage 3 loops below are skipped.
        	if (database.findStage((short) 3) != null) { 
        		promotedFromStage3 = database.findStage((short) 3).pickTopThree();
        		
            	if (getInstance().league != 2) {
            		relegatedFromStage2 = database.findStage((short) 2).pickBottomThree();
            	} else {
            		relegatedFromStage2 = new Vector();
            	}
        	} else {
        		promotedFromStage3 = null;
        	}
        	
	        // For league 1, v[0..2] go into the empty promotion list and v[17], v[16] and v[15]
	        // into the empty relegation list. League 0 only adds relegations, and league 2 adds
	        // promotions, plus relegations when stage 3 exists.
	        switch (getInstance().getLeague()) {
		    	case 0:
		    		relegatedFromStage0.add(v.elementAt(17));
		    		relegatedFromStage0.add(v.elementAt(16));
		    		relegatedFromStage0.add(v.elementAt(15));
		    		feedback.put("Aufsteiger1", ((Squad) promotedFromStage1.elementAt(0)).getName());
		    		feedback.put("Aufsteiger2", ((Squad) promotedFromStage1.elementAt(1)).getName());
		    		feedback.put("Aufsteiger3", ((Squad) promotedFromStage1.elementAt(2)).getName());
		    		feedback.put("Absteiger1", ((Squad) relegatedFromStage0.elementAt(0)).getName());
		    		feedback.put("Absteiger2", ((Squad) relegatedFromStage0.elementAt(1)).getName());
		    		feedback.put("Absteiger3", ((Squad) relegatedFromStage0.elementAt(2)).getName());
		    		break;
		    	case 1:
		    		relegatedFromStage1.add(v.elementAt(17));
		    		relegatedFromStage1.add(v.elementAt(16));
		    		relegatedFromStage1.add(v.elementAt(15));
		    		promotedFromStage1.add(v.elementAt(0));
		    		promotedFromStage1.add(v.elementAt(1));
		    		promotedFromStage1.add(v.elementAt(2));
		    		feedback.put("Aufsteiger1", ((Squad) promotedFromStage1.elementAt(0)).getName());
		    		feedback.put("Aufsteiger2", ((Squad) promotedFromStage1.elementAt(1)).getName());
		    		feedback.put("Aufsteiger3", ((Squad) promotedFromStage1.elementAt(2)).getName());
		    		feedback.put("Absteiger1", ((Squad) relegatedFromStage1.elementAt(0)).getName());
		    		feedback.put("Absteiger2", ((Squad) relegatedFromStage1.elementAt(1)).getName());
		    		feedback.put("Absteiger3", ((Squad) relegatedFromStage1.elementAt(2)).getName());
		    		break;
		    	case 2:
		    		promotedFromStage2.add(v.elementAt(0));
		    		promotedFromStage2.add(v.elementAt(1));
		    		promotedFromStage2.add(v.elementAt(2));
		    		feedback.put("Aufsteiger1", ((Squad) promotedFromStage2.elementAt(0)).getName());
		    		feedback.put("Aufsteiger2", ((Squad) promotedFromStage2.elementAt(1)).getName());
		    		feedback.put("Aufsteiger3", ((Squad) promotedFromStage2.elementAt(2)).getName());
		    		
		    		if (database.findStage((short) 3) != null) {
			    		relegatedFromStage2.add(v.elementAt(17));
			    		relegatedFromStage2.add(v.elementAt(16));
			    		relegatedFromStage2.add(v.elementAt(15));
			    		feedback.put("Absteiger1", ((Squad) relegatedFromStage2.elementAt(0)).getName());
			    		feedback.put("Absteiger2", ((Squad) relegatedFromStage2.elementAt(1)).getName());
			    		feedback.put("Absteiger3", ((Squad) relegatedFromStage2.elementAt(2)).getName());
		    		} else {
		    			// With no stage below, the relegated names are empty strings, so the keys
		    			// are still present.
		    			feedback.put("Absteiger1", "");
			    		feedback.put("Absteiger2", "");
			    		feedback.put("Absteiger3", "");
		    		}
		    		
		    		break;
		    	default:
		    		break;
	        }
	        
	    	// Every list is complete before any squad moves, so all picks reflect end-of-season
	    	// tables. Moves run as stage 1 and stage 2 promotions, then stage 1 and stage 0
	    	// relegations, then the stage 3 pair.
	    	for (Squad squad : (Vector<Squad>) promotedFromStage1) {
	    		squad.setHomeId((short) (squad.getHomeId() - 1));
	    		database.findStage((short) (squad.getHomeId() + 1)).removePlayerId(squad.getOwnerId());
	    		database.findStage(squad.getHomeId()).addPlayerId(squad.getOwnerId());
	    	}
	    	
	    	for (Squad squad : (Vector<Squad>) promotedFromStage2) {
	    		squad.setHomeId((short) (squad.getHomeId() - 1));
	    		database.findStage((short) (squad.getHomeId() + 1)).removePlayerId(squad.getOwnerId());
	    		database.findStage(squad.getHomeId()).addPlayerId(squad.getOwnerId());
	    	}
	    	
	    	for (Squad squad : (Vector<Squad>) relegatedFromStage1) {
	    		squad.setHomeId((short) (squad.getHomeId() + 1));
	    		database.findStage((short) (squad.getHomeId() - 1)).removePlayerId(squad.getOwnerId());
	    		database.findStage(squad.getHomeId()).addPlayerId(squad.getOwnerId());
	    	}

	    	for (Squad squad : (Vector<Squad>) relegatedFromStage0) {
	    		squad.setHomeId((short) (squad.getHomeId() + 1));
	    		database.findStage((short) (squad.getHomeId() - 1)).removePlayerId(squad.getOwnerId());
	    		database.findStage(squad.getHomeId()).addPlayerId(squad.getOwnerId());
	    	}
	    			    	
	    	if (database.findStage((short) 3) != null) {
		    	for (Squad squad : (Vector<Squad>) promotedFromStage3) {
		    		squad.setHomeId((short) (squad.getHomeId() - 1));
		    		database.findStage((short) (squad.getHomeId() + 1)).removePlayerId(squad.getOwnerId());
		    		database.findStage(squad.getHomeId()).addPlayerId(squad.getOwnerId());
		    	}
		    	
		    	for (Squad squad : (Vector<Squad>) relegatedFromStage2) {
		    		squad.setHomeId((short) (squad.getHomeId() + 1));
		    		database.findStage((short) (squad.getHomeId() - 1)).removePlayerId(squad.getOwnerId());
		    		database.findStage(squad.getHomeId()).addPlayerId(squad.getOwnerId());
		    	}
	    	}
	        
        }
        
    	database.findStage(getInstance().league).clearPairings();
        database.findStage(getInstance().league).resetStage();
        database.findStage(getInstance().league).activate();
        database.findStage(getInstance().league).shuffle();
        
        // eventIndex at 0 restarts the timetable at slot 0 for getPendingEvents.
        eventIndex = 0;
        round++;
        
        // Meister carries the champion's name, NatPokalSieger the cup 0 winner's and
        // IntPokalSieger the cup 1 winner's, either of which is empty if the cup had no winner.
        feedback.put("Meister",         winner.getName());
        feedback.put("NatPokalSieger",  trophy1);
        feedback.put("IntPokalSieger",  trophy2);

        boolean result;
        
        // Game-over checks run in order and the first match wins, storing a null-valued key and
        // marking the career saved. Lite_End comes when liteVersion is false and round is above 1,
        // NoMoney when the balance is below -5,000,000, and Downstairs when a human squad is among
        // the stage 0 relegated of an inactive career or among a non-empty stage 2 relegated list.
        if (!liteVersion && round > 1) {
        	feedback.put("Gameover_Lite_End", null);
        	result = false;
        	getInstance().getCareer().markSaved();
        } else if (database.findCoach((short) 0).getBalance() < -5000000) {
        	feedback.put("Gameover_NoMoney", null);
        	result = false;
        	getInstance().getCareer().markSaved();
        } else if (!getInstance().getCareer().isActive() &&
        		(!((Squad) relegatedFromStage0.elementAt(0)).isAutoBalance() ||
        		!((Squad) relegatedFromStage0.elementAt(1)).isAutoBalance() ||
        		!((Squad) relegatedFromStage0.elementAt(2)).isAutoBalance())
        		|| relegatedFromStage2 != null && !relegatedFromStage2.isEmpty() &&
        		(!((Squad) relegatedFromStage2.elementAt(0)).isAutoBalance() ||
        		!((Squad) relegatedFromStage2.elementAt(1)).isAutoBalance() ||
        		!((Squad) relegatedFromStage2.elementAt(2)).isAutoBalance())) {   
        	feedback.put("Gameover_Downstairs", null);
        	result = false;
        	getInstance().getCareer().markSaved();
        } else {
        	result = true;
        }

        // In an active career, the next season's league follows the stage the human squad now
        // plays in.
        if (getInstance().getCareer().isActive()) {
        	league = getInstance().getCareer().getCurrentPlayer().getHomeId();
        }

		return result;
	}
	
	public final Schedule getSettings() {
		return settings;
	}
	
    // returns the stage with the given id
	public final Stage getTeam(short i) {
		return database.findStage(i);
	}
	
    /**
     * Codes: -1 for no candidate, 10 for no actions, 12 for more than 21 units, 11 for cooldown, 2
     * when unaffordable (human) or short of strength (AI), 7 for a full position, 8 for a level too
     * far above the tier, 5, 3 or 9 for a random refusal, 6 when bought. Every refusal after the
     * action check starts a cooldown, except 12 and 11.
     */
    public final short handleCounterOffer(Horse candidate, Squad target) {
    	
 	    // tries to buy the candidate for the target squad (the human's squad by default);
    	// returns 6 on success, otherwise a code for why the offer failed
    	
    	short result  = -1;
    	
    	if (candidate == null) {
    		return result;
    	}
    	
    	// A null target means the human coach's squad.
    	if (target == null) {
    		target = database.getClub(database.findCoach((short) 0).getCurrentPlayerId());
    	}
    	
    	// Only a human target consumes the dirty flag, and it is cleared before any other check,
    	// so a refused offer still uses it up.
    	if (target.getOwnerId() == database.findCoach((short) 0).getCurrentPlayerId()) {
    		if (!database.findCoach((short) 0).isDirty()) {
    			return 10;
    		} else {
    			database.findCoach((short) 0).clearDirty();
    		}
    	}
    	
    	// More than 21 units or an active cooldown ends the offer with 12 or 11 and starts no new
    	// cooldown.
    	if (target.getUnitCount() > 21) {
	    	result = 12;
	    } else if (database.hasCooldown(candidate.getHorseId())) {
	    	result = 11;
	    } else {
	    	int price = candidate.getMarketValue();
	    	
	        // A human target is judged by price against balance, an AI target by strength against
	        // the candidate's level. For example, a balance of 900,000 against a price of
	        // 1,000,000 gives 2 and a cooldown.
	        if ((!target.isAutoBalance() && price  > database.findCoach((short) 0).getBalance())
	    		 ||  (target.isAutoBalance() && target.getStrength() < candidate.getLevel())) {
	        	
	        	database.startCooldown(candidate.getHorseId());
	        	result = 2;
        	} else {
        	
	        	boolean kick = false;
	    		short i = 0;
	    		// Counts the target's units of the same position whose level is at least the
	    		// candidate's.
	    		for (Horse unit : (Vector<Horse>) target.getUnitsOfTier(candidate.getPosition())) {
	    			if (unit != null && unit.getLevel() >= candidate.getLevel()) {
	    				i++;
	    			}
	    		}
	    		
		    	// kick is set once the count reaches each position's minimum: 2 for position 1, 6
		    	// for positions 2 and 3, and 4 for position 4. For example, six position 2 units
		    	// at or above the candidate's level set it.
		    	switch (candidate.getPosition()) {
	        		case 1:
	        			kick = i > 1;
	        			break;
	        		case 2:
	        		case 3:
	        			kick = i > 5;
	        			break;
	        		case 4:
	        			kick = i > 3;
	        			break;
	        		default:
	        			break;
		    	}
        		
        		// Even with kick set, only 30 of 100 draws refuse; the rest go on to the level
        		// check.
        		if ((kick) && (getInstance().randomBelow(100) < 30)) {
        			
        			// the squad already has enough units of this position at that level
        			
        			database.startCooldown(candidate.getHorseId());
        			result = 7;
        			
        		} else if ((target.getTier() == (candidate.getLevel() - 1) &&
        				getInstance().randomBelow(100) < (65 - ((candidate.getAge() > 30) ? (10*(candidate.getAge() - 30)) : 0)))
        				|| (target.getTier() == (candidate.getLevel() - 2) &&
        				getInstance().randomBelow(100) < (85 - ((candidate.getAge() > 30) ? (10*(candidate.getAge() - 30)) : 0)))
        				|| target.getTier() < (candidate.getLevel() - 2)) {
        			// Refused when the level is one above the target's tier and a draw is below 65
        			// less 10 per year of age over 30, or two above and below 85 less the same, or
        			// more than two above on every call; a level at or below the tier is never
        			// refused here. At age 33 and one above, draws below 35 refuse; at 37 the
        			// limit is negative and that case never refuses.
        			database.startCooldown(candidate.getHorseId());
        			result = 8;
        		} else {
        			
        			// Draws 0-5 give 5, 6-13 give 3 and 14-25 give 9, each with a cooldown; 26-99
        			// complete the purchase.
        			int rand = getInstance().randomBelow(100);
    	    		
        			if (rand < 6) {
        				database.startCooldown(candidate.getHorseId());
        				result = 5;
        			} else if (rand < 14) {
    	    			database.startCooldown(candidate.getHorseId());
    	    			result = 3;
        			} else if (rand < 26) {
        				database.startCooldown(candidate.getHorseId());
        				result = 9;
        			} else {
        				
        				// A negative club id skips removal from a previous squad.
        				if (candidate.getClubId() >= 0) {
        					// An AI seller gets a replacement before the candidate leaves, with
        					// the same position and extra flag, a level drawn around the seller's
        					// tier and 1 or 2 seasons.
        					if(candidate.currentClub().isAutoBalance()) {
        						
        						// an AI squad gets a fresh unit of the same position as replacement
        						
        						Horse replacement = new Horse();
        						replacement.setName(League.randomName());
        						replacement.setLevel(League.mutateRating(candidate.currentClub().getTier()));
        						// randomBelow(17) yields 0-16, so the replacement is 17 to 33
        						// years old.
        						replacement.setAge((short) (17 + getInstance().randomBelow(17)));
        						replacement.setExtra(candidate.getExtraFlag());
        						replacement.setSeasons((short) (1 + getInstance().randomBelow(2)));
        						replacement.setPosition(candidate.getPosition());
        						replacement.setClubId(candidate.getClubId());
        						
        						database.addPlayer(replacement, (short) -1);
        						candidate.currentClub().addUnit(replacement);
        					}
        					
        					database.getClub(candidate.getClubId()).removeUnit(candidate.getHorseId());
        				}

        				// The slot index is taken before addUnit, just as handleTransferOffer
        				// does.
        				candidate.setExtra(target.nextSlotIndex());
        				candidate.setClubId(target.getOwnerId());
        				target.addUnit(candidate);
        				
        				candidate.setLineupSpot((short) 33); // return as freshly bought
        				candidate.setWeeks(eventIndex);
        				// The target's strength drops by the candidate's level, whether the target
        				// is human or AI.
        				target.decreaseStrength(candidate.getLevel());
        				
        				// Only a human target pays; the price was read before the move and leaves
        				// both balance and pending bonus.
        				if (!target.isAutoBalance()) {
        					database.findCoach((short) 0).setBalance(database.findCoach((short) 0).getBalance() - price);
        			        database.findCoach((short) 0).setPendingBonus(database.findCoach((short) 0).getPendingBonus() - price);
        				}
        				
        				result = 6;
        			}
        		}
        	}
	    }
	    
    	return result;
    }
	
	public final void setLanguageFromLocale(Context c) {
		String language = c.getResources().getConfiguration().locale.getDisplayLanguage();
		
		if (language.equalsIgnoreCase("Deutsch")) {
			settings.setLanguage((short) 0);
		} else if (language.equalsIgnoreCase("Italiano")) {
			settings.setLanguage((short) 3);
		} else if (language.equalsIgnoreCase("espa\u00f1ol")) {
			settings.setLanguage((short) 2);
		} else if (language.equalsIgnoreCase("fran\u00e7ais")) {
			settings.setLanguage((short) 4);
		} else if (language.equalsIgnoreCase("portugu\u00eas")) {
			settings.setLanguage((short) 5);
		} else if (language.equalsIgnoreCase("nederlands")) {
			settings.setLanguage((short) 7);
		} else if (language.equalsIgnoreCase("T\u00fcrk\u00e7e")) {
			settings.setLanguage((short) 6);
		} else {
			settings.setLanguage((short) 1);
		}
		
	}

	/**
	 * Write order must stay in step with loadGame. Returns false when the slot could not be opened.
	 */
	public final boolean saveGame(Context context, String name) {

    	boolean result;
		SaveFile s = new SaveFile();	    		
		SaveRecord d = new SaveRecord();
		// The title is the career name, the subtitle the human squad's name, and the score the
		// version that loadGame uses to decide whether a league short follows.
		d.setTitle(getInstance().getCareer().getDisplayName());
		d.setDate(new Date());
		
		d.setSubtitle(getClub(getInstance().getCareer().getCurrentPlayerId()).getName());
		d.setScore(version);
		d.setPath(name);
		result = s.saveSlot(context, name, d);
		
		// event index in timetable, round counter, language and league
		
		s.writeShort(eventIndex);
		s.writeShort(round);
		s.writeShort(settings.getLanguage());
		s.writeShort(league);
		// The database goes last, after the four shorts, because loadGame's readFrom expects the
		// stream at that point.
		database.writeTo(s);
		s.close();
		return result;
	}

	public final String getKey() {
		return key;
	}
	
	public final short getEventIndex() {
		return eventIndex;
	}
	
	public final void resetEventIndex() {
		eventIndex = 0;
	}
	
	public final short getLeague() {
		return league;
	}
	
	/**
	 * A read-only mount is enough here because the file is only read.
	 */
	public final boolean loadFromSdCard(Context ctx) {
	  	  boolean mExternalStorageAvailable = false;
		  String state = Environment.getExternalStorageState();

		  if (Environment.MEDIA_MOUNTED.equals(state)) {
		      mExternalStorageAvailable = true;
		  } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		      mExternalStorageAvailable = true;
		  }

		  if (!mExternalStorageAvailable) {
			  return false;
		  }

	      // Reads the afm.sav that exportSave writes to the storage root, passing the absolute
	      // path as the name and condensed as true.
	      return loadGame(ctx, Environment.getExternalStorageDirectory().getAbsolutePath() + "/afm" + ".sav", true);
	}

	public final short getRound() {
		return round;
	}
	
	public final void resetRound() {
		this.round = 1;
	}
	
	public final League getDatabase() {
		return this.database;
	}
	
	/**
	 * Settles one match day: each squad applies its last match, each coach advances a turn, and
	 * then cooldowns tick.
	 */
	public final void finishGame() {
		
		for (Squad resident : (Vector<Squad>) database.getAllClubs()) {
			if (resident != null) {
				resident.applyLastMatch();
			}
		}
		
		for (GameSession subject : (Vector<GameSession>) database.getCoaches()) {
			if (subject != null) {
				subject.advanceTurn();
			}
		}
		
		// Runs once per call, so the cooldowns that transfers start count down in match days.
		database.tickCooldowns();
	}
	
    /**
     * Code 1 advances the league stage, while codes 2 and 3 create pairs for cup 0 or cup 1; any
     * other code returns an empty vector.
     */
    public final Vector getPendingEvents() {
    	Vector result = new Vector();
    	short k = database.getSlot(eventIndex);
    	
    	switch (k) {
		case 1:
			result = database.findStage(getInstance().getLeague()).advanceStage();
			break;
		case 2:
			result = database.findGroup((short) 0).createPairs();
			break;
		case 3:
			result = database.findGroup((short) 1).createPairs();
			break;
		default:
			break;
		}

		// eventIndex grows whatever the slot held, so findNextFixture reads this slot only until
		// this point.
		eventIndex++;
		return result;
    }

    /**
     * Coach index 0 is the human career used across this class.
     */
    public final GameSession getCareer() {
		return database.findCoach((short) 0);
	}
    
	/**
	 * Checks run in order: a balance below tier * 200,000 gives 2, more than 21 units gives 12,
	 * five scouts this season give 2, and an unset dirty flag gives 10. Otherwise a unit is
	 * created and 6 is returned with it in entry.skill. For example, a tier 4 squad pays 800,000.
	 */
	public final SkillEntry createScoutOffer() {
		SkillEntry entry = new SkillEntry();
		GameSession career = database.findCoach((short) 0);
		
		if (career.getBalance() < career.getCurrentPlayer().getTier() * 200000) {
			entry.index = 2;
		} else if (career.getCurrentPlayer().getUnitCount() > 21) {
			entry.index = 12;
		} else if (career.getScoutingLevel() >= 5) {
			entry.index = 2;
		} else if (career.getBalance() < career.getCurrentPlayer().getTier() * 200000) {
			entry.index = 2;
		} else if (career.isDirty()) {
			
			career.clearDirty();
			Horse horse = new Horse();
			
			horse.setName(League.randomName());
			
			// Uses the same level draw as the replacements in finishRound: the tier minus 0 to 3,
			// with the result kept at 1 or more.
			int level = getInstance().randomBelow(100);
			
			career.getCurrentPlayer();
			
			if (level < 25) {                                                   // random level up to three below
				level = career.getCurrentPlayer().getTier() - 0;                // the squad's tier
			} else if (level < 50) {
				level = career.getCurrentPlayer().getTier() - 1;
			} else if (level < 75) {
				level = career.getCurrentPlayer().getTier() - 2;
			} else {
				level = career.getCurrentPlayer().getTier() - 3;
			}
			
			if (level <= 0) {
				level = 1;
			}
			
			horse.setLevel((short) level);
			// randomBelow(4) gives 0-3, so scouted units are 17 to 20 years old.
			horse.setAge((short) (17 + getInstance().randomBelow(4)));
			horse.setExtra(career.getCurrentPlayer().nextSlotIndex());
			horse.setSeasons((short) (1 + getInstance().randomBelow(2)));
			horse.setWeeks(eventIndex);
			
			// Positions: 10% position 1, 25% position 2, 40% position 3, 25% position 4.
			int roll = getInstance().randomBelow(100);
			
			if (roll < 10) {
				horse.setPosition((short) 1);
			} else if (roll < 35) {
				horse.setPosition((short) 2);
			} else if (roll < 75) {
				horse.setPosition((short) 3);
			} else {
				horse.setPosition((short) 4);
			}
			
			horse.setClubId(career.getCurrentPlayerId());
    		database.addPlayer(horse, (short) -1);
    		
    		career.getCurrentPlayer().addUnit(horse);
    		
	        // The cost is taken from both balance and pending bonus, and the scouting level rises
	        // by one toward the limit of five checked above.
	        career.setBalance(database.findCoach((short) 0).getBalance() - career.getCurrentPlayer().getTier() * 200000);
	        career.setPendingBonus(database.findCoach((short) 0).getPendingBonus() - career.getCurrentPlayer().getTier() * 200000);                                
	    	career.setScoutingLevel((short) (career.getScoutingLevel() + 1));
		
	        entry.index = 6;
	        entry.skill = horse;
		} else {
			entry.index = 10;
		}
		
		return entry;
	}

	public final Pair getCurrentMatch() {
		return currentMatch;
	}

	public final void clearCurrentMatch() {
		currentMatch = null;
	}

	public final boolean isLiteVersion() {
		return liteVersion;
	}
}
