package com.telrora.core.data;

import com.telrora.stats.Squad;
import com.telrora.stats.Team;

import java.util.Iterator;
import java.util.Vector;

/**
 * The league data a new game is built from: the countries (each a Team holding its leagues and
 * clubs) and the extra clubs taken in from abroad (home id 99).
 */
public final class GameData {

	private Vector teams = new Vector();
	private Vector squads = new Vector();
	/**
	 * 0 lets the foreign clubs get generated players; other values keep them as loaded.
	 */
	private short mode = 0;

	public final Vector getTeams() {
		return teams;
	}

	public final Vector getSquads() {
		return squads;
	}

	public final short getMode() {
		return mode;
	}

	public final void setMode(short mode) {
		this.mode = mode;
	}

	public final void addTeam(Team team) {
		teams.add(team);
	}

	public final void addSquad(Squad squad) {
		squads.add(squad);
	}

	/**
	 * Removes the first country with this name.
	 */
	public final void removeTeam(String name) {
		for (Iterator it = teams.iterator(); it.hasNext();) {
			Team team = (Team) it.next();
			if (team != null && team.getName().equals(name)) {
				it.remove();
				break;
			}
		}
	}
}
