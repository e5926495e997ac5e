package com.telrora.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class MainMenuTrainingListener implements View.OnClickListener
{
	final MainMenuView owner;
	
	MainMenuTrainingListener(MainMenuView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		Intent nextActivity = new Intent(owner, TrainingView.class);
		Bundle b = new Bundle();
		
		// Modus 0 is the only mode in which back saves the training.
		b.putShort("Modus", (short) 0);
		
		nextActivity.putExtras(b);
		owner.startActivity(nextActivity);
	}
}
