package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.telrora.afmlite.R;
import com.telrora.core.MatchEventGenerator;
import com.telrora.core.Schedule;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Pair;
import com.telrora.stats.Squad;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A season played out ends in the skill changes and the season change, then, as finishRound ends
 * the game after the first season (its end-of-edition check stays in force), in the load screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SaisonEndeTest {

	@Before
	public void freshGame() throws Exception {
		setField(null, "instance", null);
		Schedule.random.setSeed(7);
	}

	static void setField(Object target, String name, Object value) throws Exception {
		Field field = SeasonManager.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/**
	 * One event of the match-day loop as the screens run it: the event is played (the human's
	 * match by the engine, as the live match does), a cup moves on to its next round, and the
	 * results screen finishes the day.
	 */
	static void playEvent() {
		SeasonManager sm = SeasonManager.getInstance();
		short kind = sm.getDatabase().getSlot(sm.getEventIndex());
		for (Iterator it = sm.getPendingEvents().iterator(); it.hasNext();) {
			Pair p = (Pair) it.next();
			if (p != null && !(p.getSquareA().isAutoBalance() && p.getSquareB().isAutoBalance())) {
				MatchEventGenerator engine = new MatchEventGenerator();
				engine.generateAllEvents(p);
				engine.updateTeamStats(p);
			}
		}
		if (kind == 2 || kind == 3) {
			sm.getDatabase().findGroup((short) (kind - 2)).nextRound();
		}
		sm.finishGame();
	}

	static Set<Integer> ids(short stage) {
		return new HashSet<Integer>(SeasonManager.getInstance().getTeam(stage).getPlayerIds());
	}

	static void playSeason() {
		while (SeasonManager.getInstance().getEventIndex() < 44) {
			playEvent();
		}
	}

	/** Leaves the table of the season's last event as the loop does. */
	static SpielerSkillChangeView skillChanges() {
		Bundle b = new Bundle();
		b.putShort("Modus", (short) 1);
		TabelleView table = Robolectric.buildActivity(TabelleView.class, new Intent().putExtras(b)).setup().get();
		table.findViewById(R.id.TabelleZurueck).performClick();
		Intent next = shadowOf(table).getNextStartedActivity();
		assertEquals(SpielerSkillChangeView.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SpielerSkillChangeView.class, next).setup().get();
	}

	static int moved(Set<Integer> before, Set<Integer> after) {
		Set<Integer> gone = new HashSet<Integer>(before);
		gone.removeAll(after);
		return gone.size();
	}

	/** The season change screen's button; returns the screen it opens. */
	static Intent leaveSeasonChange(SpielerSkillChangeView skills) {
		skills.findViewById(R.id.SpielerSkillChangeZurueck).performClick();
		Intent change = shadowOf(skills).getNextStartedActivity();
		assertEquals(SaisonWechselView.class.getName(), change.getComponent().getClassName());
		assertTrue(skills.isFinishing());
		SaisonWechselView view = Robolectric.buildActivity(SaisonWechselView.class, change).setup().get();
		view.findViewById(R.id.SaisonwechselZurueck).performClick();
		assertTrue(view.isFinishing());
		Intent next = shadowOf(view).getNextStartedActivity();
		next.putExtra("SeasonChange", change.getExtras());
		return next;
	}

	@Test
	public void seasonEndsWithSkillChangesAndTheEditionEndsTheGame() {
		NewGameViewTest.newGame("Tester", false, -1);
		SeasonManager sm = SeasonManager.getInstance();
		int players = sm.getCareer().getCurrentPlayer().getUnitCount();
		Set<Integer> first = ids((short) 0);
		Set<Integer> second = ids((short) 1);
		playSeason();
		String champion = ((Squad) sm.getTeam((short) 0).getRankedPlayers().elementAt(0)).getName();

		SpielerSkillChangeView skills = skillChanges();

		// finishRound ran: the next season starts from its first event and matchday
		assertEquals(2, sm.getRound());
		assertEquals(0, sm.getEventIndex());
		assertEquals(1, sm.getTeam((short) 0).getStage());
		assertEquals(1, sm.getDatabase().findGroup((short) 0).getRound());
		// three clubs go down from the first division and three come up
		assertEquals(3, moved(first, ids((short) 0)));
		assertEquals(3, moved(second, ids((short) 1)));
		assertEquals(18, sm.getTeam((short) 0).getPlayerCount());

		// one row per player, built step by step; players who left carry the leaving text
		assertEquals(players, skills.skills.size());
		skills.findViewById(R.id.SpielerSkillChangeFastForward).performClick();
		assertEquals(25, skills.speed);
		for (int i = 0; i < 14 * players + 1; i++) {
			SpielerSkillChangeView.runStep(skills);
		}
		assertTrue(skills.backButton.isEnabled());
		assertTrue(java.util.Arrays.asList("TW", "AB", "MF", "ST").contains(skills.badgeView.getText().toString()));
		for (Iterator it = skills.skills.iterator(); it.hasNext();) {
			SkillChangeTextBuilder row = (SkillChangeTextBuilder) it.next();
			if (sm.getDatabase().getPlayer(row.getPlayer().getHorseId()) == null) {
				SpannableStringBuilder text = new SpannableStringBuilder();
				row.appendChanges(skills, text);
				assertTrue(text.toString().contains(skills.getString(R.string.Ruhestand)));
			}
		}
		SpannableStringBuilder last = new SpannableStringBuilder();
		skills.currentSkill.appendChanges(skills, last);
		assertEquals(last.toString(), skills.infoView.getText().toString());

		Intent next = leaveSeasonChange(skills);
		Bundle change = next.getBundleExtra("SeasonChange");
		assertEquals(champion, change.getString("Meister"));
		// the end of this edition after its first season: saved, then the load screen
		assertTrue(change.containsKey("Gameover_Lite_End"));
		assertEquals(LadenView.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getShortExtra("Modus", (short) 0));
		assertTrue(sm.getCareer().isSaved());
		// the finished career loads but is not played on
		LadenView load = Robolectric.buildActivity(LadenView.class, next).setup().get();
		load.findViewById(R.id.SpielstandladenButton).performClick();
		assertEquals(load.getString(R.string.LadenGameOver), ShadowToast.getTextOfLatestToast());
		assertFalse(load.isFinishing());
	}
}
