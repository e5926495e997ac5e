/*
 * Activity listing the season schedule. onCreate reads "Modus", wires the list and back listeners,
 * may add a banner ad, fills the list from ScheduleAdapter and scrolls near the current event.
 * openMatchRatings and handleBack act only in mode 0.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Pair;

public class SpielplanView extends Activity
{
	private ListView listView;
	private ImageButton backButton;
	ListAdapter adapter;
	/**
	 * Screen mode from the "Modus" extra; stays 0 when the intent has no extras or no such key.
	 */
	short mode = 0;
	
	void openMatchRatings(Pair fixture)
	{
		if (mode == 0)
		{
			// A fixture that has not been played only shows a long toast; ratings open only for
			// played fixtures.
			if (fixture.isMatched())
			{
				Intent nextActivity = new Intent(this, SpielerbewertungView.class);
				
				// unknown match types fall back to type 1
				int matchType;
				// Kinds 1, 2 and 3 map to themselves; a kind of 5 takes the default branch and
				// sends 1.
				switch (fixture.getKind())
				{
					case 1:
						matchType = 1;
						break;
					case 2:
						matchType = 2;
						break;
					case 3:
						matchType = 3;
						break;
					default:
						matchType = 1;
						break;
				}
				
				Bundle b = new Bundle();
				b.putShort("Modus", (short) 3);
				b.putShort("Spieltyp", (short) matchType);
				b.putShort("Spieltag", fixture.getStage());
				
				nextActivity.putExtras(b);
				startActivity(nextActivity);
			}
			else
			{
				Toast.makeText(getApplicationContext(), R.string.SpielNochNichtStattgefunden, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	void handleBack()
	{
		if (mode == 0)
		{
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.spielplanview);
		
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			mode = b.getShort("Modus", (short) 0);
		}
		
		listView = (ListView) findViewById(R.id.SpielplanListView);
		listView.setOnItemClickListener(new ScheduleItemClickListener(this));
		
		backButton = (ImageButton) findViewById(R.id.SpielplanZurueck);
		
		// A banner AdView, keyed by SeasonManager's getKey, is inserted at index 0 of the main
		// layout and loaded only when isLiteVersion() returns false.
		if (!SeasonManager.getInstance().isLiteVersion())
		{
			com.google.ads.AdRequest req = new com.google.ads.AdRequest();
			req.addKeyword("soccer");
			
			AdView adView = new AdView(this, com.google.ads.AdSize.BANNER, SeasonManager.getInstance().getKey());
			
			LinearLayout layout = (LinearLayout) this.findViewById(R.id.SpielplanMainLayout);
			layout.addView(adView, 0);
			
			adView.loadAd(req);
		}
		
		backButton.setOnClickListener(new ScheduleRefreshClickListener(this));
		
		adapter = new ScheduleAdapter(this);
		listView.setAdapter(adapter);
		
		// Selects the row before the current event, clamped at 0: an event index of 5 selects row
		// 4, while 0 would give -1 and selects row 0 instead.
		listView.setSelection(Math.max(SeasonManager.getInstance().getEventIndex() - 1, 0));
	}
}
