/*
 * Shows one club's squad in a list and, for the career's own club, lets the user sign a youth
 * player after a yes/no dialog. onCreate reads the mode and club id from the intent extras, binds
 * the views, fills in the youth count and price, then calls loadSquad and updateYouthButtons in
 * that order. openPlayerDetails starts the detail screen with request code 0, and onActivityResult
 * then refreshes the youth controls and, on result 1, the squad. confirmYouthSigning hands its
 * outcome to onCreateDialog through the static fields dialogMessage and transferredPlayerId, since
 * showDialog carries only an id.
 */
package com.telrora.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.SkillEntry;

public class KaderView extends Activity {
	
	/**
	 * Read from the "Modus" extra; only the value 0 lets openPlayerDetails and confirmYouthSigning
	 * act and lets finishIfSingleMode close the activity.
	 */
	short mode 				= 0;
	
	private ListView squadListView;
	private ImageButton backButton;
	
	ImageButton youthPlayerButton;
	TextView youthCountText;
	TextView youthPriceText;
	ImageView youthPriceIcon;
	
	ListAdapter squadAdapter;
	
	/**
	 * Read from the "VereinID" extra; a negative value means no squad can be built, and it is
	 * compared with the career's current id to decide whether the youth controls show.
	 */
	private short clubId 	= -1;
	
	/**
	 * Written just before showDialog(2) and read when dialog 2 is built.
	 */
	static String dialogMessage = "";
	/**
	 * Set to the id of the newly signed player just before the success dialog is shown.
	 */
	static short transferredPlayerId = -1;

	
	// ------------------------
	//		player details
	// ------------------------
	static void openPlayerDetails(KaderView view, short playerId) {
		// Negative ids and any mode other than 0 are ignored silently.
		if (playerId >= 0 && view.mode == 0) {
			Intent intent = new Intent(view, SpielerView.class);
			Bundle bundle = new Bundle();
			// The detail screen gets mode 1 and the player id; request code 0 routes its result to
			// onActivityResult.
			bundle.putShort("Modus", (short) 1);
			bundle.putShort("SpielerID", playerId);
			intent.putExtras(bundle);
			view.startActivityForResult(intent, 0);
		}
	}
	
	
	// ------------------------
	//		youth signing
	// ------------------------
	final void updateYouthButtons() {

		// if a different club is set, do not enable buttons for youth action
		if (SeasonManager.getInstance().getCareer().getCurrentPlayerId() != clubId) {
			
			// Viewing another club's squad hides all four youth controls.
			youthPlayerButton.setVisibility(ImageButton.INVISIBLE);
			youthCountText.setVisibility(TextView.INVISIBLE);
			youthPriceText.setVisibility(TextView.INVISIBLE);
			youthPriceIcon.setVisibility(TextView.INVISIBLE);
			
		} else if (!SeasonManager.getInstance().getCareer().isDirty() && SeasonManager.getInstance().getCareer().getScoutingLevel() < 5) {
				
			// When the career is not dirty and the scouting level is below 5, the button stays
			// visible but switches to the greyed image and is disabled, and the price is hidden;
			// if neither branch applies, the controls keep their current state.
			youthPlayerButton.setImageResource(R.drawable.button_jugend_not);
			youthPlayerButton.setEnabled(false);
			youthPriceText.setVisibility(TextView.INVISIBLE);
			youthPriceIcon.setVisibility(TextView.INVISIBLE);
				
		}
	}
	

	
	// load/refresh squad
	final void loadSquad() {
		
		// Each call builds a fresh adapter, so this also serves as the refresh after a signing or
		// after the detail screen reports a change.
		if (clubId >= 0) {
			
			// create new CustomAdapter
			squadAdapter = new SquadAdapter(this, clubId);
		    squadListView.setAdapter(squadAdapter);
			
		} else {
			
			// With no valid club there is nothing to list, so in mode 0 the activity closes.
			finishIfSingleMode();
			
		}
	}
	
	
	// sign a youth player and report the result in a dialog
	static void confirmYouthSigning(KaderView view) {
		if (view.mode == 0) {
			// The returned entry's index is a status code; its skill is only read on status 6.
			SkillEntry result = SeasonManager.getInstance().createScoutOffer();
			// The subtraction binds before the string concatenation, so scouting level 2 gives "3
			// " followed by the label.
			view.youthCountText.setText(5 - SeasonManager.getInstance().getCareer().getScoutingLevel() + " " + view.getResources().getString(R.string.JugendUebrig));
			
			// Same check as the second branch of updateYouthButtons, applied right after the
			// signing attempt.
			if (!SeasonManager.getInstance().getCareer().isDirty() && SeasonManager.getInstance().getCareer().getScoutingLevel() < 5) {
				view.youthPlayerButton.setImageResource(R.drawable.button_jugend_not);
				view.youthPlayerButton.setEnabled(false);
				view.youthPriceText.setVisibility(TextView.INVISIBLE);
				view.youthPriceIcon.setVisibility(TextView.INVISIBLE);
			}
			
			// status 6: signing succeeded
			if (result.index == 6) {
				short playerId = result.skill.getHorseId();
				view.updateYouthButtons();
				// Rebuilding the adapter makes the new player appear in the list.
				view.loadSquad();
				transferredPlayerId = playerId;
				view.showDialog(1);
			} else {
				String message;
				// Codes -1, 2, 10 and 12 get specific messages; any other code except 6 falls back
				// to the generic unknown text.
				switch (result.index) {
				case -1:
					message = view.getResources().getText(R.string.Transfer_error).toString();
					break;
				case 2:
					message = view.getResources().getText(R.string.Transfer_no_max_transfers).toString();
					break;
				case 10:
					message = view.getResources().getText(R.string.Transfer_no_only_one_try_per_week).toString();
					break;
				case 12:
					message = view.getResources().getText(R.string.Transfer_no_max_squad_reached).toString();
					break;
				default:
					message = view.getResources().getText(R.string.Unbekannt).toString();
					break;
				}
				// Stored statically because onCreateDialog receives only the dialog id.
				dialogMessage = message;
				view.showDialog(2);
			}
		}
	}

	
	final void finishIfSingleMode() {
		if (mode == 0) {
			finish();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from openPlayerDetails; the youth controls are refreshed on every
		// return, but the squad is reloaded only for result code 1.
		if (requestCode == 0) {
			updateYouthButtons();
			if (resultCode == 1) {
				loadSquad();
			}
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaderview);
        
        
        // read the extras passed to the activity
        Bundle extras = getIntent().getExtras(); 
        if ( extras != null ) {
			// Missing keys fall back to mode 0 and club -1; with no extras at all, the fields keep
			// those same initial values.
			mode = extras.getShort("Modus", (short) 0);
        	clubId = extras.getShort("VereinID", (short) -1);
        }
	        
        
        // ------------------------
        //   set up the main list
        // ------------------------
        squadListView = (ListView) findViewById(R.id.KaderListView);
        
        // add an onItemClickListener
        squadListView.setOnItemClickListener(new KaderItemClickListener(this));
        
        
        // ------------------------
        //    set up buttons
        // ------------------------
		backButton = (ImageButton) findViewById(R.id.KaderZurueck);
		// These views must be bound here because loadSquad and updateYouthButtons below use them.
		youthPlayerButton = (ImageButton) findViewById(R.id.KaderJugendspieler);
		youthCountText = (TextView) findViewById(R.id.KaderAnzahlJugendspieler);
		youthPriceText = (TextView) findViewById(R.id.KaderJugendspielerPreis);
		youthPriceIcon = (ImageView) findViewById(R.id.KaderJugendspielerPreisIcon);
		
		// ------------
		//   backButton
		// ------------
		backButton.setOnClickListener(new KaderButtonListener(this));

		// ---------------------------------
		// youth player signing should open
		// a dialog first to ensure no accidental
		// press would sign a youth player
		// ---------------------------------
        youthPlayerButton.setOnClickListener(new KaderDialogListener(this));

        
        // --------------------
        //    initialize info
        // --------------------
        youthCountText.setText(5 - SeasonManager.getInstance().getCareer().getScoutingLevel() + " " + getResources().getString(R.string.JugendUebrig));
        // The price is the current player's tier times 200, so tier 3 shows "600"; appending ""
        // turns the number into text.
        youthPriceText.setText(SeasonManager.getInstance().getCareer().getCurrentPlayer().getTier() * 200 + "");
        
        
        // -----------------
        //   load the squad
        // -----------------
        loadSquad();
        
        
        // ---------------------------------
        //  update youth signing deactivate
        // ---------------------------------
        updateYouthButtons();

    }
	
	
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Ids 0 to 2 each build an alert dialog; any other id yields null.
        switch(id) {
        case 0: // youth signing confirmation dialog
        	dialog = new AlertDialog.Builder(KaderView.this)
        			.setIcon(R.drawable.button_jugend)
        			.setMessage(R.string.Jugendfrage)
        			.setPositiveButton(R.string.Ja, new KaderDialogConfirmListener(this))
        			.setNegativeButton(R.string.Nein, new KaderDialogCancelListener(this))
        			.create();
            break;
            
        case 1: // youth signing succeeded
        	dialog = new AlertDialog.Builder(KaderView.this)
					.setIcon(R.drawable.button_jugend)
					.setTitle(R.string.Jugend_erfolgreich)
					.setMessage(getResources().getString(R.string.Jugend_erfolgreich_Message))
					.setPositiveButton(R.string.OK, new KaderPlayerOpenListener(this))
					.create();
        	break;
        	
        case 2: // youth signing failed
        	// The message is whatever confirmYouthSigning last stored in dialogMessage.
        	dialog = new AlertDialog.Builder(KaderView.this)
					.setIcon(R.drawable.button_jugend_not)
					.setTitle(R.string.Jugend_fehlgeschlagen)
					.setMessage(dialogMessage)
					.setPositiveButton(R.string.OK, new KaderDialogDismissListener(this))
					.create();
        	break;

        default:
            dialog = null;
        }
        return dialog;
    }

}
