package com.telrora.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.gui.spieler.SpielerShortView;
import com.telrora.stats.Horse;
import com.telrora.stats.Pair;
import com.telrora.stats.Squad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Activity to arrange the squad on the pitch while displaying:
 * - the player cards
 * - position picker
 * - the selected player's details
 * - team summary
 * - automatic team arrangement
 */
public class AufstellungView extends Activity implements View.OnTouchListener {
	/** Width of a player card on the pitch */
	final static int cellWidth = GuiHelper.scale(40);
	/** Height of a player card on the pitch */
	final static int cellHeight = GuiHelper.scale(50);
	/** Range to snap the players back to position (in pixels) */
	final static int snapRange = (int) ((cellWidth) * 0.8);
	/** Distance a drag may move before the long press is cancelled */
	final static int dragSlop = GuiHelper.scale(20);
	/** Maximum y value of the bench area (substitute players at the right edge) */
	static int benchY = 0;
	/** Minimum x Value to qualify as "on the bench" */
	static int benchX = 0;
	/** the RelativeLayout containing the tactics widgets (field layout) */
	private RelativeLayout pitchLayout;
	/** Marker showing the nearest field position while dragging */
	private PositionPickerView pitch;
	/** Pointer image shown while dragging a player */
	private ImageView dragPointer;
	/** The short view of the player currently on focus */
	SpielerShortView shortView;
	/** Back button */
	private ImageButton backButton;
	/** Automatic arrangement button */
	private ImageButton autoButton;
	/** Which squad? */
	Pair team;
	/** Team strength values and their labels */
	private TextView statsView;
	private TextView labelView;
	/** The message view */
	private TextView messageView;
	/** The title view */
	private TextView titleView;
	/** Display mode (1 or 2) */
	short mode = 1;
	/** Team that I want to see the lineup of */
	private short teamId = -1;
	/** Editable mode? */
	private boolean editable = true;
	 
	/** The list of all player cards */
	private ArrayList playerViews = new ArrayList();
	
	/** For dragging players: initial X and Y position */
	private int dragStartX = -1, dragStartY = -1;
	final Handler handler = new Handler();
	final Runnable refreshRunnable = new AufstellungRefreshRunnable(this);
	/** Thread for detecting long presses */
	Thread longPressThread = null;
	
	/**
	 * Find a player of the own team with a specific position number.
	 * 
	 * @param spot position number
	 * @return the player, or null if none
	 */
	private static Horse findPlayerByNumber(short spot) {
		// Scans the own squad (the same id that decides editable) and returns the first unit whose
		// position number matches, or null if none does.
		Iterator squadIterator = SeasonManager.getInstance().getDatabase().getClub(SeasonManager.getInstance().getDatabase().findCoach((short) 0).getCurrentPlayerId()).getUnits().iterator();
		while (squadIterator.hasNext()) {
			short currentH = ((Integer)squadIterator.next()).shortValue();
			if (SeasonManager.getInstance().getDatabase().getPlayer(currentH).getLineupSpot() == spot) {
				return SeasonManager.getInstance().getDatabase().getPlayer(currentH);
			}
		}
		
		return null;
	}
	
	/**
	 * Try to finish the activity, return when lineup OK
	 */
	final void tryFinish() {
		// A read-only lineup may always be left; an editable one only once validateLineup reports
		// 1.
		if (editable) {
			if (validateLineup()==1) {
				// In mode 2 the edited team is written back as the current match before leaving.
				if (mode == 2) {
					SeasonManager.getInstance().setCurrentMatch(team);
				}
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Aufstellung ist nicht in Ordnung", Toast.LENGTH_SHORT).show();
			}
		} else {
			finish();
		}
	}
	
	/**
	 * Open the details of the player shown in the short view, if the long press is still active
	 */
	static void openPlayerDetails(AufstellungView view) {
		// Runs only while the long press is still pending; a release or a long drag has set
		// longPressThread to null by then.
		if (view.longPressThread != null) {
			Intent intent = new Intent(view, SpielerView.class);
			Bundle bundle = new Bundle();
			// Only modes 1 and 2 pass a "Modus" extra; any other mode passes none.
			if (view.mode == 1) {
				bundle.putShort("Modus", (short) 1);
			} else if (view.mode == 2) {
				bundle.putShort("Modus", (short) 2);
			}
			bundle.putShort("SpielerID", view.shortView.getPlayer().getHorseId());
			intent.putExtras(bundle);
			view.startActivityForResult(intent, 0);
		}
	}
	
	/**
	 * Arrange the own team automatically with the chosen system and refresh the display
	 */
	static void applyAutoLineup(AufstellungView view, int system) {
		SeasonManager.getInstance().getCareer().getCurrentPlayer().assignFormation((short) system, view.team.getKind());
		view.refreshLineup();
	}
	
	/**
	 * Move the card to the field position matching the player's position number
	 * 
	 * @param pv
	 */
	private void snapToSlot(PlayerCardView pv) {
		FieldPosition fp = pitch.findByNumber(pv.getPlayer().getLineupSpot());
		if(fp != null) {
			pv.setPosition(fp.getLeft(), fp.getTop());
		}
	}
	
	/**
	 * Validate the lineup and return the (negative) error code, if any
	 * 
	 * @return 1 if the lineup is valid
	 */
	private short validateLineup() {
		if (editable) {
			if(team != null) {
				// Codes -1 to -5 each get a message; 1 means valid; any other code clears the
				// message but still disables the back button.
				short error = SeasonManager.getInstance().getDatabase().getClub(SeasonManager.getInstance().getDatabase().findCoach((short) 0).getCurrentPlayerId()).evaluateAgainst(team);
				backButton.setEnabled(error == 1);
				switch (error) {
				case -1:	messageView.setText(R.string.Aufstellung_zuwenigSpieler); messageView.setBackgroundColor(Color.argb(200, 255, 255, 255)); break;
				case -2:	messageView.setText(R.string.Aufstellung_zuvieleSpieler); messageView.setBackgroundColor(Color.argb(200, 255, 255, 255)); break;
				case -3:	messageView.setText(R.string.Aufstellung_gesperrteverletzteSpieler); messageView.setBackgroundColor(Color.argb(200, 255, 255, 255)); break;
				case -4:	messageView.setText(R.string.Aufstellung_keinTorwart); messageView.setBackgroundColor(Color.argb(200, 255, 255, 255)); break;
				case -5:	messageView.setText(R.string.Aufstellung_zuvieleAuswechselungen); messageView.setBackgroundColor(Color.argb(200, 255, 255, 255)); break;
				case 1:		messageView.setText(""); messageView.setBackgroundColor(Color.argb(0, 0, 0, 0)); break;
				default:	messageView.setText(""); messageView.setBackgroundColor(Color.argb(0, 0, 0, 0)); break;
				}
				return error;
			} else {
				// Without a team there is nothing to check, so leaving is allowed.
				backButton.setEnabled(true);
				return 1;
			}
		} else {
			return 1;
		}
	}
	
	/**
	 * Refresh the lineup display
	 * 
	 */
	final void refreshLineup() {
		// Integer math with the multiplication first keeps precision: a height of 1000 gives
		// 640000 / 767 = 834, a width of 480 gives 232800 / 575 = 404. The sizes are only non-zero
		// after layout, so these are recomputed on every refresh.
		benchY = pitchLayout.getHeight() *640 / 767;
		benchX = pitchLayout.getWidth() *485 / 575;
		// reset the position list
		pitch.initPositions();
		
		// remove all cards, recreate the cards & update their positions
		Iterator playerIt = playerViews.iterator();
		while (playerIt.hasNext()) {
			pitchLayout.removeView((View) playerIt.next());
		}
		playerViews.clear();
		
		Vector squadRoster = SeasonManager.getInstance().getDatabase().getClub(teamId).getUnits();
		int numSubs = 0;
		Iterator rosterIt = squadRoster.iterator();
		while (rosterIt.hasNext()) {
			// Position numbers of 33 and above count as bench places; the count sets the spacing
			// of the bench column.
			if (SeasonManager.getInstance().getDatabase().getPlayer(((Integer) rosterIt.next()).shortValue()).getLineupSpot() >= 33) {
				++numSubs;
			}
		}
		// Spacing is capped at one card height plus 5: with benchY 640 and 7 substitutes, 640 / 7
		// = 91, so the cap wins if cellHeight is 50 (55). With nobody on the bench it is the cap.
		int space = Math.min(benchY / Math.max(numSubs, 1), (cellHeight + 5));
		int lineUp = 0;
		rosterIt = squadRoster.iterator();
		while (rosterIt.hasNext()) {
			short playerId = ((Integer) rosterIt.next()).shortValue();
			PlayerCardView pv = new PlayerCardView(this, SeasonManager.getInstance().getDatabase().getPlayer(playerId), team.getKind(), mode == 2);
			pv.setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, cellHeight));
			// substitutes are stacked at the right edge, 5 pixels down from the top
			if (SeasonManager.getInstance().getDatabase().getPlayer(playerId).getLineupSpot() >= 33) {
				// With a width of 480, cellWidth 40 and spacing 55, the third substitute (lineUp
				// 2) lands at x 435, y 115.
				pv.setPosition(pitchLayout.getWidth() - cellWidth - 5, 5 + (lineUp * space));
				++lineUp;
			} else {
				// starter -> snap to its field position
				snapToSlot(pv);
			}
			pv.setOnTouchListener(this);
			playerViews.add(pv);
			pitchLayout.addView(pv);
		}
		
		// determine team stats
		updateStats();
		
		validateLineup();
	}
	
	/**
	 * Update the team strength values of the own team
	 */
	private void updateStats() {
		Squad team = SeasonManager.getInstance().getDatabase().getClub(SeasonManager.getInstance().getDatabase().findCoach((short) 0).getCurrentPlayerId());
		
		statsView.setText("");
		// Rounds to one decimal; Math.rint rounds halves to even, so 12.25 becomes 12.2 and 12.35
		// becomes 12.4.
		statsView.append("  " + Math.rint(team.getTotalPower() * 10) / 10.0);
		statsView.append("\n  " + Math.rint(team.computeAttackScore() * 10.0F) / 10.0);
		statsView.append("\n  " + Math.rint(team.computeMidfieldScore() * 10.0F) / 10.0);
		statsView.append("\n  " + Math.rint(team.computeDefenseScore() * 10.0F) / 10.0);
		statsView.append("\n  " + Math.rint(team.computeKeeperScore() * 10.0F) / 10.0);
	}
	
	/**
	 * Refresh the lineup when the player details report a change
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one used when opening SpielerView; only result code 1 triggers a
		// rebuild here.
		if (requestCode == 0 && resultCode == 1) {
			refreshLineup();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.aufstellungview);
		
		Bundle extras = getIntent().getExtras();        
		if (extras != null) {
			mode = extras.getShort("Modus", (short) 1);
			// Without a "VereinID" extra the own team is shown.
			teamId = extras.getShort("VereinID", SeasonManager.getInstance().getDatabase().findCoach((short) 0).getCurrentPlayerId());
		}
		// Only the own team's lineup can be changed; if no extras arrive teamId stays -1.
		editable = (teamId == SeasonManager.getInstance().getDatabase().findCoach((short) 0).getCurrentPlayerId());
		
		pitchLayout = (RelativeLayout) findViewById(R.id.AufstellungLayout);
		shortView = (SpielerShortView) findViewById(R.id.AufstellungSpielerShortView);
		backButton = (ImageButton) findViewById(R.id.AufstellungZurueck);
		autoButton = (ImageButton) findViewById(R.id.AufstellungAutoaufstellung);
		// Mode 1 starts a new match for the own squad; mode 2 edits the current match, and
		// automatic arrangement is unavailable there.
		if (mode == 1) {
			team = SeasonManager.getInstance().findNextFixture(SeasonManager.getInstance().getDatabase().findCoach((short) 0));
		} else if (mode == 2) {
			team = SeasonManager.getInstance().getCurrentMatch();
			autoButton.setVisibility(View.INVISIBLE);
		}
		if (!editable) {
			autoButton.setVisibility(View.INVISIBLE);
		}
		
		// insert position picker
		pitch = new PositionPickerView(this);
		// Hidden until a dragged card comes within snapRange of a field position.
		pitch.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				(int) (cellWidth * 1.5),
				(int) (cellHeight * 1.5));
		pitch.setLayoutParams(rp);
		pitchLayout.addView(pitch);
		
		// insert pointer image
		dragPointer = new ImageView(this);
		dragPointer.setVisibility(View.INVISIBLE);
		dragPointer.setBackgroundResource(R.drawable.dragpointer);
		rp = new RelativeLayout.LayoutParams(GuiHelper.scale(40), GuiHelper.scale(60));
		dragPointer.setLayoutParams(rp);
		pitchLayout.addView(dragPointer);
		
		
		shortView.show(team.getKind(), mode == 2);

		// zurück
		backButton.setOnClickListener(new AufstellungClickListener(this));
		
		// auto aufstellung
		autoButton.setOnClickListener(new AufstellungDialogClickListener(this));
		
		messageView = (TextView) findViewById(R.id.AufstellungMeldung);
		
		Squad teamData = SeasonManager.getInstance().getDatabase().getClub(teamId);
		titleView = new TextView(this);
		titleView.setTextSize(25.0F);
		titleView.setPadding(5, 2, 5, 2);
		titleView.setBackgroundResource(R.drawable.bg_grey);
		titleView.setTextColor(GuiHelper.resultColor(editable));
		if(teamData != null) titleView.append(teamData.getName());
		
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE.
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		titleView.setLayoutParams(rp);
		// 1 is Gravity.CENTER_HORIZONTAL.
		titleView.setGravity(1);
		pitchLayout.addView(titleView);
		
		statsView = new TextView(this);
		// The fixed id lets labelView be placed LEFT_OF the stats view.
		statsView.setId(1);
		statsView.setTextSize(10.0F);
		statsView.setBackgroundColor(Color.argb(200, 250, 250, 250));
		statsView.setTextColor(Color.argb(250, 10, 10, 10));

		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		
		statsView.setLayoutParams(rp);
		// 5 is Gravity.RIGHT.
		statsView.setGravity(5);
	    
		labelView = new TextView(this);
		labelView.setTextSize(10.0F);
		labelView.setBackgroundColor(Color.argb(200, 250, 250, 250));
		labelView.setTextColor(Color.argb(250, 10, 10, 10));
		// Each label line pairs with the line at the same index in statsView, so both must keep
		// the same order.
		labelView.append(getBaseContext().getString(R.string.MTGesamt));
		labelView.append("\n");
		labelView.append(getBaseContext().getString(R.string.MTAngriff));
		labelView.append("\n");
		labelView.append(getBaseContext().getString(R.string.MTMittelfeld));
		labelView.append("\n");
		labelView.append(getBaseContext().getString(R.string.MTVerteidigung));
		labelView.append("\n");
		labelView.append(getBaseContext().getString(R.string.MTTorwart));
		
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		rp.addRule(RelativeLayout.LEFT_OF, statsView.getId());
		labelView.setLayoutParams(rp);
		labelView.setGravity(Gravity.CENTER_HORIZONTAL);
		pitchLayout.addView(statsView);
		pitchLayout.addView(labelView);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case 0:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.autoaufstellung)
			.setTitle(R.string.AutoaufstellungSystem)
			.setSingleChoiceItems(R.array.autoaufstellung, -1, new AufstellungChoiceListener(this))
			.setNegativeButton(R.string.Abbrechen, new AufstellungCancelListener(this))
			.create();
			break;
		default:
			dialog = null;
		break;
		}
		return dialog;
	}
	
	/* The back key tries to leave the lineup screen */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Leaving goes through tryFinish so an invalid lineup keeps the screen open; returning
			// true consumes the key.
			tryFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		int x, y;
		final int action = event.getAction();
		// Screen coordinates minus the layout's offset give positions in pitchLayout's coordinate
		// space, the same space as the cards' margins.
		x = (int) event.getRawX() - pitchLayout.getLeft();
		y = (int) event.getRawY() - pitchLayout.getTop();
		if (v instanceof PlayerCardView) {
			result = true;
			PlayerCardView draggedCard = (PlayerCardView) v;
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				FieldPosition nearestPos;
				if (longPressThread != null) {
					// dragStartX - x + cellWidth / 2 compares the card's start with a card centred
					// under the finger; moving more than dragSlop either way cancels the long
					// press.
					if ((Math.abs(dragStartX - x + (cellWidth / 2)) > dragSlop)
							|| (Math.abs(dragStartY - y + (cellHeight / 2)) > dragSlop)) {
						longPressThread = null;
					}
				}
				if (editable && draggedCard.canBePlaced()) {
					// The card is drawn scale(60) above the touch point while the pointer image
					// marks the touch point itself.
					draggedCard.setPosition(x - v.getWidth() / 2, y - v.getHeight() / 2 - GuiHelper.scale(60));
					dragPointer.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) dragPointer.getLayoutParams();
					rp.leftMargin = x - GuiHelper.scale(20);
					rp.topMargin = y - GuiHelper.scale(40);
					dragPointer.setLayoutParams(rp);
					// Null means no field position within snapRange, which hides the marker and
					// clears the highlight.
					nearestPos = pitch.findNearest(x, y, snapRange);
					if (nearestPos != null) {
					  rp = (RelativeLayout.LayoutParams) pitch.getLayoutParams();
					  rp.leftMargin = nearestPos.getLeft() - GuiHelper.scale(15);
					  rp.topMargin = nearestPos.getTop() - GuiHelper.scale(10);
					  pitch.setLayoutParams(rp);
					  pitch.setVisibility(View.VISIBLE);
					} else {
					  pitch.setVisibility(View.INVISIBLE);
					}
					draggedCard.setHighlight(nearestPos);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// start timeout for the long press
				longPressThread = new AufstellungDelayThread(this);
				longPressThread.start();
				
				int[] location = new int[2];
				RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) draggedCard.getLayoutParams();
				location[0] = rp.leftMargin;
				location[1] = rp.topMargin;
				// Kept to send the card back after a drop outside any slot or bench, or to park a
				// displaced bench player.
				dragStartX = location[0];
				dragStartY = location[1];
				if (editable && draggedCard.canBePlaced()) {
					draggedCard.setActive(true);
					
					draggedCard.invalidate();
					draggedCard.bringToFront();
					dragPointer.bringToFront();
				}
				shortView.setSpiel(draggedCard.getPlayer(), true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				longPressThread = null;
				if (editable && draggedCard.canBePlaced()) {
					draggedCard.setActive(false);
					pitch.setVisibility(View.INVISIBLE);
					dragPointer.setVisibility(View.INVISIBLE);
					nearestPos = pitch.findNearest(x, y, snapRange);
					if (nearestPos != null) {
						Horse oldHPlayer;
						// Each group of interchangeable slots is searched in a fixed order and the
						// first occupant found is the one displaced.
						switch (nearestPos.getNumber()) {
						case 1: oldHPlayer = findPlayerByNumber((short)1); break;
						case 2: case 7: oldHPlayer = findPlayerByNumber((short)2); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short)7);} break;
						case 3: case 8: oldHPlayer = findPlayerByNumber((short)3); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short)8);} break;
						case 4: case 9: oldHPlayer = findPlayerByNumber((short)4); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short)9);} break;
						case 5: case 10: oldHPlayer = findPlayerByNumber((short)5); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short)10);} break;
						case 6: case 11: oldHPlayer = findPlayerByNumber((short)6); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short)11);} break;
						case 27: case 30: oldHPlayer = findPlayerByNumber((short)27); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 30);} break;
						case 28: case 31: oldHPlayer = findPlayerByNumber((short)28); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 31);} break;
						case 29: case 32: oldHPlayer = findPlayerByNumber((short)29); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 32);} break;
						case 12: case 17: case 22: oldHPlayer = findPlayerByNumber((short)12); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 22);} if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 17);} break;
						case 13: case 18: case 23: oldHPlayer = findPlayerByNumber((short)13); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 23);} if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 18);} break;
						case 14: case 19: case 24: oldHPlayer = findPlayerByNumber((short)14); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 24);} if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 19);} break;
						case 15: case 20: case 25: oldHPlayer = findPlayerByNumber((short)15); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 25);} if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 20);} break;
						case 16: case 21: case 26: oldHPlayer = findPlayerByNumber((short)16); if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 26);} if (oldHPlayer == null) {oldHPlayer = findPlayerByNumber((short) 21);} break;
						default: oldHPlayer = null; break;
						}
						
						// Read before setLineupSpot so the displaced player can take the dragged
						// player's former place.
						short oldSpot = draggedCard.getPlayer().getLineupSpot();
						draggedCard.getPlayer().setLineupSpot(nearestPos.getNumber());
						snapToSlot(draggedCard);
						
						if (oldHPlayer != null) {
							PlayerCardView replacedCard;
							// Dropping a player onto his own slot displaces nobody.
							if (oldHPlayer.getHorseId() == draggedCard.getPlayer().getHorseId()) {
								// the position was occupied by the dragged player himself
								replacedCard = null;
							} else {
								replacedCard = null;
								Iterator it = playerViews.iterator();
								while (it.hasNext()) {
									PlayerCardView view = (PlayerCardView) it.next();
									if (view.getPlayer().getHorseId() == oldHPlayer.getHorseId()) {  
										replacedCard = view;
										break;
									}
								}
							}
							if (replacedCard != null) {
								if (mode == 2) {
									// a player coming from the bench: the replaced player takes a bench position
									if ((oldSpot == 33) || (oldSpot == 42)) {
										if (replacedCard.isSpecialRole()) {
											replacedCard.getPlayer().setLineupSpot((short) 33);
										} else {
											replacedCard.getPlayer().setLineupSpot((short) 42);
										}
									} else {
										// ansonsten Spieler dort parken, wo der verschobene Spieler herkam
										replacedCard.getPlayer().setLineupSpot(oldSpot);
									}
								} else {
									replacedCard.getPlayer().setLineupSpot(oldSpot);
								}
								// A former field position (below 33) has a slot to snap to; a
								// bench place has not, so the card takes the dragged card's start
								// position.
								if (oldSpot < 33) {
									snapToSlot(replacedCard);
								} else {
									replacedCard.setPosition(dragStartX, dragStartY);
								}
							}
						}
					} else {
						// A drop near no slot counts as a bench drop only inside the area right of
						// benchX and above benchY; anywhere else the card returns to its start.
						if ((x > benchX) && (y < benchY)) {
							// dropped onto the bench
							if (mode == 2) {
								if ((draggedCard.getPlayer().getLineupSpot() != 33)
										&& (draggedCard.getPlayer().getLineupSpot() != 42)) {
									if (!draggedCard.isSpecialRole()) {
										draggedCard.getPlayer().setLineupSpot((short) 42);
									} else {
										draggedCard.getPlayer().setLineupSpot((short) 33);
									}
								}
							} else {
								draggedCard.getPlayer().setLineupSpot((short) 33);
							}
							// Same x as the bench column in refreshLineup; y follows the finger.
							draggedCard.setPosition(pitchLayout.getWidth() - cellWidth - 5, y - v.getHeight() / 2);
						} else {
							draggedCard.setPosition(dragStartX, dragStartY);
						}
					}
				}
				shortView.setSpiel(draggedCard.getPlayer(), true);
				break;
			}
			// Stats and validity are refreshed after every touch event on a card, including each
			// move.
			updateStats();
			validateLineup();
			draggedCard.invalidate();
		}
		return result;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	  super.onWindowFocusChanged(hasFocus);
	  if (hasFocus) {
	    // Runs here because the layout size used for bench placement is known by now; it also
	    // rebuilds the cards whenever the window regains focus.
	    refreshLineup();
	  }
	}
}
