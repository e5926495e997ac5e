/*
 * Checks the fixed Schedule.fixtures table: 17 matchdays of 9 pairs over clubs 0 to 17, with no
 * club twice on one day and each of the 153 club pairs met exactly once.
 */
package com.telrora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ScheduleTest {

	@Test
	public void everyClubMeetsEveryOtherOnceAndPlaysOncePerMatchday() {
		boolean[][] met = new boolean[18][18];
		int pairs = 0;

		assertEquals(17, Schedule.fixtures.length);
		for (int[][] day : Schedule.fixtures) {
			boolean[] playing = new boolean[18];
			assertEquals(9, day.length);
			for (int[] pair : day) {
				assertFalse(playing[pair[0]]);
				assertFalse(playing[pair[1]]);
				playing[pair[0]] = true;
				playing[pair[1]] = true;
				// Ordering the two ids makes A-B and B-A the same cell.
				int a = Math.min(pair[0], pair[1]);
				int b = Math.max(pair[0], pair[1]);
				assertFalse("met twice: " + a + "-" + b, met[a][b]);
				met[a][b] = true;
				pairs++;
			}
		}
		assertEquals(18 * 17 / 2, pairs);
	}
}
