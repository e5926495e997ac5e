/*
 * Activity showing league statistics in a scroll view built in code. onCreate reads "Modus"
 * (default 1), wires the back button, may add a banner ad, then wraps a LeagueStatsView in a
 * ScrollView placed in the root layout. Back leaves the screen only in mode 1.
 */
package com.telrora.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.ads.AdView;
import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;

public class StatistikView extends Activity
{
	private RelativeLayout rootLayout;
	private LeagueStatsView content;
	private ImageButton backButton;
	
	private short mode = 1;
	
	/**
	 * Finishes only in mode 1; in any other mode the call does nothing.
	 */
	final void finishIfModeOne()
	{
		if (mode == 1)
		{
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.statistikview);
		
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			mode = b.getShort("Modus", (short) 1);
		}
		
		rootLayout = (RelativeLayout) findViewById(R.id.StatistikLayout);
		backButton = (ImageButton) findViewById(R.id.StatistikZurueck);
		
		if (!SeasonManager.getInstance().isLiteVersion())
		{
			com.google.ads.AdRequest req = new com.google.ads.AdRequest();
			req.addKeyword("soccer");
			
			AdView adView = new AdView(this, com.google.ads.AdSize.BANNER, SeasonManager.getInstance().getKey());
			
			LinearLayout layout = (LinearLayout) this.findViewById(R.id.StatistikMainLayout);
			layout.addView(adView, 0);
			
			adView.loadAd(req);
		}
		
		backButton.setOnClickListener(new StatistikClickListener(this));
		
		// The ScrollView, on a grey background, lets content taller than the screen be scrolled.
		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundResource(R.drawable.bg_grey);
		
		content = new LeagueStatsView(this);
		
		scrollView.addView(content);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// Layout rule 2 is tied to the back button's id; the view is also pinned to the parent's
		// top-left edges and gets a scaled margin of 3 on every side.
		params.addRule(2, R.id.StatistikZurueck);
		params.setMargins(GuiHelper.scale(3),
			GuiHelper.scale(3),
			GuiHelper.scale(3),
			GuiHelper.scale(3));
		
		scrollView.setLayoutParams(params);
		
		rootLayout.addView(scrollView);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt)
	{
		boolean handled = false;
		
		// The back key is always consumed, even outside mode 1 where nothing happens, so the
		// default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finishIfModeOne();
			handled = true;
		}
		if (!handled)
		{
			handled = super.onKeyDown(keyCode, evt);
		}
		
		return handled;
	}
}
