/*
 * Runs the live match screen: it shows a generated match step by step, with a running report, a
 * scoreboard, an animated trainer figure and a side panel with the other fixtures.
 * setState(STATE_START) collects the other fixtures' scoring moves, picks the current match and
 * starts MatchEventGenerator. After that, advanceMatch drives the playback: it pulls events from
 * the generator, writes one text line per call, and hands the next delay (set by the speed level)
 * to startStepTimer. The state fields, the event queue and the goal counters are shared by these
 * methods. Finishing the match updates stats, clears the current match and saves the game.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.telrora.afmlite.R;
import com.telrora.core.MatchEventGenerator;
import com.telrora.core.SeasonManager;
import com.telrora.gui.model.StandingRow;
import com.telrora.stats.Horse;
import com.telrora.stats.HorseRecord;
import com.telrora.stats.Move;
import com.telrora.stats.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import static com.telrora.core.MatchEventGenerator.CHANCE;
import static com.telrora.core.MatchEventGenerator.FINAL_WHISTLE;
import static com.telrora.core.MatchEventGenerator.GOAL;
import static com.telrora.core.MatchEventGenerator.INJURY;
import static com.telrora.core.MatchEventGenerator.RED;
import static com.telrora.core.MatchEventGenerator.REMARK;
import static com.telrora.core.MatchEventGenerator.YELLOW;

public class MatchView extends Activity {
    /**
     * Created and started in setState(STATE_START); advanceMatch asks it for event batches until
     * isRunning() turns false.
     */
    private MatchEventGenerator matchSimulator;
    /**
     * Queue of HorseRecord events from the last generateNextEvents call, consumed front-first; a
     * new batch is requested only once this queue and currentEvent's lines are both used up.
     */
    private Vector			pendingEvents;
    /**
     * Event being shown now; its events vector holds the remaining text lines, and advanceMatch
     * removes one line per call.
     */
    private HorseRecord		currentEvent;

    AdView adView;
    private TableLayout	largeHeader;
    private LinearLayout	smallHeader;
    private TextView		smallMinuteView;
    private TextView		smallHomeView;
    private TextView		smallAwayView;
    private TextView		smallScoreView;
    private TextView		matchNameView;
    private TextView		homeNameView;
    private TextView		awayNameView;
    private TextView		homeGoalsView;
    private TextView		awayGoalsView;
    private TextView		minuteView;
    private TextView		reportView;
    ScrollView 			scrollView;
    private MatchOthersView othersView;
    private ImageView		trainerView;
    private ImageButton fasterButton;
    private ImageButton slowerButton;
    private ImageButton pauseButton;
    private ImageButton substitutionButton;
    private ImageView speedIndicator1;
    private ImageView speedIndicator2;
    private ImageView speedIndicator3;
    private ImageView speedIndicator4;
    private ImageView speedIndicator5;
	
    private final short		NO_STATE = -1;
    private final short 	STATE_START = 0;
    private final short 	STATE_KICKOFF = 1;
    private final short 	STATE_PLAYING = 2;
    private final short 	STATE_PAUSED = 3;
    private final short 	STATE_HALFTIME = 4;
    private final short 	STATE_FINISHED = 5;
    /**
     * Starts at NO_STATE so that setState(STATE_START), which only acts from NO_STATE, runs once
     * in onCreate.
     */
    short		currentState = NO_STATE;
    private final short 	STATE_IDLE = 0;
    private final short 	STATE_LOADING = 1;
    /**
     * Set to STATE_LOADING by requestSubstitution; openLineup opens the lineup only while it holds
     * that value and always resets it to STATE_IDLE.
     */
    short		substitutionRequested = STATE_IDLE;
    private final int 	AD_REFRESH_DELAY = 20 * 1000; // 20 s in ms
    private final short 	MOOD_MILD_1 = 0;
    private final short 	MOOD_MILD_2 = 1;
    private final short 	MOOD_RELIEVED_1 = 2;
    private final short 	MOOD_RELIEVED_2 = 3;
    private final short 	MOOD_FRUSTRATED_1 = 4;
    private final short 	MOOD_FRUSTRATED_2 = 5;
    private final short 	MOOD_WALKING = 6;
    private final short 	MOOD_TENSE = 7;
    private final short 	MOOD_PROUD = 8;
    private final short 	MOOD_SAD = 9;
    private final short 	MOOD_ANNOYED = 10;
    /**
     * Begins as MOOD_WALKING to match the gelangw animation set in onCreate, so a first
     * setMood(MOOD_WALKING) does not reload it.
     */
    private short			currentMood = MOOD_WALKING;
    private final int	SPEED_LEVEL_1 = 1;
    private final int	SPEED_LEVEL_2 = 2;
    private final int	SPEED_LEVEL_3 = 3;
    private final int	SPEED_LEVEL_4 = 4;
    private final int	SPEED_LEVEL_5 = 5;
    /**
     * Current speed 1 to 5; onCreate immediately replaces it, along with both delays, with the
     * stored setting through setSpeed.
     */
    int				speedLevel = 2;
    /**
     * Milliseconds before the next step when nothing was shown; eventDelay is the wait after an
     * event text line.
     */
    private int			actionDelay = 50;
    private int			eventDelay = 200;
    /**
     * Counted by advanceMatch from GOAL events as they are shown, so the scoreboard trails the
     * text; the final result instead uses getDx/getDy.
     */
    private short		homeGoals = 0;
    private short		awayGoals = 0;
    /**
     * Maps a minute (as a Short) to a Vector of StandingRow built from the other fixtures, which
     * advanceMatch passes to othersView minute by minute.
     */
    private HashMap		eventsByPlayer = new HashMap();

    final Runnable playbackRunnable = new MatchRefreshRunnable(this);

    /**
     * Both handlers are created while the activity is constructed, so they post to the looper of
     * the thread that constructs it.
     */
    final Handler handler = new Handler();

    final Runnable updateRunnable = new MatchUpdateRunnable(this);
    
    final Handler uiHandler = new Handler();

    final String mimeType = "text/html";

    final String encoding = "UTF-8";
    
    /**
     * Swaps every occurrence of soughtText for replaceText and colours each inserted span with the
     * side's team colour. Each search starts again at the beginning of the text. Example: "P1
     * shoots, P1 scores" with sought "P1" and replacement "Mara (9)" becomes "Mara (9) shoots,
     * Mara (9) scores", with two coloured 8-character spans.
     */
    private static SpannableStringBuilder highlightText(SpannableStringBuilder text, String soughtText, String replaceText, boolean home){
    	int color = getTeamColor(home);
		int soughtTextLength = soughtText.length();
		// Search on a String copy, because SpannableStringBuilder has no indexOf of its own.
		int lastFoundPos = text.toString().indexOf(soughtText);
				
		while (lastFoundPos >= 0){
			text.replace(lastFoundPos, lastFoundPos + soughtTextLength, replaceText);
			text.setSpan(new ForegroundColorSpan(color), lastFoundPos, lastFoundPos + replaceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			lastFoundPos = text.toString().indexOf(soughtText) ;
			soughtTextLength = soughtText.length();
		}
    	return text;
    }

    /**
     * Opens the ratings in mode 1 for the event just played and closes this screen.
     */
    final void openPlayerRatings(){
        Intent intent = new Intent(MatchView.this, SpielerbewertungView.class);
    	Bundle bundle = new Bundle();
    	bundle.putShort("Modus", (short)1);
        bundle.putShort("Woche", (short)(SeasonManager.getInstance().getEventIndex()-1));
    	intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Maps a speed level to its two delays and to the five indicator images, and turns off the
     * button that would leave the 1..5 range. Example: level 3 gives actionDelay 300 ms and
     * eventDelay 1400 ms, with three filled indicators. Any value outside 1..5 falls back to level
     * 2's values, and level 2 is also stored as the setting.
     */
    private void setSpeed(int level){
    	speedLevel = level;
    	
    	// Re-enable both buttons first, so only the end level reached in the switch turns one off
    	// again.
    	slowerButton.setEnabled(true);
    	fasterButton.setEnabled(true);
    	
    	switch(speedLevel){
    	case SPEED_LEVEL_1:
    		actionDelay = 1000;
    		eventDelay = 4000;
    		slowerButton.setEnabled(false);
    		speedIndicator1.setImageResource(R.drawable.speed);
    		speedIndicator2.setImageResource(R.drawable.empty14);
    		speedIndicator3.setImageResource(R.drawable.empty14);
    		speedIndicator4.setImageResource(R.drawable.empty14);
    		speedIndicator5.setImageResource(R.drawable.empty14);
    		break;
    	case SPEED_LEVEL_2:
    		actionDelay = 500;
    		eventDelay = 2000;
    		speedIndicator1.setImageResource(R.drawable.speed);
    		speedIndicator2.setImageResource(R.drawable.speed);
    		speedIndicator3.setImageResource(R.drawable.empty14);
    		speedIndicator4.setImageResource(R.drawable.empty14);
    		speedIndicator5.setImageResource(R.drawable.empty14);
    		break;
    	case SPEED_LEVEL_3:
    		actionDelay = 300;
    		eventDelay = 1400;
    		speedIndicator1.setImageResource(R.drawable.speed);
    		speedIndicator2.setImageResource(R.drawable.speed);
    		speedIndicator3.setImageResource(R.drawable.speed);
    		speedIndicator4.setImageResource(R.drawable.empty14);
    		speedIndicator5.setImageResource(R.drawable.empty14);
    		break;
    	case SPEED_LEVEL_4:
    		actionDelay = 150;
    		eventDelay = 700;
    		speedIndicator1.setImageResource(R.drawable.speed);
    		speedIndicator2.setImageResource(R.drawable.speed);
    		speedIndicator3.setImageResource(R.drawable.speed);
    		speedIndicator4.setImageResource(R.drawable.speed);
    		speedIndicator5.setImageResource(R.drawable.empty14);
    		break;
    	case SPEED_LEVEL_5:
    		actionDelay = 75;
    		eventDelay = 350;
    		fasterButton.setEnabled(false);
    		speedIndicator1.setImageResource(R.drawable.speed);
    		speedIndicator2.setImageResource(R.drawable.speed);
    		speedIndicator3.setImageResource(R.drawable.speed);
    		speedIndicator4.setImageResource(R.drawable.speed);
    		speedIndicator5.setImageResource(R.drawable.speed);
    		break;
    	default:
    		actionDelay = 500;
    		eventDelay = 2000;
    		speedLevel = SPEED_LEVEL_2;
    		speedIndicator1.setImageResource(R.drawable.speed);
    		speedIndicator2.setImageResource(R.drawable.speed);
    		speedIndicator3.setImageResource(R.drawable.empty14);
    		speedIndicator4.setImageResource(R.drawable.empty14);
    		speedIndicator5.setImageResource(R.drawable.empty14);
    	}
		// Persisted as a string under the same key that onCreate reads back, so the chosen speed
		// survives the next match.
		SeasonManager.getInstance().getHelper(this).putSetting("MatchView.Matchspeed", String.valueOf(speedLevel));
    }

    /**
     * Only moves between states on the allowed edges: START only from NO_STATE, KICKOFF only from
     * START, PLAYING from HALFTIME, KICKOFF or PAUSED, PAUSED and FINISHED only from PLAYING,
     * HALFTIME from PLAYING or PAUSED. A request from any other state is ignored. Each accepted
     * transition also sets the pause and substitution buttons.
     */
    void setState(short state){
        switch(state){ 
            case STATE_START: {
                if(currentState == NO_STATE){
                    pauseButton.setEnabled(false);
                    substitutionButton.setEnabled(false);
                    currentState = state;

                    // Pending events are fixtures (Pair objects); othersView receives the whole
                    // list before the loop sorts them.
                    Vector events = SeasonManager.getInstance().getPendingEvents();
                    HashMap homeScore = new HashMap();
    
                    othersView.setFixtures(events);
    
                    Iterator itEvent = events.iterator();
                    while(itEvent.hasNext()){
                        Pair event = (Pair) itEvent.next();
                        if(event != null){
                            // A pair counts as involving a person unless both sides report
                            // isAutoBalance(); only fully auto-balanced pairs feed the side panel.
                            boolean humanInvolved = !(event.getSquareB().isAutoBalance() && event.getSquareA().isAutoBalance());
                            if(!humanInvolved){
                                Iterator itMove = event.getEdges().iterator();
                                while(itMove.hasNext()){
                                    Move move = (Move) itMove.next();
                                    // Only moves whose to field equals 4 are collected; their from
                                    // field is used as the minute key.
                                    if(move.to == 4){
                                        Short minute = new Short(move.from);
                                        Vector standingEvents = (Vector) eventsByPlayer.get(minute);
                                        if(standingEvents == null){
                                            standingEvents = new Vector();
                                        }
                                        
                                        // homeScore is keyed by the side objects themselves; a
                                        // missing entry starts that side at zero.
                                        Short scoreHome = (Short) homeScore.get(event.getSquareA());
                                        Short scoreAway = (Short) homeScore.get(event.getSquareB());
                                        if(scoreHome == null){ scoreHome = new Short((short)0); }
                                        if(scoreAway == null){ scoreAway = new Short((short)0); }
                                        
                                        // A flagged move adds one to the first side's running
                                        // count, and any other move adds one to the second side's.
                                        // The row stores both current counts. Example: the first
                                        // flagged move at minute 12 yields a row with 1 and 0.
                                        if(move.flagged){
                                            scoreHome++;
                                            homeScore.put(event.getSquareA(), scoreHome);
                                        }
                                        else{
                                            scoreAway++;
                                            homeScore.put(event.getSquareB(), scoreAway);
                                        }

                                        // Rows are appended under the minute's existing vector, so
                                        // several fixtures scoring in the same minute share one
                                        // list.
                                        standingEvents.add(new StandingRow(move.from, event.getSquareA().getName(), event.getSquareB().getName(), event.getSquareA().getOwnerId(), event.getSquareB().getOwnerId(), scoreHome, scoreAway));
                                        eventsByPlayer.put(minute, standingEvents);
                                    }
                                }
                            }
                            else{
                                // The pair with a non-auto-balanced side becomes the match shown
                                // here; if more than one qualifies, the last one in iteration
                                // order stays current.
                                SeasonManager.getInstance().setCurrentMatch(event);
                            }
                        }
                    }
                    
                    matchSimulator = new MatchEventGenerator();
                    matchSimulator.start(SeasonManager.getInstance().getCurrentMatch());
                    
                    String matchName = "";
                    // Kind 1 shows its stage as a number with the R.string.Spieltag suffix; kinds
                    // 2 and 3 pass the stage through GuiHelper.roundName; any other kind shows
                    // R.string.Unbekannt.
                    switch(SeasonManager.getInstance().getCurrentMatch().getKind()){
                        case 1:
                            matchName = getString(R.string.Ligaspiel) + " " + SeasonManager.getInstance().getCurrentMatch().getStage() + ". " + getString(R.string.Spieltag);
                            break;
                        case 2:
                            matchName = getString(R.string.Pokalspiel) + " " + GuiHelper.roundName(this, SeasonManager.getInstance().getCurrentMatch().getStage());
                            break;
                        case 3:
                            matchName = getString(R.string.Europapokalspiel) + " " + GuiHelper.roundName(this, SeasonManager.getInstance().getCurrentMatch().getStage());
                            break;
                        default:
                            matchName = getString(R.string.Unbekannt);
                            break;
                    }
                    
                    matchNameView.setText(matchName);
                    
                    // Each side's name is coloured with getTeamColor, and the same spannables are
                    // reused for the small header.
                    SpannableString homeName = new SpannableString(SeasonManager.getInstance().getCurrentMatch().getSquareA().getName());
                    homeName.setSpan(new ForegroundColorSpan(getTeamColor(true)), 0, homeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    homeNameView.setText(homeName);
                    
                    SpannableString awayName = new SpannableString(SeasonManager.getInstance().getCurrentMatch().getSquareB().getName());
                    awayName.setSpan(new ForegroundColorSpan(getTeamColor(false)), 0, awayName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    awayNameView.setText(awayName);
                    
                    smallHomeView.setText(homeName);
                    smallAwayView.setText(awayName);
                    smallScoreView.setText("0 : 0");
                    // START moves straight on to KICKOFF; playback itself only begins when
                    // onWindowFocusChanged sees KICKOFF and has listed the lineups.
                    setState(STATE_KICKOFF);
                }
                break;
            }
            case STATE_KICKOFF: {
                if(currentState == STATE_START){
                    // The first ad refresh is scheduled 100 ms after kickoff; refreshAd then keeps
                    // rescheduling itself.
                    if(!SeasonManager.getInstance().isLiteVersion())
                        scheduleAdRefresh(100);
                    pauseButton.setEnabled(false);
                    substitutionButton.setEnabled(false);
                    currentState = state;
                }
                break;
            }
            case STATE_PLAYING: {
                // Resuming from any of these three states re-enables the controls, restarts the
                // trainer animation and calls advanceMatch to take the next step.
                if((currentState == STATE_HALFTIME) || (currentState == STATE_KICKOFF) || (currentState == STATE_PAUSED)){
                    currentState = state;
                    if(currentState != STATE_PAUSED) {
                        pauseButton.setImageResource(R.drawable.button_pause);
                        pauseButton.setEnabled(true);
                        substitutionButton.setEnabled(true);
                        advanceMatch();
                        // The background must already be an AnimationDrawable; onCreate and
                        // setMood only ever set animation resources, which makes this cast hold.
                        AnimationDrawable mini = (AnimationDrawable) trainerView.getBackground();
                        mini.start();
                    }
                }
                break;
            }
            case STATE_PAUSED: {
                if(currentState == STATE_PLAYING){
                    pauseButton.setImageResource(R.drawable.button_pause);
                    pauseButton.setEnabled(false);
                    substitutionButton.setEnabled(false);
                    currentState = state;
                }
                break;
            }
            case STATE_HALFTIME: {
                if((currentState == STATE_PLAYING) || (currentState == STATE_PAUSED)){
                    // From PLAYING this only pauses; the halftime entry itself happens on a later
                    // call made while PAUSED, for example from advanceMatch's non-playing branch.
                    if(currentState == STATE_PLAYING){
                        setState(STATE_PAUSED);
                    }
                    else{
                        pauseButton.setImageResource(R.drawable.button_play);
                        pauseButton.setEnabled(true);
                        substitutionButton.setEnabled(true);
                        currentState = state;
                        AnimationDrawable mini = (AnimationDrawable) trainerView.getBackground();
                        mini.stop();
                        // Halftime opens the lineup screen only if a substitution was requested
                        // beforehand.
                        openLineup();
                    }
                }
                break;
            }
            case STATE_FINISHED: {
                // The pause button becomes the OK button here; from now on onKeyDown lets back
                // leave to the ratings.
                if(currentState == STATE_PLAYING){
                    pauseButton.setImageResource(R.drawable.button_ok);
                    pauseButton.setEnabled(true);
                    substitutionButton.setEnabled(false);
                    currentState = state;
                }
                break;
            }
        }
    }

    /**
     * Builds one report line: each Horse value in replacements has its placeholder key swapped for
     * "name (flag)" in that side's colour, REMARK lines are set in italics, and a newline ends it.
     * When replacements is null nothing is appended, but the view still scrolls down.
     */
    private void appendEventText(short eventType, String text, HashMap replacements){
        if(replacements != null){
            SpannableStringBuilder semanticText = new SpannableStringBuilder(text);
            Iterator it = replacements.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry item = (Map.Entry) it.next();
                if(item.getValue() instanceof Horse){
                    Horse horse = (Horse) item.getValue();
                    boolean isHome = false;
                    // A player with a club id of 0 or more counts as home when his club's owner id
                    // equals the home side's owner id; otherwise home is taken to be the side with
                    // isAutoBalance().
                    if(horse.getClubId() >= 0){
                        isHome = horse.currentClub().getOwnerId() == SeasonManager.getInstance().getCurrentMatch().getSquareA().getOwnerId();
                    }
                    else {
                        isHome = SeasonManager.getInstance().getCurrentMatch().getSquareA().isAutoBalance();
                    }
                    String replacement = horse.getName() + " (" + horse.getExtraFlag() + ")";
                    semanticText = highlightText(semanticText, (String) item.getKey(), replacement, isHome);
                }
            }
            // The italic span covers the text after replacement, so it wraps the coloured names as
            // well.
            if(eventType == REMARK) {
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.ITALIC, -1, null, null);
                semanticText.setSpan(highlightSpan, 0, semanticText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            semanticText.append("\n");
            reportView.append(semanticText);
        }
        // Posting defers the scroll until the appended text has been laid out.
        scrollView.post(new MatchScrollDownRunnable(this));
    }

    /**
     * Exactly one of the two headers is visible at a time; the choice is saved under the key that
     * onCreate reads.
     */
    void setLargeHeader(boolean showLarge){
        if(showLarge){
            largeHeader.setVisibility(View.VISIBLE);
            smallHeader.setVisibility(View.GONE);
        }
        else{
            largeHeader.setVisibility(View.GONE);
            smallHeader.setVisibility(View.VISIBLE);
        }

        SeasonManager.getInstance().getHelper(this).putSetting("MatchView.ShowLargeHeader", Boolean.toString(showLarge));
    }

    /**
     * A side with isAutoBalance() gets resultColor(false), and any other side gets
     * resultColor(true). Example: with a non-auto home side against an auto away side, home names
     * use resultColor(true) and away names use resultColor(false).
     */
    private static int getTeamColor(boolean home){
        if((home && SeasonManager.getInstance().getCurrentMatch().getSquareA().isAutoBalance()) || 
            (!home && SeasonManager.getInstance().getCurrentMatch().getSquareB().isAutoBalance()))
            return GuiHelper.resultColor(false);
        else
            return GuiHelper.resultColor(true);
    }

    /**
     * Mode 2 tells the lineup screen it is opened from a running match.
     */
    final void openLineup(){
    	if(substitutionRequested == STATE_LOADING){
            Intent intent = new Intent(MatchView.this, AufstellungView.class);
            Bundle bundle = new Bundle();
            bundle.putShort("Modus", (short)2);
            intent.putExtras(bundle);
            startActivity(intent);
    	}
    	// Reset in every case, so one request opens the lineup at most once.
    	substitutionRequested = STATE_IDLE;
    }

    /**
     * A fresh thread is created for every step, with the delay in milliseconds; advanceMatch
     * itself does no waiting.
     */
    private void startStepTimer(int delay){
        Thread timerThread = new MatchDelayedPostThread(this, delay);
    	timerThread.start();
    }

    /**
     * Loads a banner and schedules the next refresh after AD_REFRESH_DELAY (20 s). The chain stops
     * when the activity is finishing or ads are off.
     */
    void refreshAd(){
        if(!SeasonManager.getInstance().isLiteVersion() && !isFinishing()){
            AdRequest request = new AdRequest();
            request.addKeyword("soccer");
            adView.loadAd(request);
            scheduleAdRefresh(AD_REFRESH_DELAY);
        }
    }

    /**
     * Switching mood stops the running animation, sets the new animation resource and starts its
     * drawable; asking for the current mood changes nothing.
     */
    private void setMood(short mood){
        if(mood != currentMood) {
            currentMood = mood;
            AnimationDrawable mini = (AnimationDrawable) trainerView.getBackground();
            mini.stop();
            switch (currentMood) {
                case MOOD_MILD_1:
                    trainerView.setBackgroundResource(R.anim.erfr1);
                    break;
                case MOOD_MILD_2:
                    trainerView.setBackgroundResource(R.anim.erfr2);
                    break;
                case MOOD_RELIEVED_1:
                    trainerView.setBackgroundResource(R.anim.erleich1);
                    break;
                case MOOD_RELIEVED_2:
                    trainerView.setBackgroundResource(R.anim.erleich2);
                    break;
                case MOOD_FRUSTRATED_1:
                    trainerView.setBackgroundResource(R.anim.frust1);
                    break;
                case MOOD_FRUSTRATED_2:
                    trainerView.setBackgroundResource(R.anim.frust2);
                    break;
                case MOOD_WALKING:
                    trainerView.setBackgroundResource(R.anim.gelangw);
                    break;
                case MOOD_TENSE:
                    trainerView.setBackgroundResource(R.anim.gesp);
                    break;
                case MOOD_PROUD:
                    trainerView.setBackgroundResource(R.anim.stolz);
                    break;
                case MOOD_SAD:
                    trainerView.setBackgroundResource(R.anim.trau);
                    break;
                case MOOD_ANNOYED:
                    trainerView.setBackgroundResource(R.anim.veraer);
                    break;
                default:
                    trainerView.setBackgroundResource(R.anim.gelangw);
                    break;
            }
            mini = (AnimationDrawable) trainerView.getBackground();
            mini.start();
        }
    }

    /**
     * Takes one playback step while PLAYING. It refills pendingEvents from the generator when all
     * text is shown, starts the next event (with a minute header and goal counting) when the
     * current one is used up, prints one line, sets the mood and schedules the next step. Once the
     * generator stops and no lines remain, it writes the end text, updates stats, saves and enters
     * FINISHED. In any other state it asks for HALFTIME.
     */
    final void advanceMatch(){
    	if(currentState == STATE_PLAYING){
            // A new batch is fetched only when there is no queued event, no unprinted line, and
            // the generator is still running; the side panel is then moved to the minute just
            // played.
            if (((pendingEvents == null) || (pendingEvents.size() == 0)) &&
            ((currentEvent == null) || (currentEvent.events.size() == 0)) &&
            matchSimulator.isRunning())
            {
                pendingEvents = matchSimulator.generateNextEvents(SeasonManager.getInstance().getCurrentMatch());
                // Keys in eventsByPlayer are Short objects, so the lookup must use a Short too; an
                // Integer of the same value would not match. The minute just played is the
                // simulator's current minute minus one, as on the scoreboard.
                Vector otherEvents = (Vector) eventsByPlayer.get(new Short((short)(matchSimulator.getCurrentMinute() - 1)));
                short minute = (short)(matchSimulator.getCurrentMinute() - 1);
                othersView.setStandings(minute, otherEvents);
            }

            // textLeft means the current event still has a line; eventsLeft also counts a queued
            // event that could be started.
            boolean textLeft = false;
            boolean eventsLeft = false;
            HorseRecord nextEvent = null;

            if(currentEvent != null){
                textLeft = (currentEvent.events.size() > 0) && (currentEvent.events.firstElement() != null);
            }
            eventsLeft = textLeft;

            if(pendingEvents.size() > 0){
                nextEvent = (HorseRecord) pendingEvents.firstElement();
                eventsLeft |= (nextEvent != null);
            }

            // The step goes on while the generator runs or anything is still unshown; only when
            // both are exhausted does the match end.
            if(matchSimulator.isRunning() || eventsLeft){
                if(eventsLeft){
                    if(!textLeft){
                        // The next event is taken off the front of the queue only after the
                        // previous event's lines are all printed.
                        currentEvent = (HorseRecord) pendingEvents.firstElement();
                        pendingEvents.remove(currentEvent);
                    
                        // Goals count as the event starts: an active GOAL adds to homeGoals, and
                        // an inactive one adds to awayGoals.
                        if(currentEvent.type == GOAL){
                        	if(currentEvent.active){
                                homeGoals++;
                        	}
                        	else{
                                awayGoals++;
                        	}
                        }
                    
                        textLeft = (currentEvent != null) && (currentEvent.events.size() > 0) && (currentEvent.events.firstElement() != null);
                        nextEvent = null;

                        if(pendingEvents.size() > 0){
                            nextEvent = (HorseRecord) pendingEvents.firstElement();
                        }
        			
                        // An event that has text gets an empty line before its minute header,
                        // separating it from the previous event.
                        if(textLeft){
                            appendEventText((short)5, "\n", new HashMap());
                        }

                        // The header shows the event's minute in bold, one unit
                        // smaller than the report text.
                        SpannableStringBuilder newEventText = new SpannableStringBuilder(currentEvent.minute + ". " + getResources().getString(R.string.Minute));
                        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, (int)reportView.getTextSize() - 1, null, null);
                        newEventText.setSpan(highlightSpan, 0, newEventText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        newEventText.append("\n");
                        reportView.append(newEventText);
                    }

                    // Prints exactly one line per call, so events with several lines take several
                    // steps, each spaced by eventDelay.
                    if(textLeft){
                    	String eventText = (String) currentEvent.events.firstElement();
                    	currentEvent.events.remove(eventText);
                    	appendEventText(currentEvent.type, eventText, currentEvent.lookup);
                    
                    	// The event is the human side's own when it is active and the home team is
                    	// human, or inactive and the away team is human. Mood depends on type.
                    	// For types 3 and 4 it is MOOD_TENSE while lines remain; after the last
                    	// line it is chosen by minValue, or by maxValue for the opponent. For
                    	// example, an opponent type 4 event with maxValue 65 gives
                    	// MOOD_FRUSTRATED_2, and one with 95 gives MOOD_SAD.
                    	if(((currentEvent.active && !SeasonManager.getInstance().getCurrentMatch().getSquareA().isAutoBalance()) ||
                        (!currentEvent.active && !SeasonManager.getInstance().getCurrentMatch().getSquareB().isAutoBalance())))
                    	{
                        	// Aktion der eigenen Mannschaft
                    		setMood(((currentEvent.type == YELLOW)||(currentEvent.type == RED)||(currentEvent.type == INJURY)) ? MOOD_FRUSTRATED_1:
                    			((currentEvent.type == CHANCE) ?
                    				((currentEvent.events.size() == 0) ?
                    					((currentEvent.minValue < 50) ? MOOD_FRUSTRATED_1:((currentEvent.minValue < 75) ? MOOD_FRUSTRATED_2:((currentEvent.minValue < 95) ? MOOD_ANNOYED:MOOD_SAD))) :
                    					MOOD_TENSE) :
                    				((currentEvent.type == GOAL) ?
                    					((currentEvent.events.size() == 0) ?
                    						((currentEvent.minValue < 70) ? MOOD_MILD_1:MOOD_MILD_2) :
                    						MOOD_TENSE) :
                    					((currentEvent.type == FINAL_WHISTLE) ?
                    						(((SeasonManager.getInstance().getCurrentMatch().getDx() > SeasonManager.getInstance().getCurrentMatch().getDy()) && !SeasonManager.getInstance().getCurrentMatch().getSquareA().isAutoBalance()) || ((SeasonManager.getInstance().getCurrentMatch().getDy() > SeasonManager.getInstance().getCurrentMatch().getDx()) && !SeasonManager.getInstance().getCurrentMatch().getSquareB().isAutoBalance()) ? MOOD_MILD_2:(((SeasonManager.getInstance().getCurrentMatch().getDx() < SeasonManager.getInstance().getCurrentMatch().getDy()) && !SeasonManager.getInstance().getCurrentMatch().getSquareA().isAutoBalance()) || ((SeasonManager.getInstance().getCurrentMatch().getDy() < SeasonManager.getInstance().getCurrentMatch().getDx()) && !SeasonManager.getInstance().getCurrentMatch().getSquareB().isAutoBalance()) ? MOOD_SAD:MOOD_WALKING)):
                    						MOOD_WALKING))));
                    	}
                    	else
                    	{
                        	// Aktion des Gegners
                    		setMood((currentEvent.type == YELLOW)||(currentEvent.type == RED)||(currentEvent.type == INJURY) ? MOOD_WALKING:
                    			((currentEvent.type == CHANCE) ?
                    				((currentEvent.events.size() == 0) ?
                    					((currentEvent.maxValue < 50) ? MOOD_RELIEVED_1:((currentEvent.maxValue < 90) ? MOOD_RELIEVED_2:MOOD_PROUD)) :
                    					MOOD_TENSE) :
                    				((currentEvent.type == GOAL) ?
                    					((currentEvent.events.size() == 0) ?
                    						((currentEvent.maxValue < 40) ? MOOD_FRUSTRATED_1:((currentEvent.maxValue < 70) ? MOOD_FRUSTRATED_2:((currentEvent.maxValue < 90) ? MOOD_ANNOYED:MOOD_SAD))) :
                    						MOOD_TENSE) :
                    					((currentEvent.type == FINAL_WHISTLE) ?
                    						(((SeasonManager.getInstance().getCurrentMatch().getDx() > SeasonManager.getInstance().getCurrentMatch().getDy()) && !SeasonManager.getInstance().getCurrentMatch().getSquareA().isAutoBalance()) || ((SeasonManager.getInstance().getCurrentMatch().getDy() > SeasonManager.getInstance().getCurrentMatch().getDx()) && !SeasonManager.getInstance().getCurrentMatch().getSquareB().isAutoBalance()) ? MOOD_MILD_2:(((SeasonManager.getInstance().getCurrentMatch().getDx() < SeasonManager.getInstance().getCurrentMatch().getDy()) && !SeasonManager.getInstance().getCurrentMatch().getSquareA().isAutoBalance()) || ((SeasonManager.getInstance().getCurrentMatch().getDy() < SeasonManager.getInstance().getCurrentMatch().getDx()) && !SeasonManager.getInstance().getCurrentMatch().getSquareB().isAutoBalance()) ? MOOD_SAD:MOOD_WALKING)):
                    						MOOD_WALKING))));
                    	}
                    
                    	// The scoreboard is refreshed after the line; it shows new goals only once
                    	// the event's last line has been printed.
                    	updateScoreboard();
                    	startStepTimer(eventDelay);
                    }
                    else{
                        // An event without text is dropped with a fixed message, and the next step
                        // runs without delay.
                        currentEvent.events.clear();
                        String errorMessage = "Unbekannte Aktion ohne Text: Aktion:  " + currentEvent.type + " Spielminute: " + currentEvent.minute;
                    	appendEventText(currentEvent.type, errorMessage, currentEvent.lookup);
                    	startStepTimer(0);
                    }
                }
                else{
                    // With the generator running but nothing to print this step, the trainer walks
                    // and the next step waits actionDelay.
                    updateScoreboard();
                    setMood(MOOD_WALKING);
                    startStepTimer(actionDelay);
                }
            }
            else{
                // End of the match. The trainer's mood follows getDx against getDy: the side with
                // the higher value gets MOOD_SAD when it is auto-balanced and MOOD_MILD_2
                // otherwise. Equal values give MOOD_WALKING.
                Pair match = SeasonManager.getInstance().getCurrentMatch();
                if(match.getDx() > match.getDy()){
                    if(match.getSquareA().isAutoBalance()){
                        setMood(MOOD_SAD);
                    }
                    else{
                        setMood(MOOD_MILD_2);
                    }
                    
                }
                else if(match.getDx() < match.getDy()){
                    if(match.getSquareB().isAutoBalance()){
                        setMood(MOOD_SAD);
                    }
                    else{
                        setMood(MOOD_MILD_2);
                    }
                }
                else{
                    setMood(MOOD_WALKING);
                }
                
                SpannableStringBuilder newEventText = new SpannableStringBuilder();
                newEventText.append("\n");
                newEventText.append(getResources().getString(R.string.Spielende));
                // Bold at one unit below the report text size, like the minute headers.
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, (int) (reportView.getTextSize() - 1.0f), null, null);
                newEventText.setSpan(highlightSpan, 0, newEventText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                reportView.append(newEventText);
                scrollView.post(new MatchScrollToEndRunnable(this));
    
                // Stats are written before clearCurrentMatch, while getCurrentMatch still returns
                // this match.
                matchSimulator.updateTeamStats(SeasonManager.getInstance().getCurrentMatch());
                // Kind 2 advances group 0 and kind 3 advances group 1 to their next round; kind 1
                // advances neither.
                if(SeasonManager.getInstance().getCurrentMatch().getKind() == 2){
                    SeasonManager.getInstance().getDatabase().findGroup((short)0).nextRound();
                }
                else if(SeasonManager.getInstance().getCurrentMatch().getKind() == 3){
                    SeasonManager.getInstance().getDatabase().findGroup((short)1).nextRound();
                }
                
                SeasonManager.getInstance().clearCurrentMatch();
                // The save file is named after the human career's save slot.
                SeasonManager.getInstance().saveGame(this, SeasonManager.getInstance().getDatabase().findCoach((short)0).getName());

                // Entering FINISHED here needs currentState to still be PLAYING, which the
                // enclosing check guarantees.
                setState(STATE_FINISHED);
            }
    	}else{
            // When not PLAYING (after a pause, for example), the step becomes a request for
            // halftime; setState ignores it in states without a HALFTIME edge.
            setState(STATE_HALFTIME);
    	}
    }
    
    /**
     * Starts a one-off delayed thread; ads are skipped entirely when isLiteVersion() is true.
     */
    final void scheduleAdRefresh(int delay){
    	if(!SeasonManager.getInstance().isLiteVersion())
            new MatchSecondaryDelayThread(this, delay).start();
    }

    /**
     * Writes the minute just played (generator minute minus one) to both headers. The score is
     * written only once the current event has no lines left.
     */
    private void updateScoreboard(){
        short correctedCurrentMinute = (short)(matchSimulator.getCurrentMinute() - 1);
        String minuteText = correctedCurrentMinute + ". " + getResources().getString(R.string.Minute);
        minuteView.setText(minuteText);

        String minutePadding = "";
                 
        // Pads the small header's minute to three characters. Example: 5 becomes "  5", 45 becomes
        // " 45", and 120 gets no padding.
        if (correctedCurrentMinute < 10){
            minutePadding = "  ";
        }
        else if (correctedCurrentMinute < 100){
            minutePadding = " ";
        }
                 
        String smallMinuteText = minutePadding + correctedCurrentMinute + ". " + getResources().getString(R.string.MinuteKurz) + "  ";
        smallMinuteView.setText(smallMinuteText);
        
        if((currentEvent != null) && (currentEvent.events.size() == 0)){
        	homeGoalsView.setText("" + homeGoals);
        	awayGoalsView.setText("" + awayGoals);
        	
        	smallScoreView.setText(homeGoals + " : " + awayGoals);
        }
    }

    /**
     * Only marks the request; the lineup opens later through openLineup at halftime or when
     * togglePause is called outside PLAYING.
     */
    void requestSubstitution(){
        substitutionRequested = STATE_LOADING;
    }

    /**
     * In PLAYING this pauses; in every other state it tries openLineup, which acts only if a
     * substitution was requested.
     */
    void togglePause(){
        if(currentState == STATE_PLAYING){
            setState(STATE_PAUSED);
        }
        else{
            openLineup();
        }
    }

    /**
     * Raises the level by one step; at level 5 or any unknown level it does nothing.
     */
    void increaseSpeed(){
        switch(speedLevel){
        case SPEED_LEVEL_1:
            setSpeed(SPEED_LEVEL_2);
            break;
        case SPEED_LEVEL_2:
            setSpeed(SPEED_LEVEL_3);
            break;
        case SPEED_LEVEL_3:
            setSpeed(SPEED_LEVEL_4);
            break;
        case SPEED_LEVEL_4:
            setSpeed(SPEED_LEVEL_5);
            break;
        default:
            break;
        }
    }

    /**
     * Lowers the level by one step; at level 1 or any unknown level it does nothing.
     */
    void decreaseSpeed(){
        switch(speedLevel){
        case SPEED_LEVEL_2:
            setSpeed(SPEED_LEVEL_1);
            break;
        case SPEED_LEVEL_3:
            setSpeed(SPEED_LEVEL_2);
            break;
        case SPEED_LEVEL_4:
            setSpeed(SPEED_LEVEL_3);
            break;
        case SPEED_LEVEL_5:
            setSpeed(SPEED_LEVEL_4);
            break;
        default:
            break;
        }
    }
    
       /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Looks up the views, adds the banner when ads are on, restores the saved speed and header
        // choice, and wires the click listeners. The setState(STATE_START) call must come last
        // because it uses the buttons and othersView looked up here.
        super.onCreate(savedInstanceState);

        // Keeps the display on during playback; onResume adds the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.matchview);

        largeHeader = (TableLayout) findViewById(R.id.MatchViewLargeHeader);
        smallHeader = (LinearLayout) findViewById(R.id.MatchViewSmallHeader);
        smallMinuteView = (TextView) findViewById(R.id.MatchSmallMinute);
        smallHomeView = (TextView) findViewById(R.id.MatchSmallHeim);
        smallAwayView = (TextView) findViewById(R.id.MatchSmallGast);
        smallScoreView = (TextView) findViewById(R.id.MatchSmallSpielstand);
        matchNameView = (TextView) findViewById(R.id.MatchName);
        homeNameView = (TextView) findViewById(R.id.MatchHeimName);
        awayNameView = (TextView) findViewById(R.id.MatchGastName);
        homeGoalsView = (TextView) findViewById(R.id.MatchHeimTore);
        awayGoalsView = (TextView) findViewById(R.id.MatchGastTore);        
        minuteView = (TextView) findViewById(R.id.MatchMinute);
        reportView = (TextView) findViewById(R.id.MatchSpielbericht);
        scrollView = (ScrollView) findViewById(R.id.MatchScrollView);
        
        othersView = (MatchOthersView)findViewById(R.id.MatchOtherView);
        
        trainerView = (ImageView) findViewById(R.id.MatchTrainer);
        fasterButton = (ImageButton) findViewById(R.id.SchnellerButton);
        slowerButton = (ImageButton) findViewById(R.id.LangsamerButton);
        pauseButton = (ImageButton) findViewById(R.id.PauseButton);
        substitutionButton = (ImageButton) findViewById(R.id.AuswechslungButton);
        
        speedIndicator1 = (ImageView) findViewById(R.id.Speed1);
        speedIndicator2 = (ImageView) findViewById(R.id.Speed2);
        speedIndicator3 = (ImageView) findViewById(R.id.Speed3);
        speedIndicator4 = (ImageView) findViewById(R.id.Speed4);
        speedIndicator5 = (ImageView) findViewById(R.id.Speed5);
        final LinearLayout ll = (LinearLayout) findViewById(R.id.SpielMainLayout);

        // The banner is inserted at index 0 so it sits above the rest of the main layout.
        if (!SeasonManager.getInstance().isLiteVersion()) {
            adView = new AdView(this, AdSize.BANNER, SeasonManager.getInstance().getKey());
            ll.addView(adView, 0);
        }
        
        // The speed is stored as text; parsing goes through Long and is cast to int, and the
        // default is "2". An out-of-range stored value is reset to level 2 by setSpeed.
        setSpeed((int)Long.parseLong(SeasonManager.getInstance().getHelper(this).getSetting("MatchView.Matchspeed", Long.toString(2))));
        setLargeHeader(Boolean.parseBoolean(SeasonManager.getInstance().getHelper(this).getSetting("MatchView.ShowLargeHeader", Boolean.toString(true))));
        
        pauseButton.setOnClickListener(new MatchActionClickListener(this));
        substitutionButton.setOnClickListener(new MatchResetClickListener(this));
        fasterButton.setOnClickListener(new MatchNextClickListener(this));
        slowerButton.setOnClickListener(new MatchSkipClickListener(this));
        largeHeader.setOnClickListener(new MatchStopClickListener(this));
        smallHeader.setOnClickListener(new MatchStartClickListener(this));
        // Gives trainerView an animation background before any state change casts it to
        // AnimationDrawable.
        trainerView.setBackgroundResource(R.anim.gelangw);
        setState(STATE_START);
    }

    /**
     * Back is always consumed. Only once the match is FINISHED does it leave, to the player
     * ratings of the event just played (getEventIndex() - 1).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(currentState == STATE_FINISHED)
                openPlayerRatings();
            return true; // prevent default key behaviour
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Leaving the screen pauses a running match; in any other state setState ignores the
        // request.
        setState(STATE_PAUSED);
    }
    
    @Override
    public void onResume(){
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // The name views are limited to half the visible header's width minus 5 px. Example: a
            // 480 px header gives 235 px per name.
            int maxTextElementWidth = (largeHeader.getVisibility() == View.VISIBLE) ? (largeHeader.getWidth() / 2) - 5 : (smallHeader.getWidth() / 2) - 5;
            homeNameView.setWidth(maxTextElementWidth);
            awayNameView.setWidth(maxTextElementWidth);
            // Kickoff runs only once, when the window first gets focus. It lists both lineups in
            // the report and then starts playback. Regaining focus at HALFTIME resumes play
            // directly.
            if(currentState == STATE_KICKOFF){
                setMood(MOOD_WALKING);

                Vector homeTeam = SeasonManager.getInstance().getCurrentMatch().getSquareA().getUnits();
                if(homeTeam != null){
                    Iterator playerIterator = homeTeam.iterator();
                    while(playerIterator.hasNext()){
                        Integer playerId = (Integer) playerIterator.next();
                        // Only players whose getLineupSpot() is below 33 are listed, each as flag,
                        // name and position.
                        if(SeasonManager.getInstance().getDatabase().getPlayer(playerId.shortValue()).getLineupSpot() < 33){
                            String playerText = SeasonManager.getInstance().getDatabase().getPlayer(playerId.shortValue()).getExtraFlag() + " " + SeasonManager.getInstance().getDatabase().getPlayer(playerId.shortValue()).getName() + "  ";
                            String positionText = GuiHelper.positionName(this, SeasonManager.getInstance().getDatabase().getPlayer(playerId.shortValue()).getCurrentSpotCategory());
        
                            SpannableStringBuilder newTextA = new SpannableStringBuilder(playerText);
                            newTextA.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, -1, null, null), 0, newTextA.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            reportView.append(newTextA);
        
                            SpannableStringBuilder newTextB = new SpannableStringBuilder(positionText);
                            // The position is written two units smaller than the report text and
                            // ends the player's line.
                            newTextB.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, (int)reportView.getTextSize() - 2, null, null), 0, newTextB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            newTextB.append("\n");
                            reportView.append(newTextB);
                        }

                    }
                }

                // An empty line separates the home lineup from the away lineup.
                reportView.append("\n");

                Vector awayTeam = SeasonManager.getInstance().getCurrentMatch().getSquareB().getUnits();
                if(awayTeam != null){
                    Iterator playerIterator = awayTeam.iterator();
                    while(playerIterator.hasNext()){
                        Integer playerId = (Integer) playerIterator.next();
                        if(SeasonManager.getInstance().getDatabase().getPlayer(playerId.shortValue()).getLineupSpot() < 33){
                            String playerText = SeasonManager.getInstance().getDatabase().getPlayer(playerId.shortValue()).getExtraFlag() + " " + SeasonManager.getInstance().getDatabase().getPlayer(playerId.shortValue()).getName() + "  ";
                            String positionText = GuiHelper.positionName(this, SeasonManager.getInstance().getDatabase().getPlayer(playerId.shortValue()).getCurrentSpotCategory());
                
                            SpannableStringBuilder newTextA = new SpannableStringBuilder(playerText);
                            newTextA.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, -1, null, null), 0, newTextA.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            reportView.append(newTextA);
                
                            SpannableStringBuilder newTextB = new SpannableStringBuilder(positionText);
                            newTextB.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, (int)reportView.getTextSize() - 2, null, null), 0, newTextB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            newTextB.append("\n");
                            reportView.append(newTextB);
                        }
                    }
                }
    
                // Entering PLAYING triggers the first advanceMatch step.
                setState(STATE_PLAYING);
            }
            else if(currentState == STATE_HALFTIME)
                setState(STATE_PLAYING);
        }
    }
}
