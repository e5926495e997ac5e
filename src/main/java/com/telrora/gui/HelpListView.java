/*
 * Shows the list of help topics. onCreate inflates the layout, then hands item clicks and the back
 * button to listener objects that each get this activity, and fills the list through a
 * HelpListAdapter built from this activity.
 */
package com.telrora.gui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telrora.afmlite.R;

public class HelpListView extends Activity {
	/** Hilfetext-Liste */
	private ListView itemList;
	/** Zurück-Button */
	private ImageButton backButton;
	
	/** List adapter */
	ListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helplistview);
		
		itemList = (ListView) findViewById(R.id.HelpItemListView);
		itemList.setOnItemClickListener(new HelpListItemClickListener(this));
		backButton = (ImageButton) findViewById(R.id.HelpZurueck);
		backButton.setOnClickListener(new HelpListCloseListener(this));
		
		// The adapter is created only after the listeners are wired, once the list view exists.
		adapter = new HelpListAdapter(this);
		itemList.setAdapter(adapter);
	}
}
