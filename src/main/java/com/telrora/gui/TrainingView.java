/*
 * Activity for editing the current squad's training: a focus chosen in a spinner and three seek
 * bars for strength, fitness and morale whose sum is checked against 30 units. onCreate loads the
 * saved values into the widgets and refreshes the total, and updateTotal recolours the running
 * sum. The back key calls saveTraining, which writes the values to the Squad and finishes only
 * when the sum is not above 30.
 */
package com.telrora.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Squad;

public class TrainingView extends Activity
{
	ArrayAdapter typeAdapter;
	private Spinner typeSpinner;
	private SeekBar strengthBar;
	TextView strengthLabel;
	private SeekBar fitnessBar;
	TextView fitnessLabel;
	private SeekBar moraleBar;
	TextView moraleLabel;
	private TextView totalLabel;
	private ImageButton backButton;
	/**
	 * From the "Modus" extra; only mode 0 lets saveTraining store anything.
	 */
	private short mode = 0;
	
	/**
	 * Shows the sum of the three bars, coloured by how it compares with 30: 12+10+8=30 is white,
	 * 15+10+8=33 is red, and 10+10+5=25 is yellow.
	 */
	final void updateTotal()
	{
		int num = strengthBar.getProgress() + fitnessBar.getProgress() + moraleBar.getProgress();
		totalLabel.setText("" + num);
		
		if (num > 30)
		{
			totalLabel.setTextColor(0xFFFF0000);
		}
		else if (num < 30)
		{
			totalLabel.setTextColor(0xFFFFFF00);
		}
		else
		{
			totalLabel.setTextColor(0xFFFFFFFF);
		}
	}
	
	final void saveTraining()
	{
		if (mode == 0)
		{
			int num = strengthBar.getProgress() + fitnessBar.getProgress() + moraleBar.getProgress();
			
			// A sum above 30 only shows a toast; nothing is saved and the screen stays open.
			if (num > 30)
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.TrainingZuviel), Toast.LENGTH_SHORT).show();
			}
			
			else
			{
				// A sum below 30 brings a warning but is still saved; for example, 25 units are
				// stored as they are.
				if (num < 30)
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.TrainingZuwenig), Toast.LENGTH_SHORT).show();
				}
				
				Squad squad = SeasonManager.getInstance().getCareer().getCurrentPlayer();
				// Stores the id of the chosen entry, not its spinner position.
				NamedIdEntry item = (NamedIdEntry) typeSpinner.getSelectedItem();
				squad.setTrainingFocus(item.id);
				// The bars map in order to the strength, fitness and morale training.
				squad.setStrengthTraining((short) strengthBar.getProgress());
				squad.setFitnessTraining((short) fitnessBar.getProgress());
				squad.setMoraleTraining((short) moraleBar.getProgress());
				
				finish();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trainingview);
		
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			mode = b.getShort("Modus", (short) 0);
		}
		
		typeSpinner = (Spinner) findViewById(R.id.TrainingArt);
		strengthBar = (SeekBar) findViewById(R.id.TrainingStaerke);
		strengthLabel = (TextView) findViewById(R.id.TrainingStaerkeWert);
		fitnessBar = (SeekBar) findViewById(R.id.TrainingFitness);
		fitnessLabel = (TextView) findViewById(R.id.TrainingFitnessWert);
		moraleBar = (SeekBar) findViewById(R.id.TrainingMoral);
		moraleLabel = (TextView) findViewById(R.id.TrainingMoralWert);
		totalLabel = (TextView) findViewById(R.id.Trainingseinheiten);
		backButton = (ImageButton) findViewById(R.id.TrainingZurueck);
		
		typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Ids are added in the order 0, 1, 3, 2, so spinner position and id differ for the last
		// two entries; lookups must go by id.
		typeAdapter.add(new NamedIdEntry(getResources().getString(R.string.TrainingAllgemein), (short) 0));
		typeAdapter.add(new NamedIdEntry(getResources().getString(R.string.TrainingAbwehrverhalten), (short) 1));
		typeAdapter.add(new NamedIdEntry(getResources().getString(R.string.TrainingBallbesitz), (short) 3));
		typeAdapter.add(new NamedIdEntry(getResources().getString(R.string.TrainingChancenverwertung), (short) 2));
		
		typeSpinner.setAdapter(typeAdapter);
		
		backButton.setOnClickListener(new TrainingViewButtonListener(this));
		
		strengthBar.setOnSeekBarChangeListener(new TrainingStrengthSeekListener(this));
		fitnessBar.setOnSeekBarChangeListener(new TrainingFitnessSeekListener(this));
		moraleBar.setOnSeekBarChangeListener(new TrainingMoraleSeekListener(this));
		
		Squad squad = SeasonManager.getInstance().getCareer().getCurrentPlayer();
		// ArrayAdapter.getPosition matches with equals, so this finds the saved training focus only if
		// NamedIdEntry equality compares the id.
		typeSpinner.setSelection(typeAdapter.getPosition(new NamedIdEntry("", squad.getTrainingFocus())));
		strengthBar.setProgress(squad.getStrengthTraining());
		fitnessBar.setProgress(squad.getFitnessTraining());
		moraleBar.setProgress(squad.getMoraleTraining());
		// Called once so that the total and its colour match the loaded values before any bar is
		// moved.
		updateTotal();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt)
	{
		boolean handled = false;
		
		// Back is always consumed; outside mode 0, or with a sum over 30, saveTraining does not
		// finish, so the back key leaves the screen open.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			saveTraining();
			handled = true;
		}
		if (!handled)
		{
			handled = super.onKeyDown(keyCode, evt);
		}
		
		return handled;
	}
}
