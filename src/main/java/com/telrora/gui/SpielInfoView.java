/*
 * Builds a styled text report of one match inside a TextView. setSpiel stores the match and calls
 * refresh, which appends, in order: a header naming the competition and round, each team's name
 * colored through GuiHelper.resultColor followed by an italic line of that team's players grouped
 * by position, and one line per qualifying move with the running score. refresh never clears
 * earlier text, so each setSpiel call appends another full report after whatever the view already
 * shows. Player names are looked up in the database held by SeasonManager's singleton.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Horse;
import com.telrora.stats.Move;
import com.telrora.stats.Pair;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Shows the report of a played match: the competition and round, both teams
 * with their rated players grouped by position, and the list of goals.
 */
final class SpielInfoView extends TextView {

	/**
	 * Match being shown. It is null until setSpiel is called, and while it is null refresh only
	 * sets the text color and background.
	 */
	Pair spiel;

    public SpielInfoView(Context context) {
    	super(context);
    	// Runs while spiel is still null, so only the white text color and the grey background are
    	// applied here.
    	refresh();
    }

    private void refresh() {
    	setTextColor(Color.WHITE);
    	setBackgroundResource(R.drawable.bg_grey);
    	
    	if(spiel != null) {
        	SpannableStringBuilder ssb;
     	    // Kind 1 prints the stage as a whole number before the matchday string, so stage 7.0
     	    // gives the league string, then "7. ", then the matchday string. Kinds 2 and 3 pass
     	    // the stage to GuiHelper.roundName. Any other kind shows only the unknown string.
     	    switch (spiel.getKind()) {
            	case 1:
             	    ssb = new SpannableStringBuilder(getContext().getString(R.string.Ligaspiel) + " " + (int)(spiel.getStage()) + ". " + getContext().getString(R.string.Spieltag));
             	    break;
            	case 2:
             	    ssb = new SpannableStringBuilder(getContext().getString(R.string.Pokalspiel) + " " + GuiHelper.roundName(getContext(), spiel.getStage()));
             	    break;
            	case 3:
             	    ssb = new SpannableStringBuilder(getContext().getString(R.string.Europapokalspiel) + " " + GuiHelper.roundName(getContext(), spiel.getStage()));
             	    break;
                default:
             	    ssb = new SpannableStringBuilder(getContext().getString(R.string.Unbekannt));
             	    break;
     	    }
    		ssb.setSpan(new android.text.style.TextAppearanceSpan(null, android.graphics.Typeface.NORMAL, GuiHelper.scale(16), null, null), 0, ssb.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    		ssb.append("\n");
        	append(ssb);
        	
    		// A lone newline at scaled size 5 forms a narrow gap between the size-16 header and
    		// the first team's name.
    		ssb = new SpannableStringBuilder("\n");
    		ssb.setSpan(new android.text.style.TextAppearanceSpan(null, android.graphics.Typeface.NORMAL, GuiHelper.scale(5), null, null), 0, ssb.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        	append(ssb);
        	
        	ssb = new SpannableStringBuilder(spiel.getSquareA().getName());
    		ssb.setSpan(new android.text.style.TextAppearanceSpan(null, android.graphics.Typeface.NORMAL, GuiHelper.scale(14), null, null), 0, ssb.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        	// resultColor gets true for a team whose isAutoBalance is false, so the two kinds of
        	// team are told apart by color.
        	ssb.setSpan(new android.text.style.ForegroundColorSpan(GuiHelper.resultColor(!spiel.getSquareA().isAutoBalance())), 0, ssb.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        	ssb.append("\n");
        	append(ssb);
        	
        	// rated players of the team, grouped by position
        	Vector<Vector<String>> xx = new Vector<Vector<String>>();
        	// One bucket for each position from 1 to 4. A player with any other position, or whose id
        	// finds no Horse, is left out.
        	xx.add(new Vector<String>());xx.add(new Vector<String>());xx.add(new Vector<String>());xx.add(new Vector<String>());
            // getWeightMap(true) feeds the first team's list and getWeightMap(false) the second.
            // Each entry maps a player id to the value printed in parentheses after the name.
            for (Map.Entry<Integer, Float> entry : (Set<Map.Entry<Integer, Float>>) spiel.getWeightMap(true).entrySet()) {
            	Integer num = entry.getKey();
            	Float   weight = entry.getValue();
            	// The Integer key is narrowed to short before the database lookup.
            	Horse h = SeasonManager.getInstance().getDatabase().getPlayer(num.shortValue());
            	if(h != null) {
            		switch(h.getPosition()) {
	            		case 1: xx.get(0).add(h.getName() + " (" + weight + ")"); break;
	            		case 2: xx.get(1).add(h.getName() + " (" + weight + ")"); break;
	            		case 3: xx.get(2).add(h.getName() + " (" + weight + ")"); break;
	            		case 4: xx.get(3).add(h.getName() + " (" + weight + ")"); break;
            		}
            	}
            }
            // Names are joined with ", " within a position and " - " between positions. With
            // buckets [A (1.5)], [], [B (2.0), C (3.0)], [] the loop builds "A (1.5) -  - B (2.0),
            // C (3.0) -  - ". The final trim removes one trailing " - ", leaving "A (1.5) -  - B
            // (2.0), C (3.0) - ".
            String str1 = "";
            for(Vector<String> v : xx) {
            	for(String str : v) { 
            		str1 += (str + ", ");
            	}
            	if(str1.endsWith(", ")) {
            		str1 = str1.substring(0, str1.length()-2);
            	}
            	str1 += " - ";
            }
            if(str1.endsWith(" - ")) {
            	str1 = str1.substring(0, str1.length()-3);
            }
    		ssb = new SpannableStringBuilder(str1);
    		ssb.setSpan(new android.text.style.TextAppearanceSpan(null, android.graphics.Typeface.ITALIC, GuiHelper.scale(12), null, null), 0, ssb.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        	append(ssb);
        	// Two newlines here, against one after the second team's list, leave a blank line
        	// between the teams. Each goal line then starts with its own newline.
        	append("\n\n");
        	
        	ssb = new SpannableStringBuilder(spiel.getSquareB().getName());
    		ssb.setSpan(new android.text.style.TextAppearanceSpan(null, android.graphics.Typeface.NORMAL, GuiHelper.scale(14), null, null), 0, ssb.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        	ssb.setSpan(new android.text.style.ForegroundColorSpan(GuiHelper.resultColor(!spiel.getSquareB().isAutoBalance())), 0, ssb.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        	ssb.append("\n");
        	append(ssb);
        	
        	xx = new Vector<Vector<String>>();
        	xx.add(new Vector<String>());xx.add(new Vector<String>());xx.add(new Vector<String>());xx.add(new Vector<String>());
            // Same grouping as for the first team, rebuilt from fresh buckets for the second
            // team's map.
            for (Map.Entry<Integer, Float> entry : (Set<Map.Entry<Integer, Float>>) spiel.getWeightMap(false).entrySet()) {
            	Integer num = entry.getKey();
            	Float   weight = entry.getValue();
            	Horse h = SeasonManager.getInstance().getDatabase().getPlayer(num.shortValue());
            	if(h != null) {
            		switch(h.getPosition()) {
	            		case 1: xx.get(0).add(h.getName() + " (" + weight + ")"); break;
	            		case 2: xx.get(1).add(h.getName() + " (" + weight + ")"); break;
	            		case 3: xx.get(2).add(h.getName() + " (" + weight + ")"); break;
	            		case 4: xx.get(3).add(h.getName() + " (" + weight + ")"); break;
            		}
            	}
            }
            str1 = "";
            for(Vector<String> v : xx) {
            	for(String str : v) {
            		str1 += (str + ", ");
            	}
            	if(str1.endsWith(", ")) {
            		str1 = str1.substring(0, str1.length()-2);
            	}
            	str1 += " - ";
            }
            if(str1.endsWith(" - ")) {
            	str1 = str1.substring(0, str1.length()-3);
            }
    		ssb = new SpannableStringBuilder(str1);
    		ssb.setSpan(new android.text.style.TextAppearanceSpan(null, android.graphics.Typeface.ITALIC, GuiHelper.scale(12), null, null), 0, ssb.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        	append(ssb);
        	append("\n");

        	// running score, one line per goal
        	short draw1 = 0;
        	// draw1 counts flagged moves and draw2 all others, so each line shows the score as it
        	// stood after that goal.
        	short draw2 = 0;
    		for(Move m : (Vector<Move>) spiel.getEdges()) {
    			// Only moves whose to field equals 4 produce a line. All other moves leave both
    			// counters unchanged.
    			if(m.to == 4) {
    				str1 = "\n";
    				if(m.flagged) {
    					draw1++;
    				} else {
    					draw2++;
    				}
    				// A count above 10 gets a leading space, so 11 prints as " 11" while 10 prints
    				// as "10".
    				if(draw1 > 10) {
    					str1 += " ";
    				}
    				str1 += draw1;
	    			str1 += ":";
	    			if(draw2 > 10) {
	    				str1 += " ";
	    			}
	    			str1 += draw2;
	    			str1 += "\t";

	    			// The move's weight field is used as the scorer's player id. When no player
	    			// matches, the name is left out but the parenthesis still follows.
	    			Horse hm = SeasonManager.getInstance().getDatabase().getPlayer(m.weight);
	    			if(hm != null) {
	    				str1 += hm.getName();
	    			}
	    			str1 += " (";
	    			// from is printed as a whole number followed by a dot, then ", " and the kind
	    			// of goal. For example, from 23 with turn 97 gives "(23., " plus the
	    			// R.string.FeldtorPerKopf text and ")".
	    			str1 += ((int)(m.from));
	    			str1 += ".";
	            	str1 += ", ";

 	            	// Turn codes 92 to 100 each select one string resource. Any other code adds
 	            	// nothing, which gives "(23., )".
 	            	switch(m.turn) {
	            		case 92: str1 += getResources().getString(R.string.Foulelfmeter);break;
	            		case 93: str1 += getResources().getString(R.string.Handelfmeter);break;
	            		case 94: str1 += getResources().getString(R.string.TorNachEcke);break;
	            		case 95: str1 += getResources().getString(R.string.DirekterFreistoss);break;
	            		case 96: str1 += getResources().getString(R.string.TorNachFreistoss);break;
	            		case 97: str1 += getResources().getString(R.string.FeldtorPerKopf);break;
	            		case 98: str1 += getResources().getString(R.string.FeldtorSchwacherFuss);break;
	            		case 99: str1 += getResources().getString(R.string.FeldtorStarkerFuss);break;
	            		case 100: str1 += getResources().getString(R.string.Eigentor);break;
 	            	}
	    			str1 += ")";
	    			

			    	ssb = new SpannableStringBuilder(str1);
			    	// A line is bold when the goal belongs to a non-computer team. A flagged move
			    	// counts for the first team, any other move for the second.
			    	if((m.flagged && !spiel.getSquareA().isAutoBalance()) || (!m.flagged && !spiel.getSquareB().isAutoBalance())) {
			    		ssb.setSpan(new android.text.style.TextAppearanceSpan(null, android.graphics.Typeface.BOLD, GuiHelper.scale(12), null, null), 0, ssb.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			    	} else {
			    		ssb.setSpan(new android.text.style.TextAppearanceSpan(null, android.graphics.Typeface.NORMAL, GuiHelper.scale(12), null, null), 0, ssb.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			    	}
			    	append(ssb);
    			}
    		}

    	}
    }

    /**
     * Replaces the match and appends its report through refresh. Passing null appends nothing.
     */
    public final void setSpiel(Pair p) {
    	spiel = p;
    	refresh();
    }
}
