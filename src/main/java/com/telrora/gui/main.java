/*
 * Displays the app name as a centered 30-size text, then posts a MainRunnable to run 1000 ms
 * later; openLoadScreen starts LadenView and finishes this activity.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.telrora.afmlite.R;

/**
 * Launcher activity: shows the game's name, then MainRunnable hands over to the load screen.
 */
public class main extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(R.string.app_name);
		title.setTextSize(30.0F);
		title.setGravity(Gravity.CENTER);
		setContentView(title);
		new Handler().postDelayed(new MainRunnable(this), 1000);
	}

	void openLoadScreen() {
		startActivity(new Intent(this, LadenView.class));
		// Finishing takes the title screen off the back stack, so Back from the load screen does
		// not return here.
		finish();
	}
}
