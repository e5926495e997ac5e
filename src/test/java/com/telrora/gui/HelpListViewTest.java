/*
 * Robolectric test of the help screens: the list shows one row per HelpItem.items entry, and
 * clicking row 3 starts HelpView with the help_kaderview image as background. Each screen's back
 * button then finishes it.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.telrora.afmlite.R;
import com.telrora.stats.HelpItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpListViewTest {

	@Test
	public void aHelpItemOpensItsPage() {
		HelpListView list = Robolectric.buildActivity(HelpListView.class).setup().get();
		ListView items = (ListView) list.findViewById(R.id.HelpItemListView);
		assertEquals(HelpItem.items.length, items.getCount());

		// The row view comes fresh from the adapter and is passed with position 3 and id 3, as a
		// real tap would pass them.
		items.performItemClick(items.getAdapter().getView(3, null, items), 3, 3);
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(HelpView.class.getName(), page.getComponent().getClassName());

		HelpView view = Robolectric.buildActivity(HelpView.class, page).setup().get();
		assertEquals(R.drawable.help_kaderview, shadowOf(view.findViewById(R.id.HelpImage).getBackground()).getCreatedFromResId());
		view.findViewById(R.id.HelpZurueck).performClick();
		assertTrue(view.isFinishing());
		list.findViewById(R.id.HelpZurueck).performClick();
		assertTrue(list.isFinishing());
	}
}
