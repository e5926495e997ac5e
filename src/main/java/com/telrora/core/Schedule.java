package com.telrora.core;

import java.util.Random;

/**
 * The game's settings (language), the one shared random source and the fixture table of a
 * league season.
 */
public final class Schedule {

	/**
	 * Every random roll of the game comes from here; tests seed it for repeatable results.
	 */
	public static Random random = new Random();

	/**
	 * fixtures[matchday][pair] = {home position, away position} for 18 positions over 17
	 * matchdays: every position meets every other exactly once, each once per matchday. The
	 * second half of the season reads the same rows with home and away swapped.
	 */
	public static final int[][][] fixtures = new int[17][9][2];

	static {
		// circle method: position 17 stays, the others turn one place per matchday
		for (int day = 0; day < 17; day++) {
			int other = day;
			fixtures[day][0] = (day % 2 == 0) ? new int[] {other, 17} : new int[] {17, other};
			for (int k = 1; k < 9; k++) {
				int a = (day + k) % 17;
				int b = (day + 17 - k) % 17;
				fixtures[day][k] = (k % 2 == 0) ? new int[] {a, b} : new int[] {b, a};
			}
		}
	}

	private short language = 1;

	public final short getLanguage() {
		return language;
	}

	public final void setLanguage(short language) {
		this.language = language;
	}
}
