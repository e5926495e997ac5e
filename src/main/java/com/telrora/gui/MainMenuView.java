/*
 * Shows the career's main screen: coach, club, next and previous fixture, both sides' strength
 * stars, lineup shapes, squad counts and balance, all read from the SeasonManager singleton.
 * onCreate binds the views and wires each button to a listener object holding this activity.
 * onWindowFocusChanged then refills every widget whenever the window regains focus, and records
 * the next fixture's club ids that the static lineup helpers check before opening AufstellungView.
 * advanceToNextEvent either starts the live match or plays out a free week, saves and shows its
 * results, then closes this screen. The back key and the options menu save the game under coach
 * 0's name.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Pair;
import com.telrora.stats.Squad;
import com.telrora.stats.GameSession;

import java.util.Vector;

/**
 * Every widget field below is bound once in onCreate and rewritten on each focus gain; nothing
 * reads them before onCreate has run.
 */
public class MainMenuView extends Activity
{
	private TextView managerName;
	private TextView managerClub;
	private TextView matchDay;
	private TextView matchType;
	private ImageView difficultyIcon;
	private ImageView leagueIcon;
	private ImageView cupIcon;
	private ImageView europeCupIcon;
	private TextView seasonWeek;
	private TextView lastMatchDay;
	private TextView lastMatchType;
	private TextView lastOpponent;
	private TextView lastResult;
	private TextView lastResultText;
	private ImageView lastResultIcon;
	private TextView homeClubName;
	private TextView awayClubName;
	private TextView homeRank;
	private TextView awayRank;
	private TextView homeSeries;
	private TextView awaySeries;
	/**
	 * Seven star slots per side, filled in half-star steps from computeAverageTop.
	 */
	private ImageView homeStar1;
	private ImageView homeStar2;
	private ImageView homeStar3;
	private ImageView homeStar4;
	private ImageView homeStar5;
	private ImageView homeStar6;
	private ImageView homeStar7;
	private ImageView awayStar1;
	private ImageView awayStar2;
	private ImageView awayStar3;
	private ImageView awayStar4;
	private ImageView awayStar5;
	private ImageView awayStar6;
	private ImageView awayStar7;
	private TextView homeLineupSystem;
	private TextView awayLineupSystem;
	private TextView homeLineupCount;
	private TextView awayLineupCount;
	private TextView goalkeeperCount;
	private TextView defenderCount;
	private TextView midfielderCount;
	private TextView forwardCount;
	private TextView playerCount;
	private ImageView transferIcon;
	private TextView balance;
	private ImageButton startGameButton;
	private ImageButton homeLineupButton;
	private ImageButton awayLineupButton;
	private ImageButton tableButton;
	private ImageButton resultsButton;
	private ImageButton scheduleButton;
	private ImageButton statsButton;
	private ImageButton squadButton;
	private ImageButton clubsButton;
	private ImageButton trainingButton;
	
	/**
	 * Ids of the next fixture's two clubs, set from getOwnerId in onWindowFocusChanged. They start
	 * at -1, which keeps the lineup helpers from opening a screen before a club has been found.
	 * They are not reset when a side is missing later; that side's button is disabled instead.
	 */
	short homeClubId = -1;
	short awayClubId = -1;
	
	// Open the lineup of the home club of the next match
	static void showHomeLineup( MainMenuView view )
	{
		// A negative id means no club has been recorded for this side, so the call does nothing.
		if( view.homeClubId >= 0 )
		{
			Intent intent = new Intent( view, AufstellungView.class );

			// Both helpers build the same bundle, Modus 1 plus the club id, and differ only in
			// which id they send.
			Bundle bundle = new Bundle();
			bundle.putShort( "Modus", (short) 1 );
			bundle.putShort( "VereinID", view.homeClubId );
			intent.putExtras( bundle );

			view.startActivity( intent );
		}
	}
	
	// Open the lineup of the away club of the next match
	static void showAwayLineup( MainMenuView view )
	{
		if( view.awayClubId >= 0 )
		{
			Intent intent = new Intent( view, AufstellungView.class );

			Bundle bundle = new Bundle();
			bundle.putShort( "Modus", (short) 1 );
			bundle.putShort( "VereinID", view.awayClubId );
			intent.putExtras( bundle );

			view.startActivity( intent );
		}
	}
	
	// Start the next event: the live match when the own club plays in it. On a free day
	// (kind 4) the event is played for the other clubs, a cup moves on to its next round, the
	// game is saved and the results of the event are shown. The table positions before it are
	// kept for the table's up and down arrows.
	final void advanceToNextEvent()
	{
		// Squad ratings are updated first, before the next fixture is looked up from the career.
		SeasonManager.updateSquadRatings();
		Pair next = SeasonManager.getInstance().findNextFixture( SeasonManager.getInstance().getCareer() );

		// Any kind other than 4 opens MatchView with no extras; only kind 4 is processed here.
		if( next.getKind() != 4 )
		{
			startActivity( new Intent( this, MatchView.class ) );
		}
		else
		{
			short week = SeasonManager.getInstance().getEventIndex();
			// The cup step below branches on the slot kind stored for the current event index, not
			// on next.getKind(), which is 4 in this branch.
			short kind = SeasonManager.getInstance().getDatabase().getSlot( week );
			SeasonManager.getInstance().getPendingEvents();

			if( kind == 2 || kind == 3 )
			{
				// kind - 2 maps kind 2 to group 0 and kind 3 to group 1; other slot kinds skip the
				// round step.
				SeasonManager.getInstance().getDatabase().findGroup( (short) (kind - 2) ).nextRound();
			}
			// The save happens before the results screen starts and uses the career's name as the
			// save name, unlike the menu and back key, which use coach 0's name.
			SeasonManager.getInstance().saveGame( this, SeasonManager.getInstance().getCareer().getName() );

			Intent intent = new Intent( this, SpielergebnisView.class );

			Bundle bundle = new Bundle();
			// Woche carries the event index read before the week was processed, so the results
			// screen gets the week that was just handled.
			bundle.putShort( "Modus", (short) 1 );
			bundle.putShort( "Woche", week );
			intent.putExtras( bundle );

			startActivity( intent );
		}
		// The match loop ends in a new main menu, so this one closes.
		finish();
	}
	
	// Initialize Activity
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// The layout must be set before the findViewById calls below, which return null without
		// it.
		setContentView( R.layout.mainmenuview );
		
		managerName = (TextView) findViewById( R.id.SpielerName );
		managerClub = (TextView) findViewById( R.id.SpielerVerein );
		matchDay = (TextView) findViewById( R.id.SpielTag );
		matchType = (TextView) findViewById( R.id.SpielTag0 );
		difficultyIcon = (ImageView) findViewById( R.id.SchwierigkeitIcon );
		leagueIcon = (ImageView) findViewById( R.id.LigaIcon );
		cupIcon = (ImageView) findViewById( R.id.ImPokalIcon );
		europeCupIcon = (ImageView) findViewById( R.id.ImEuroPokalIcon );
		seasonWeek = (TextView) findViewById( R.id.SaisonWoche );
		lastMatchDay = (TextView) findViewById( R.id.LetzteSpielTag );
		lastMatchType = (TextView) findViewById( R.id.LetzteSpielTag0 );
		lastOpponent = (TextView) findViewById( R.id.LetzteSpielVerein );
		lastResult = (TextView) findViewById( R.id.LetzteSpielErgebnis );
		lastResultText = (TextView) findViewById( R.id.LetzteSpielErgebnisText );
		lastResultIcon = (ImageView) findViewById( R.id.LetzteSpielErgebnisIcon );
		homeClubName = (TextView) findViewById( R.id.HeimVerein );
		awayClubName = (TextView) findViewById( R.id.GastVerein );
		homeRank = (TextView) findViewById( R.id.HeimPlatz );
		awayRank = (TextView) findViewById( R.id.GastPlatz );
		homeSeries = (TextView) findViewById( R.id.HeimSerie );
		awaySeries = (TextView) findViewById( R.id.GastSerie );
		homeStar1 = (ImageView) findViewById( R.id.heimstern1 );
		homeStar2 = (ImageView) findViewById( R.id.heimstern2 );
		homeStar3 = (ImageView) findViewById( R.id.heimstern3 );
		homeStar4 = (ImageView) findViewById( R.id.heimstern4 );
		homeStar5 = (ImageView) findViewById( R.id.heimstern5 );
		homeStar6 = (ImageView) findViewById( R.id.heimstern6 );
		homeStar7 = (ImageView) findViewById( R.id.heimstern7 );
		awayStar1 = (ImageView) findViewById( R.id.gaststern1 );
		awayStar2 = (ImageView) findViewById( R.id.gaststern2 );
		awayStar3 = (ImageView) findViewById( R.id.gaststern3 );
		awayStar4 = (ImageView) findViewById( R.id.gaststern4 );
		awayStar5 = (ImageView) findViewById( R.id.gaststern5 );
		awayStar6 = (ImageView) findViewById( R.id.gaststern6 );
		awayStar7 = (ImageView) findViewById( R.id.gaststern7 );
		homeLineupSystem = (TextView) findViewById( R.id.HeimAustellungSystem );
		awayLineupSystem = (TextView) findViewById( R.id.GastAustellungSystem );
		homeLineupCount = (TextView) findViewById( R.id.HeimAufstellungSpielanzahl );
		awayLineupCount = (TextView) findViewById( R.id.GastAufstellungSpielanzahl );
		goalkeeperCount = (TextView) findViewById( R.id.AnzahlTorwart );
		defenderCount = (TextView) findViewById( R.id.AnzahlAbwehr );
		midfielderCount = (TextView) findViewById( R.id.AnzahlMittelfeld );
		forwardCount = (TextView) findViewById( R.id.AnzahlSturm );
		playerCount = (TextView) findViewById( R.id.AnzahlSpieler );
		transferIcon = (ImageView) findViewById( R.id.TransferMoeglich );
		balance = (TextView) findViewById( R.id.Saldo );
		startGameButton = (ImageButton) findViewById( R.id.SpielStartenButton );
		homeLineupButton = (ImageButton) findViewById( R.id.AufstellungButtonHeim );
		awayLineupButton = (ImageButton) findViewById( R.id.AufstellungButtonGast );
		tableButton = (ImageButton) findViewById( R.id.TabelleButton );
		resultsButton = (ImageButton) findViewById( R.id.SpielergebnisButton );
		scheduleButton = (ImageButton) findViewById( R.id.SpielplanButton );
		statsButton = (ImageButton) findViewById( R.id.StatistikButton );
		squadButton = (ImageButton) findViewById( R.id.KaderButton );
		clubsButton = (ImageButton) findViewById( R.id.VereineButton );
		trainingButton = (ImageButton) findViewById( R.id.TrainingButton );

		// All ten buttons get a listener, each constructed with this activity; the other views are
		// display only.
		startGameButton.setOnClickListener( new MainMenuContinueListener( this ) );
		tableButton.setOnClickListener( new TabelleOpenListener( this ) );
		resultsButton.setOnClickListener( new SpielergebnisOpenListener( this ) );
		statsButton.setOnClickListener( new StatistikOpenListener( this ) );
		homeLineupButton.setOnClickListener( new MainMenuFirstActionListener( this ) );
		awayLineupButton.setOnClickListener( new MainMenuSecondActionListener( this ) );
		squadButton.setOnClickListener( new KaderOpenListener( this ) );
		scheduleButton.setOnClickListener( new SpielplanOpenListener( this ) );
		clubsButton.setOnClickListener( new VereineOpenListener( this ) );
		trainingButton.setOnClickListener( new MainMenuTrainingListener( this ) );
	}
	
	// Initialize Menu
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		MenuInflater mInflater = getMenuInflater();
		mInflater.inflate( R.menu.optionmenu, menu );
		// Returning true makes the inflated option menu show.
		return true;
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Only the back key saves; the event still goes to super afterwards, which for back
		// finishes the activity.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			SeasonManager.getInstance().saveGame( this, SeasonManager.getInstance().getDatabase().findCoach( (short) 0 ).getName() );
		}
		
		return super.onKeyDown( keyCode, event );
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		// Stays true for the four handled items; any other id takes the result of super.
		boolean valid = true;
		
		switch( item.getItemId() )
		{
			// Laden
			case R.id.option_newload:
				// The game is saved before LadenView opens in Modus 2, and this screen finishes so
				// it is not left under the load screen.
				SeasonManager.getInstance().saveGame( this, SeasonManager.getInstance().getDatabase().findCoach( (short) 0 ).getName() );
	
				Intent i1 = new Intent( this, LadenView.class );

				Bundle p1 = new Bundle();
				p1.putShort( "Modus", (short) 2 );
				i1.putExtras( p1 );
	
				startActivity( i1 );
				finish();
				break;
			
			// Speichern
			case R.id.option_save:
				// The toast appears only when saveGame returns true; a false return shows nothing.
				if( SeasonManager.getInstance().saveGame( this, SeasonManager.getInstance().getDatabase().findCoach( (short) 0 ).getName() ) )
				{
					Toast.makeText( getApplicationContext(), getResources().getString( R.string.Gespeichert ), Toast.LENGTH_SHORT ).show();
				}
				break;
				
			// Export save
			case R.id.option_exportsave:
				// The toast follows once exportSave returns, independent of what the export did.
				SeasonManager.getInstance().exportSave( this, SeasonManager.getInstance().getDatabase().findCoach( (short) 0 ).getName() );
				
				Toast.makeText( getApplicationContext(), getResources().getString( R.string.SaveExport ), Toast.LENGTH_SHORT ).show();
				break;
				
			// Hilfe
			case R.id.option_help:
				startActivity( new Intent( this, HelpListView.class ) );
				break;

			default:
				valid = super.onOptionsItemSelected( item );
				break;
		}
		
		return valid;
	}
	
	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		
		// Runs on every focus gain, including when a screen started from here closes, so all
		// labels are recomputed from the current SeasonManager state.
		if( hasFocus )
		{
			// These locals are shared by the next-fixture and last-fixture sections, which each
			// overwrite type and day.
			int week = 0;
			String type = "";
			String day = "";
			int rank = 0;
			
			// When coach 0 is null every label keeps its previous content and only the widths at
			// the end are set.
			GameSession s = SeasonManager.getInstance().getDatabase().findCoach( (short) 0 );

			if( s != null )
			{
				Squad myClub = s.getCurrentPlayer();
				Pair lastFixture = myClub.findLastMatch();
				Pair nextFixture = SeasonManager.getInstance().findNextFixture( s );
				
				managerName.setText( s.getDisplayName() );
				managerClub.setText( myClub.getName() );
				
				// Kind 1 shows the stage as a number, so stage 5 gives "5. " followed by the
				// Spieltag string. Kinds 2 and 3 name the round through GuiHelper.roundName.
				// Kind 4 and unknown kinds leave the day empty.
				switch( nextFixture.getKind() )
				{
					case 1:
						type = getString( R.string.Ligaspiel );
						day = nextFixture.getStage() + ". " +getString( R.string.Spieltag );
						break;
	
					case 2:
						type = getString( R.string.Pokalspiel );
						day = GuiHelper.roundName( this, nextFixture.getStage() );
						break;
	
					case 3:
						type = getString( R.string.Europapokalspiel );
						day = GuiHelper.roundName( this, nextFixture.getStage() );
						break;
	
					case 4:
						type = getString( R.string.Spielfrei );
						day = "";
						break;
						
					default:
						type = getString( R.string.Unbekannt );
						day = "";
						break;
				}
				
				matchDay.setText( day );
				matchType.setText( type );
				
				// Phase 1 picks the easy difficulty icon; every other phase shows the normal one.
				if( s.getPhase() == 1 ) difficultyIcon.setImageResource( R.drawable.schwierigkeitsgrad_einfach );
				else difficultyIcon.setImageResource( R.drawable.schwierigkeitsgrad_normal );
	
				// League values 0, 1 and 2 map to the three league icons; any other value shows an
				// empty 16-pixel icon.
				rank = (int) SeasonManager.getInstance().getLeague();
				
				switch( rank )
				{
					case 0:
						leagueIcon.setImageResource( R.drawable.liga1 );
						break;
	
					case 1:
						leagueIcon.setImageResource( R.drawable.liga2 );
						break;
	
					case 2:
						leagueIcon.setImageResource( R.drawable.liga3 );
						break;
	
					default:
						leagueIcon.setImageResource( R.drawable.none_16 );
						break;
				}
	
				// Slot 0 drives the cup icon and slot 1 the European cup icon; when canUseSlot is
				// false the crossed-out variant is shown.
				if( myClub.canUseSlot( (byte) 0 ) )
				{
					cupIcon.setImageResource( R.drawable.button_pokal );
				}
				else
				{
					cupIcon.setImageResource( R.drawable.button_pokal_raus );
				}
	
				if( myClub.canUseSlot( (byte) 1 ) )
				{
					europeCupIcon.setImageResource( R.drawable.button_europokal );
				}
				else
				{
					europeCupIcon.setImageResource( R.drawable.button_europokal_raus );
				}
				
				// Round 3, for example, gives "3. " followed by the Saison string.
				week = (int) SeasonManager.getInstance().getRound();
				seasonWeek.setText( week + ". " + getString( R.string.Saison ) );
				
				// The same kind mapping as for the next fixture; when findLastMatch returns null
				// both labels are cleared.
				if( lastFixture != null )
				{
					switch( lastFixture.getKind() )
					{
						case 1:
							type = getString( R.string.Ligaspiel );
							day = lastFixture.getStage() + ". " +getString( R.string.Spieltag );
							break;
		
						case 2:
							type = getString( R.string.Pokalspiel );
							day = GuiHelper.roundName( this, lastFixture.getStage() );
							break;
		
						case 3:
							type = getString( R.string.Europapokalspiel );
							day = GuiHelper.roundName( this, lastFixture.getStage() );
							break;
		
						case 4:
							type = getString( R.string.Spielfrei );
							day = "";
							break;
							
						default:
							type = getString( R.string.Unbekannt );
							day = "";
							break;
					}
				}
				else
				{
					type = "";
					day = "";
				}
				
				lastMatchDay.setText( day );
				lastMatchType.setText( type );
	
				// Kind 4 and a null last fixture clear the opponent, score and text, and show the
				// empty icon.
				if( lastFixture != null && lastFixture.getKind() != 4 )
				{
					// When side A reports isAutoBalance, A is shown as the opponent with the away
					// label and getDy counts as the own goals; otherwise B is the opponent, the
					// label says home, and getDx counts. With A flagged, dx 1 and dy 2 gives the
					// good icon.
					if( lastFixture.getSquareA().isAutoBalance() )
					{
						lastOpponent.setText( lastFixture.getSquareA().getName() );
						lastResultText.setText( R.string.Auswaertsspiel );
						
						if( lastFixture.getDy() > lastFixture.getDx() )
						{
							lastResultIcon.setImageResource( R.drawable.icon_gut );
						}
						else if( lastFixture.getDy() < lastFixture.getDx() )
						{
							lastResultIcon.setImageResource( R.drawable.icon_schlecht );
						}
						else
						{
							lastResultIcon.setImageResource( R.drawable.icon_mittel );
						}
					}
					else
					{
						lastOpponent.setText( lastFixture.getSquareB().getName() );
						lastResultText.setText( R.string.Heimspiel );
						
						if( lastFixture.getDy() < lastFixture.getDx() )
						{
							lastResultIcon.setImageResource( R.drawable.icon_gut );
						}
						else if( lastFixture.getDy() > lastFixture.getDx() )
						{
							lastResultIcon.setImageResource( R.drawable.icon_schlecht );
						}
						else
						{
							lastResultIcon.setImageResource( R.drawable.icon_mittel );
						}
					}
					
					// The score is written as getDx then getDy, side A first, whichever side the
					// own club was on.
					lastResult.setText( lastFixture.getDx() + " : " + lastFixture.getDy() );
				}
				else
				{
					lastOpponent.setText( "" );
					lastResult.setText( "" );
					lastResultText.setText( "" );
					lastResultIcon.setImageResource( R.drawable.button_none );
				}
	
				Squad homeClub = nextFixture.getSquareA();
				Squad awayClub = nextFixture.getSquareB();
	
				// The stars are cleared first because the threshold checks below only set images
				// and never clear one, so old stars would otherwise remain.
				float starCount;
				homeStar1.setImageBitmap( null );
				homeStar2.setImageBitmap( null );
				homeStar3.setImageBitmap( null );
				homeStar4.setImageBitmap( null );
				homeStar5.setImageBitmap( null );
				homeStar6.setImageBitmap( null );
				homeStar7.setImageBitmap( null );
				
				if( homeClub != null )
				{
					homeClubId = homeClub.getOwnerId();
					homeClubName.setText( homeClub.getName() );
					// resultColor receives true when the home club does not report isAutoBalance.
					homeClubName.setTextColor( GuiHelper.resultColor( !homeClub.isAutoBalance() ) );
					homeRank.setText( homeClub.getPosition() + ". " + getString( R.string.Tabellenplatz ) );
					homeSeries.setText( GuiHelper.streakText( this, homeClub.buildRoster() ) );
						
					starCount = homeClub.computeAverageTop();
					
					// Each half step of 0.5 above 0.75 upgrades one slot; an average of 3.4 gives
					// full stars 1 to 3 and a half fourth star. An average of 0.75 or less,
					// including 0, still shows one half star.
					if( starCount <= 0.75 ) homeStar1.setImageResource( R.drawable.stern_halb );
					if( starCount > 0.75 ) homeStar1.setImageResource( R.drawable.stern );
					if( starCount > 1.25 ) homeStar2.setImageResource( R.drawable.stern_halb );
					if( starCount > 1.75 ) homeStar2.setImageResource( R.drawable.stern );
					if( starCount > 2.25 ) homeStar3.setImageResource( R.drawable.stern_halb );
					if( starCount > 2.75 ) homeStar3.setImageResource( R.drawable.stern );
					if( starCount > 3.25 ) homeStar4.setImageResource( R.drawable.stern_halb );
					if( starCount > 3.75 ) homeStar4.setImageResource( R.drawable.stern );
					if( starCount > 4.25 ) homeStar5.setImageResource( R.drawable.stern_halb );
					if( starCount > 4.75 ) homeStar5.setImageResource( R.drawable.stern );
					if( starCount > 5.25 ) homeStar6.setImageResource( R.drawable.stern_halb );
					if( starCount > 5.75 ) homeStar6.setImageResource( R.drawable.stern );
					if( starCount > 6.25 ) homeStar7.setImageResource( R.drawable.stern_halb );
					if( starCount > 6.75 ) homeStar7.setImageResource( R.drawable.stern );
									
					// For a flagged club with fewer than 7 active players, assignFormation(0, 4)
					// is applied before the lineup counts below are taken.
					if( homeClub.isAutoBalance() && homeClub.getActiveCount() < 7 )
					{
						homeClub.assignFormation( (short) 0, (short) 4 );
					}
										
					// Zustand der Buttons setzen
					homeLineupButton.setEnabled( true );
				}
				else
				{
					homeClubName.setText( "" );
					homeRank.setText( "" );
					homeSeries.setText( "" );
					
					// With no home club the stars stay cleared and the lineup button is disabled,
					// but homeClubId keeps its earlier value.
					homeLineupButton.setEnabled( false );
				}
	
				awayStar1.setImageBitmap( null );
				awayStar2.setImageBitmap( null );
				awayStar3.setImageBitmap( null );
				awayStar4.setImageBitmap( null );
				awayStar5.setImageBitmap( null );
				awayStar6.setImageBitmap( null );
				awayStar7.setImageBitmap( null );
				
				if( awayClub != null )
				{
					// Mirrors the home side: same id recording, colour rule, star thresholds and
					// formation check.
					awayClubId = awayClub.getOwnerId();
					awayClubName.setText( awayClub.getName() );
					awayClubName.setTextColor( GuiHelper.resultColor( !awayClub.isAutoBalance() ) );
					awayRank.setText( awayClub.getPosition() + ". " + getString( R.string.Tabellenplatz ) );
					awaySeries.setText( GuiHelper.streakText( this, awayClub.buildRoster() ) );
						
					starCount = awayClub.computeAverageTop();
	
					if( starCount <= 0.75 ) awayStar1.setImageResource( R.drawable.stern_halb );
					if( starCount > 0.75 ) awayStar1.setImageResource( R.drawable.stern );
					if( starCount > 1.25 ) awayStar2.setImageResource( R.drawable.stern_halb );
					if( starCount > 1.75 ) awayStar2.setImageResource( R.drawable.stern );
					if( starCount > 2.25 ) awayStar3.setImageResource( R.drawable.stern_halb );
					if( starCount > 2.75 ) awayStar3.setImageResource( R.drawable.stern );
					if( starCount > 3.25 ) awayStar4.setImageResource( R.drawable.stern_halb );
					if( starCount > 3.75 ) awayStar4.setImageResource( R.drawable.stern );
					if( starCount > 4.25 ) awayStar5.setImageResource( R.drawable.stern_halb );
					if( starCount > 4.75 ) awayStar5.setImageResource( R.drawable.stern );
					if( starCount > 5.25 ) awayStar6.setImageResource( R.drawable.stern_halb );
					if( starCount > 5.75 ) awayStar6.setImageResource( R.drawable.stern );
					if( starCount > 6.25 ) awayStar7.setImageResource( R.drawable.stern_halb );
					if( starCount > 6.75 ) awayStar7.setImageResource( R.drawable.stern );
	
					if( awayClub.isAutoBalance() && awayClub.getActiveCount() < 7 )
					{
						awayClub.assignFormation( (short) 0, (short) 4 );
					}
										
					// Zustand der Buttons setzen
					awayLineupButton.setEnabled( true );
				}
				else
				{
					awayClubName.setText( "" );
					awayRank.setText( "" );
					awaySeries.setText( "" );
	
					awayLineupButton.setEnabled( false );
				}
	
				// Counters for categories 2, 3, 4 and 1 in that order, shared by the three tallies
				// below and reset before each.
				int d = 0;
				int m = 0;
				int a = 0;
				int tw = 0;
	
				if( homeClub != null )
				{
					d = 0;
					m = 0;
					a = 0;
					tw = 0;
					
					// Lineups are tallied by the lineup spot's category, while the squad totals further down
					// use the position, so the two sets of figures can differ for the same player. Null
					// entries and categories outside 1 to 4 are not counted.
					for( Integer p : (Vector<Integer>) homeClub.getUnits() )
					{
						if( p != null )
						{
							switch( SeasonManager.getInstance().getDatabase().getPlayer( p.shortValue() ).getCurrentSpotCategory() )
							{
								case 1:
								{
									tw = tw + 1;
									break;
								}
							
								case 2:
								{
									d = d + 1;
									break;
								}
							
								case 3:
								{
									m = m + 1;
									break;
								}
							
								case 4:
								{
									a = a + 1;
									break;
								}
								
								default:
									break;
							}
						}
					}
					
					// Anzahl Spieler in Defensive, Mittelfeld und Offensive einsetzen
					homeLineupSystem.setText( "" + d + " - " + m + " - " + a );
					
					// An evaluateAgainst result of 1 keeps the shape white; any other value turns
					// it red.
					if( homeClub.evaluateAgainst( nextFixture ) == 1 )
					{
						homeLineupSystem.setTextColor( Color.WHITE );
					}
					else
					{
						homeLineupSystem.setTextColor( Color.RED );
					}
	
					// Anzahl verfuegbarer Spieler einsetzen
					homeLineupCount.setText( "" + (d + m + a + tw) );
	
					// Exactly 11 counted players shows white; 10 or 12, for example, shows red.
					if( (d + m + a + tw) == 11 )
					{
						homeLineupCount.setTextColor( Color.WHITE );
					}
					else
					{
						homeLineupCount.setTextColor( Color.RED );
					}
				}
	
				if( awayClub != null )
				{
					// Counters are reset here because they still hold the home club's tally.
					d = 0;
					m = 0;
					a = 0;
					tw = 0;
					
					for( Integer p : (Vector<Integer>) awayClub.getUnits() )
					{
						if( p != null )
						{
							switch( SeasonManager.getInstance().getDatabase().getPlayer( p.shortValue() ).getCurrentSpotCategory() )
							{
								case 1:
								{
									tw = tw + 1;
									break;
								}
							
								case 2:
								{
									d = d + 1;
									break;
								}
							
								case 3:
								{
									m = m + 1;
									break;
								}
							
								case 4:
								{
									a = a + 1;
									break;
								}
								
								default:
									break;
							}
						}
					}
	
					// Anzahl Spieler in Defensive, Mittelfeld und Offensive einsetzen
					awayLineupSystem.setText( "" + d + " - " + m + " - " + a );
					
					if( awayClub.evaluateAgainst( nextFixture ) == 1 )
					{
						awayLineupSystem.setTextColor( Color.WHITE );
					}
					else
					{
						awayLineupSystem.setTextColor( Color.RED );
					}
					
					// Anzahl verfuegbarer Spieler einsetzen
					awayLineupCount.setText( "" + (d + m + a + tw) );
					
					if( (d + m + a + tw) == 11 )
					{
						awayLineupCount.setTextColor( Color.WHITE );
					}
					else
					{
						awayLineupCount.setTextColor( Color.RED );
					}
				}
	
				d = 0;
				m = 0;
				a = 0;
				tw = 0;
				
				// The own squad is counted over all its units by getPosition, whichever side of
				// the fixture the club is on.
				for( Integer p : (Vector<Integer>) myClub.getUnits() )
				{
					if( p != null )
					{
						switch( SeasonManager.getInstance().getDatabase().getPlayer( p.shortValue() ).getPosition() )
						{
							case 1:
							{
								tw = tw + 1;
								break;
							}
						
							case 2:
							{
								d = d + 1;
								break;
							}
						
							case 3:
							{
								m = m + 1;
								break;
							}
						
							case 4:
							{
								a = a + 1;
								break;
							}
							
							default:
								break;
						}
					}
				}
				
				// Anzahl Spieler nach Positionen einsetzen
				goalkeeperCount.setText( "" + tw );
				defenderCount.setText( "" + d );
				midfielderCount.setText( "" + m );
				forwardCount.setText( "" + a );
				// The total includes only players whose position is 1 to 4.
				playerCount.setText( "" + (tw + d + m + a) );
				
				// isDirty decides whether the transfer icon is shown as possible or not.
				if( s.isDirty() )
				{
					transferIcon.setImageResource( R.drawable.button_transfer );
				}
				else
				{
					transferIcon.setImageResource( R.drawable.button_transfer_not );
				}
				
				// The balance is shown through formatThousands rather than as a raw number.
				balance.setText( GuiHelper.formatThousands( s.getBalance() ) );
			}
		
			// Runs outside the session check on every focus gain; a layout 480 pixels wide gives
			// each of the two labels 232 pixels.
			LinearLayout l = (LinearLayout) findViewById( R.id.mainmenulayout );
			
			lastOpponent.setWidth( l.getWidth() / 2 - 8 );
			lastMatchDay.setWidth( l.getWidth() / 2 - 8 );
		}
	}
}
