package com.telrora.gui.model;

/**
 * One line of another fixture's running score during the live match: the minute of the last
 * goal, both team names and ids, and the score reached then.
 */
public final class StandingRow {
	public short lastUpdate;
	public String homeName;
	public String awayName;
	public short homeId;
	public short awayId;
	public short homeGoals;
	public short awayGoals;

	public StandingRow(short lastUpdate, String homeName, String awayName, short homeId, short awayId, short homeGoals, short awayGoals) {
		this.lastUpdate = lastUpdate;
		this.homeName = homeName;
		this.awayName = awayName;
		this.homeId = homeId;
		this.awayId = awayId;
		this.homeGoals = homeGoals;
		this.awayGoals = awayGoals;
	}
}
