/*
 * Builds a new game from the built-in data, plays the first matchday and sets some career values,
 * then saves, resets and loads the game. After loading, it compares the career, the club, a
 * player, the division's members and pairings, the cup's ids and three slot values with the values
 * taken before the save. A second save must then match the first byte for byte once the header has
 * been skipped. newGame numbers the country's clubs first and the foreign clubs after them, then
 * sets up three league stages, a 32-club cup and a 32-club European cup.
 */
package com.telrora.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telrora.core.data.GameData;
import com.telrora.stats.GameSession;
import com.telrora.stats.Horse;
import com.telrora.stats.League;
import com.telrora.stats.Round;
import com.telrora.stats.Squad;
import com.telrora.stats.Stage;
import com.telrora.stats.Team;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

	/**
	 * Builds the database of a new game from the built-in data the way the new game screen does.
	 */
	static void newGame(Context context, int country) {
		GameData data = SeasonManager.loadGameState(context);
		// Called before the clubs are taken, because it fills getSquads with the foreign clubs, as
		// LeagueLoaderTest shows.
		SeasonManager.normalizeTeamSquad(data, country);
		League db = SeasonManager.getInstance().getDatabase();
		db.reset();
		Team team = (Team) data.getTeams().elementAt(country);
		// The country's clubs come first, so they get ids 0 to 53 and the foreign clubs follow.
		Vector clubs = new Vector(team.getPlayers());
		clubs.addAll(data.getSquads());
		Vector[] levels = {new Vector(), new Vector(), new Vector()};
		Vector foreign = new Vector();
		short id = 0;
		// The id advances in the loop header, so each club's players, owner id and League slot
		// share one number.
		for (Iterator it = clubs.iterator(); it.hasNext(); id++) {
			Squad club = (Squad) it.next();
			for (Iterator p = club.getAttachments().iterator(); p.hasNext();) {
				Horse h = (Horse) p.next();
				h.setClubId(id);
				db.addPlayer(h, (short) -1);
				club.addUnit(h);
			}
			club.setOwnerId(id);
			db.putClub(club, id);
			(club.getHomeId() == 99 ? foreign : levels[club.getHomeId()]).add(new Integer(id));
		}
		// The attributes map each league name to its level, and each level's Stage gets that
		// level's ids.
		for (Iterator it = team.getAttributes().keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			short level = ((Integer) team.getAttributes().get(name)).shortValue();
			db.setStage(new Stage(level, levels[level], name), level);
		}
		// All 18 clubs of level 0 plus the first 14 of level 1 make a 32-club cup.
		Vector cup = new Vector(levels[0]);
		cup.addAll(levels[1].subList(0, 14));
		db.setGroup(new Round((short) 0, (short) 2, cup, "Pokal"), (short) 0);
		// The first 4 clubs of level 0 plus 28 foreign clubs make 32.
		Vector euroCup = new Vector(levels[0].subList(0, 4));
		euroCup.addAll(foreign.subList(0, 28));
		db.setGroup(new Round((short) 1, (short) 3, euroCup, "Europapokal"), (short) 1);
	}

	private static byte[] saveBody(Context context, String name) throws Exception {
		SeasonManager.getInstance().saveGame(context, name);
		InputStream in = context.openFileInput(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which stops the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		// skip the header (date, title, subtitle, path, score); the path differs per save
		DataInputStream header = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
		header.readLong();
		header.readUTF();
		header.readUTF();
		header.readUTF();
		header.readFloat();
		// On a byte array stream, available gives the bytes left after the header, which is the
		// whole body.
		byte[] body = new byte[header.available()];
		header.readFully(body);
		return body;
	}

	@Test
	public void saveThenLoadGivesBackTheGame() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SeasonManager sm = SeasonManager.getInstance();
		sm.getHelper(context);
		// The fixed seed makes the matchday played below repeat from run to run.
		Schedule.random = new Random(11);
		newGame(context, 0);
		// The name passed here comes back from getDisplayName after loading.
		sm.processMatchResult((short) 0, "Trainer", true);
		sm.getPendingEvents();
		sm.finishGame();
		GameSession career = sm.getCareer();
		career.setFacilityLevel((short) 2);
		career.setScoutingLevel((short) 3);
		Squad club = career.getCurrentPlayer();
		String clubName = club.getName();
		int balance = career.getBalance();
		int units = club.getUnitCount();
		Horse player = club.getUnitAt((short) 5);
		short playerId = player.getHorseId();
		String playerName = player.getName();
		// Copies are taken so that the comparison after loading is not made against the loaded
		// objects themselves.
		Vector division = new Vector(sm.getTeam((short) 2).getPlayerIds());
		Vector cup = new Vector(sm.getDatabase().findGroup((short) 1).getIds());

		byte[] first = saveBody(context, "test1");
		// Emptying the League makes loadGame rebuild everything from the file.
		sm.getDatabase().reset();
		assertTrue(sm.loadGame(context, "test1", false));

		career = sm.getCareer();
		assertEquals("Trainer", career.getDisplayName());
		assertEquals(balance, career.getBalance());
		assertEquals(2, career.getFacilityLevel());
		assertEquals(3, career.getScoutingLevel());
		assertTrue(career.isActive());
		assertEquals(2, sm.getLeague());
		assertEquals(1, sm.getEventIndex());
		assertEquals(clubName, career.getCurrentPlayer().getName());
		assertEquals(units, career.getCurrentPlayer().getUnitCount());
		assertEquals(playerName, sm.getDatabase().getPlayer(playerId).getName());
		assertEquals(player.getLevel(), sm.getDatabase().getPlayer(playerId).getLevel());
		assertEquals(division, sm.getTeam((short) 2).getPlayerIds());
		assertEquals(2, sm.getTeam((short) 2).getStage());
		// The loaded division must hold the 9 pairings of matchday 1.
		assertEquals(9, sm.getTeam((short) 2).getPairings((short) 1).size());
		assertEquals(cup, sm.getDatabase().findGroup((short) 1).getIds());
		assertEquals(3, sm.getDatabase().getSlot((short) 10));
		assertEquals(2, sm.getDatabase().getSlot((short) 42));
		assertEquals(1, sm.getDatabase().getSlot((short) 41));
		// everything written comes back: a second save is byte for byte the first
		assertArrayEquals(first, saveBody(context, "test2"));
	}
}
