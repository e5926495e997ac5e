/*
 * Activity listing clubs, either to browse a club's squad or to pick a club for the calling
 * activity. onCreate reads "Modus" and "LigaID" and passes both to VereineAdapter. selectClub then
 * opens KaderView in mode 0, or returns the club id as the result in modes 1 and 2.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telrora.afmlite.R;

public class VereineView extends Activity
{
	private ListView listView;
	private ImageButton backButton;
	ListAdapter adapter;
	short mode = 0;
	/**
	 * -1 when the intent has no "LigaID"; passed unchanged to VereineAdapter.
	 */
	private short ligaId = -1;
	
	void selectClub(short clubId)
	{
		if (mode == 0)
		{
			Intent nextActivity = new Intent(this, KaderView.class);
			Bundle b = new Bundle();
			
			b.putShort("Modus", (short) 0);
			b.putShort("VereinID", clubId);
			
			nextActivity.putExtras(b);
			startActivity(nextActivity);
		}
		else if (mode == 1 || mode == 2)
		{
			// hand the chosen club back to the calling activity
			Intent result = new Intent();
			Bundle b = new Bundle();
			
			b.putShort("VereinID", clubId);
			
			result.putExtras(b);
			setResult(RESULT_OK, result);
			finish();
		}
	}
	
	void handleBack()
	{
		// In any mode other than 0, 1 or 2 the screen stays open.
		if (mode == 0 || mode == 1 || mode == 2)
		{
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.vereineview);
		
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			mode = b.getShort("Modus", (short) 0);
			ligaId = b.getShort("LigaID", (short) -1);
		}
		
		listView = (ListView) findViewById(R.id.VereineListView);
		listView.setOnItemClickListener(new VereineItemClickListener(this));
		
		backButton = (ImageButton) findViewById(R.id.VereineZurueck);
		backButton.setOnClickListener(new VereineButtonClickListener(this));
		
		adapter = new VereineAdapter(this, ligaId, mode);
		listView.setAdapter(adapter);
	}
	
}
