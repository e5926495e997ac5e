/*
 * Checks the new-game form before starting: the player name must be non-empty and a country row
 * must be checked, otherwise a short toast names what is missing and no game starts.
 */
package com.telrora.gui;

import android.view.View;
import android.widget.Toast;

import com.telrora.afmlite.R;

final class NewGameSubmitListener implements View.OnClickListener
{
	final NewGameView owner;
	
	NewGameSubmitListener(NewGameView view)
	{
		owner = view;
	}
	
	public final void onClick(View v)
	{
		if (owner.playerName.getText().length() == 0)
		{
			Toast.makeText(owner.getApplicationContext(),
				owner.getResources().getString(R.string.KeinSpielerName),
				Toast.LENGTH_SHORT).show();
		}
		else if (owner.countryList.getItemAtPosition(owner.countryList.getCheckedItemPosition()) == null)
		{
			// Reached when getItemAtPosition gives null, which includes the -1 position reported
			// when no row is checked.
			Toast.makeText(owner.getApplicationContext(),
				owner.getResources().getString(R.string.KeinLand),
				Toast.LENGTH_SHORT).show();
		}
		else
		{
			owner.countryList.getItemAtPosition(owner.countryList.getCheckedItemPosition());
			// Passes the checked list position, not the item, to startNewGame.
			owner.startNewGame(owner.countryList.getCheckedItemPosition());
		}
	}
}
