/*
 * Builds a club's player list once, in the constructor, and serves it to a list view. Each unit id
 * of the club is resolved to a player, and ids without a player are skipped. The list is then
 * sorted and never rebuilt, so later squad changes need a new adapter.
 */
package com.telrora.gui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.telrora.core.SeasonManager;
import com.telrora.gui.spieler.SpielerShortView;
import com.telrora.stats.Horse;
import com.telrora.stats.Squad;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * The players of one club, keepers first, then defence, midfield and attack, each by shirt number.
 * Every row is a short view of the player.
 */
final class SquadAdapter extends BaseAdapter {

	private final KaderView context;
	private final Vector items = new Vector();

	SquadAdapter(KaderView context, short clubId) {
		this.context = context;
		Squad squad = SeasonManager.getInstance().getDatabase().getClub(clubId);
		// An unknown club leaves the list empty, so getCount returns 0.
		if (squad != null) {
			Iterator it = squad.getUnits().iterator();
			while (it.hasNext()) {
				Horse player = SeasonManager.getInstance().getDatabase().getPlayer(((Integer) it.next()).shortValue());
				if (player != null) {
					items.add(player);
				}
			}
		}
		Collections.sort(items, new Comparator() {
			public int compare(Object a, Object b) {
				Horse x = (Horse) a, y = (Horse) b;
				// Sorts by getPosition, then getExtraFlag. For positions 1 and 3, 1 - 3 = -2, so
				// the keeper comes first; equal positions fall back to the flag difference.
				return x.getPosition() != y.getPosition() ? x.getPosition() - y.getPosition() : x.getExtraFlag() - y.getExtraFlag();
			}
		});
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	/** The player's id */
	public final long getItemId(int i) {
		// The row id is the player id, not the index.
		return ((Horse) items.get(i)).getHorseId();
	}

	public final View getView(int i, View view, ViewGroup parent) {
		// A recycled view is reused only if it already is a SpielerShortView.
		SpielerShortView row = (view instanceof SpielerShortView) ? (SpielerShortView) view : new SpielerShortView(context);
		row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		row.setSpiel((Horse) items.get(i), false);
		return row;
	}
}
