/*
 * Builds a GameData from league XML using a pull parser. load chooses the source and parse walks
 * the tags in order. The last opened country and club are kept as the parents that later league,
 * club and player tags attach to. number turns attributes into integers, with a fallback.
 */
package com.telrora.core.data;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.telrora.afmlite.R;
import com.telrora.stats.Horse;
import com.telrora.stats.Squad;
import com.telrora.stats.Team;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the league data: countries with their leagues (name -> level) and clubs (name, league
 * level as home id, tier), optionally with players.
 */
public final class LeagueLoader {

	/**
	 * With external set, the file that SeasonManager.exportDataFile writes is read when it is
	 * there and readable; otherwise, or when it cannot be parsed, the built-in res/raw/data.xml.
	 */
	public final GameData load(Context context, boolean external) {
		if (external) {
			File f = new File(Environment.getExternalStorageDirectory(), "afm_data.xml");
			// A missing or unreadable file skips straight to the built-in data. A parse error is
			// printed and also falls through to it, after the finally has closed the stream.
			if (f.isFile() && f.canRead()) {
				try {
					InputStream in = new FileInputStream(f);
					try {
						return parse(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		InputStream in = context.getResources().openRawResource(R.raw.data);
		try {
			return parse(in);
		} catch (Exception e) {
			e.printStackTrace();
			// A broken built-in file still yields an empty GameData, so load never returns null.
			return new GameData();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	private GameData parse(InputStream in) throws Exception {
		GameData data = new GameData();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");

		Team team = null;
		Squad squad = null;

		// Each tag is handled as it opens. League and club tags are only taken inside a country,
		// and player tags only inside a club; elsewhere they are dropped.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				String tag = parser.getName();

				if (tag.equals("data")) {
					data.setMode((short) number(parser, "mode", 0));
				} else if (tag.equals("country")) {
					team = new Team();
					team.setName(parser.getAttributeValue(null, "name"));
					data.addTeam(team);
				} else if (tag.equals("league") && team != null) {
					team.setAttribute(parser.getAttributeValue(null, "name"), number(parser, "level", 0));
				} else if (tag.equals("club") && team != null) {
					squad = new Squad();
					squad.setName(parser.getAttributeValue(null, "name"));
					squad.setTitle(parser.getAttributeValue(null, "name"));
					squad.setHomeId((short) number(parser, "league", 0));
					squad.setTier((short) number(parser, "tier", 2));
					team.addPlayer(squad);
				} else if (tag.equals("player") && squad != null) {
					Horse horse = new Horse(parser.getAttributeValue(null, "name"));
					horse.setPosition((short) number(parser, "position", 2));
					// A player without a level gets his club's tier, e.g. tier 2 gives level 2. A
					// missing age keeps the value the Horse constructor set.
					horse.setLevel((short) number(parser, "level", squad.getTier()));
					horse.setAge((short) number(parser, "age", horse.getAge()));
					// Numbers the club's players 1, 2, 3 and so on, in file order.
					horse.setExtra((short) (squad.getAttachments().size() + 1));
					squad.attach(horse);
				}
			} else if (event == XmlPullParser.END_TAG) {
				// Closing a club or country clears it, so a stray tag after it is not attached to
				// the previous parent.
				if (parser.getName().equals("club")) {
					squad = null;
				} else if (parser.getName().equals("country")) {
					team = null;
				}
			}
		}

		return data;
	}

	private static int number(XmlPullParser parser, String name, int fallback) {
		String value = parser.getAttributeValue(null, name);

		if (value == null) {
			return fallback;
		}

		try {
			// Surrounding spaces are ignored, so " 3 " reads as 3. Any other non-number falls back
			// like a missing attribute.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
