/*
 * Activity showing the league standings, with a back button whose effect depends on the "Modus"
 * extra. In mode 1 the button shows an OK image and back moves on: to SpielerSkillChangeView once
 * the event index reaches 44, otherwise to MainMenuView, finishing this screen in both cases. In
 * mode 2 back only finishes.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;

public class TabelleView extends Activity
{
	private RelativeLayout rootLayout;
	private ImageButton backButton;
	
	/**
	 * Stays 2 when the intent has no extras or no "Modus" key.
	 */
	private short mode = 2;
	
	
	final void handleBack()
	{
		if (mode == 1)
		{
			// For example, an index of 44 or 45 opens the skill-change view, while 43 returns to
			// the main menu.
			if (SeasonManager.getInstance().getEventIndex() >= 44)
			{
				Intent nextActivity = new Intent(this, SpielerSkillChangeView.class);
				startActivity(nextActivity);
				finish();
			}
			else
			{
				Intent nextActivity = new Intent(this, MainMenuView.class);
				startActivity(nextActivity);
				finish();
			}
		}
		else if (mode == 2)
		{
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabelleview);
		
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			mode = b.getShort("Modus", (short) 2);
		}
		
		rootLayout = (RelativeLayout) findViewById(R.id.TabelleLayout);
		backButton = (ImageButton) findViewById(R.id.TabelleZurueck);
		
		backButton.setOnClickListener(new TableClickListener(this));
		
		if (!SeasonManager.getInstance().isLiteVersion())
		{
			com.google.ads.AdRequest req = new com.google.ads.AdRequest();
			req.addKeyword("soccer");
			
			AdView adView = new AdView(this, com.google.ads.AdSize.BANNER, SeasonManager.getInstance().getKey());
			
			LinearLayout layout = (LinearLayout) this.findViewById(R.id.TabelleMainLayout);
			layout.addView(adView, 0);
			
			adView.loadAd(req);
		}
		
		// Mode 1 swaps the back icon for an OK icon, matching the forward navigation in
		// handleBack.
		if (mode == 1)
		{
			backButton.setImageResource(R.drawable.button_ok);
		}
		
		LeagueStandingsView view = new LeagueStandingsView(this);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// The standings fill the space above the back button.
		params.addRule(RelativeLayout.ABOVE, R.id.TabelleZurueck);
		
		view.setLayoutParams(params);
		
		rootLayout.addView(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt)
	{
		boolean handled = false;
		
		// Back is consumed in every mode; in a mode other than 1 or 2 handleBack does nothing, so
		// the key has no effect.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			handleBack();
			handled = true;
		}
		if (!handled)
		{
			handled = super.onKeyDown(keyCode, evt);
		}
		
		return handled;
	}
}
