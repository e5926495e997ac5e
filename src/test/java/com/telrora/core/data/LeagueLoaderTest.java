/*
 * Writes afm_data.xml to external storage and checks how SeasonManager.loadGameState reads it. A
 * country whose last league has fewer than 18 clubs is dropped. When fewer than four countries
 * remain, the 10 built-in countries are used instead. normalizeTeamSquad adds 36 foreign clubs of
 * 18 players each. The file is deleted after each test, so later tests see no external data.
 */
package com.telrora.core.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.telrora.core.SeasonManager;
import com.telrora.stats.Horse;
import com.telrora.stats.Squad;
import com.telrora.stats.Team;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeagueLoaderTest {

	private final File file = new File(Environment.getExternalStorageDirectory(), "afm_data.xml");
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		file.delete();
	}

	/**
	 * A country with three leagues; the last one holds lastLeague clubs.
	 */
	private static String country(String name, int lastLeague) {
		// Three leagues, then their clubs, with tier 6, 4 and 2 for levels 0, 1 and 2; only each
		// league's first club gets a player.
		StringBuilder s = new StringBuilder("<country name=\"" + name + "\">");
		for (int level = 0; level < 3; level++) {
			s.append("<league name=\"Liga " + level + "\" level=\"" + level + "\"/>");
		}
		for (int level = 0; level < 3; level++) {
			for (int i = 0; i < (level == 2 ? lastLeague : 18); i++) {
				s.append("<club name=\"" + name + " " + level + "-" + i + "\" league=\"" + level + "\" tier=\"" + (6 - 2 * level) + "\">");
				if (i == 0) {
					s.append("<player name=\"Torwart\" position=\"1\" level=\"7\" age=\"30\"/>");
				}
				s.append("</club>");
			}
		}
		return s.append("</country>").toString();
	}

	private void write(String countries) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><data>" + countries + "</data>").getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void dropsACountryWithoutFullLeagues() throws Exception {
		// Kaputt's third league has 17 clubs, so it is dropped and four countries remain.
		write(country("A", 18) + country("B", 18) + country("Kaputt", 17) + country("C", 18) + country("D", 18));
		GameData data = SeasonManager.loadGameState(context);

		assertEquals("[A, B, C, D]", data.getTeams().toString());
		Team a = (Team) data.getTeams().elementAt(0);
		// Three leagues of 18 clubs make 54, in league order.
		assertEquals(54, a.getPlayers().size());
		// Index 18 is the first club of level 1, so it is named A 1-0, has home id 1 and tier 4.
		Squad club = (Squad) a.getPlayers().elementAt(18);
		assertEquals("A 1-0", club.getName());
		assertEquals(1, club.getHomeId());
		assertEquals(4, club.getTier());
		Horse keeper = (Horse) club.getAttachments().elementAt(0);
		assertEquals("Torwart", keeper.getName());
		assertEquals(1, keeper.getPosition());
		assertEquals(7, keeper.getLevel());
	}

	@Test
	public void fallsBackToTheBuiltInDataWhenFewerThanFourRemain() throws Exception {
		// Only three countries are valid, below the four needed.
		write(country("A", 18) + country("B", 18) + country("C", 18) + country("Kaputt", 17));
		GameData data = SeasonManager.loadGameState(context);

		assertEquals(10, data.getTeams().size());
		for (Object team : data.getTeams()) {
			assertEquals(0, ((Team) team).validateLineup());
		}
	}

	@Test
	public void foreignClubsAreTakenFromTheOtherCountries() {
		GameData data = new LeagueLoader().load(context, false);
		SeasonManager.normalizeTeamSquad(data, 0);

		// Four clubs from each of the 9 other built-in countries.
		assertEquals(9 * 4, data.getSquads().size());
		for (Object club : data.getSquads()) {
			assertEquals(99, ((Squad) club).getHomeId());
			assertEquals(18, ((Squad) club).getAttachments().size());
		}
		// Club 53, the last of the country's third league, is filled to 18 players as well.
		assertEquals(18, ((Squad) ((Team) data.getTeams().elementAt(0)).getPlayers().elementAt(53)).getAttachments().size());
	}
}
