/*
 * Shows one help page as an image. onCreate reads the "HelpItemID" extra, turns it into an index
 * into HelpItem.items and sets that entry's image as the background. Both the back key and the
 * back button close the screen.
 */
package com.telrora.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telrora.afmlite.R;
import com.telrora.stats.HelpItem;

/**
 * The actual help activity
 * 
 */
public class HelpView extends Activity {
	/** Image widget */
	private ImageView helpImage;
	/** Back button */
	private ImageButton backButton;
	/** Index of the help item to display */
	private int itemIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.helpview);
		
		Bundle extras = getIntent().getExtras();        
		int itemId = -1;
		if (extras != null) {
			itemId = extras.getInt("HelpItemID", -1);
		}
		
		helpImage = (ImageView) findViewById(R.id.HelpImage);
		backButton = (ImageButton) findViewById(R.id.HelpZurueck);
		backButton.setOnClickListener(new HelpViewCloseListener(this));

		// A missing extra or a negative id (-1) is looked up as id 0. If indexOfId returns a
		// negative index, the first entry is used instead, so the array is never read at a
		// negative position.
		itemIndex = HelpItem.indexOfId(itemId<0?0:itemId);
		if (itemIndex < 0) {
			itemIndex = 0;
		}
		helpImage.setBackgroundResource(HelpItem.items[itemIndex].getImageRes());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed after finish(), so the default back handling does not run; any
		// other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { finish(); return true; } else{ return super.onKeyDown(keyCode, event);}
	}
}
