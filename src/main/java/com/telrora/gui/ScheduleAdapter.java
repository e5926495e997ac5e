/*
 * Feeds a ListView with the schedule of the current player, one row per entry of a map keyed by
 * list position. The constructor takes the map from coach 0's current player, the own club id from
 * the career, and the id to highlight from the next fixture. getView builds each row from a
 * recycled or newly inflated layout and fills a competition icon, a competition line, a coloured
 * pairing line, a score line and a win/draw/loss icon. Entries of kind 4 show only the competition
 * of their slot, which is looked up by position in the database.
 */
package com.telrora.gui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.GameSession;
import com.telrora.stats.Pair;

import java.util.HashMap;

/**
 * List adapter view for league match schedule
 */
final class ScheduleAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Keys are boxed Integer positions; getCount returns the size and getItem looks each position
	 * up directly, so rows only find entries when the keys run from 0 to size-1.
	 */
	HashMap schedule;
	
	/**
	 * -1 means unset; getView compares both ids against getOwnerId of each side.
	 */
	short teamId = -1;
	short highlightedTeamId = -1;
	
/////////////////////
// create instance //
/////////////////////
public ScheduleAdapter(Context context)
{
    this.context = context;
    
    // get matches as HashMap
    schedule = SeasonManager.getInstance().getDatabase().findCoach((short) 0).getCurrentPlayer().buildSlotMap();
    
    GameSession career = SeasonManager.getInstance().getCareer();
    teamId = career.getCurrentPlayerId();
    
    // The highlight (the next opponent) takes Square A's id if A isAutoBalance, and otherwise
    // Square B's id without checking B.
    Pair nextMatch = SeasonManager.getInstance().findNextFixture(career);
    // With no next fixture, or one of kind 4, highlightedTeamId stays -1.
    if (nextMatch != null && nextMatch.getKind() != 4)
    {
    	if (nextMatch.getSquareA().isAutoBalance())
    	{
    		highlightedTeamId = nextMatch.getSquareA().getOwnerId();
    	}
    	else
    	{
    		highlightedTeamId = nextMatch.getSquareB().getOwnerId();
    	}
    }
    
    return;
}

/////////////////////////
// get number of items //
/////////////////////////
@Override
public final int getCount()
{
	return schedule.size();
}

/////////////////////////
// get specified item  //
/////////////////////////
@Override
public final Object getItem(int position)
{
	// A position with no key returns null, and getView then returns the row view without changing
	// it.
	return schedule.get(new Integer(position));
}

////////////////////////////
// get id of a found item //
////////////////////////////
@Override
public final long getItemId(int position)
{
    return (long) position;
}

/////////////////////////
// build the list view //
/////////////////////////
@Override
public final View getView(int position, View convertView, ViewGroup parent)
{
	View view = convertView;
	// Rows are recycled: an existing convertView is refilled, and otherwise the row layout is
	// inflated without a parent.
	if (view == null)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.spielplanrow, null);
	}
	
	Pair actual = (Pair) getItem(position);

	if (actual != null) 
	{
    	ImageView iconImage = (ImageView) view.findViewById(R.id.SpielplanRowIcon);
    	TextView zeile1 = (TextView) view.findViewById(R.id.SpielplanRowZeile1);
    	TextView zeile2 = (TextView) view.findViewById(R.id.SpielplanRowZeile2);
    	TextView zeile3 = (TextView) view.findViewById(R.id.SpielplanRowZeile3);
    	ImageView winLoseImage = (ImageView) view.findViewById(R.id.SpielplanRowWinLose);
    	
    	// variables
    	int menuIcon;
    	String firstRowText = "";
    	SpannableStringBuilder secondRowText = new SpannableStringBuilder();
    	String thirdRowText = "";
    	int detailsIcon;
    	
    	if (actual.getKind() == 4)
    	{
    		// Kind 4 entries take their competition from the database slot at this list position,
    		// not from the Pair, and show no teams, no score and the empty details icon.
    		switch(SeasonManager.getInstance().getDatabase().getSlot((short) position))
    		{
    			case 1:
    				firstRowText = context.getString(R.string.Ligaspiel);
    				menuIcon = R.drawable.button_ligapokal;
    				thirdRowText = "";
    				detailsIcon = R.drawable.button_none;
    				break;
    			case 2:
    				firstRowText = context.getString(R.string.Pokalspiel);
    				menuIcon = R.drawable.button_pokal;
    				thirdRowText = "";
    				detailsIcon = R.drawable.button_none;
    				break;
    			case 3:
    				firstRowText = context.getString(R.string.Europapokalspiel);
    				menuIcon = R.drawable.button_europokal;
    				thirdRowText = "";
    				detailsIcon = R.drawable.button_none;
    				break;
    			default:
    				firstRowText = "";
    	    		menuIcon = R.drawable.button_ligapokal;
    	    		thirdRowText = "";
    	    		detailsIcon = R.drawable.button_none;
    				break;
    		}
    	}
    	else
    	{
	    	switch(actual.getKind())
	    	{
	    		case 1:
	    			firstRowText = context.getString(R.string.Ligaspiel) + " " + actual.getStage() + ". " + context.getString(R.string.Spieltag);
	        		menuIcon = R.drawable.button_ligapokal;
	    			break;
	    		case 2:
	    			firstRowText = context.getString(R.string.Pokalspiel) + " " + GuiHelper.roundName(context, actual.getStage());
	        		menuIcon = R.drawable.button_pokal;
	    			break;
	    		case 3:
	    			firstRowText = context.getString(R.string.Europapokalspiel) + " " + GuiHelper.roundName(context, actual.getStage());
	        		menuIcon = R.drawable.button_europokal;
	    			break;
	    		default:
	    			firstRowText = "";
	        		menuIcon = R.drawable.button_ligapokal;
	    			break;
	    	}

	    	secondRowText.append(actual.getSquareA().getName());
	    	// teamId is checked first, so a side that matches both ids gets resultColor(true).
	    	if (actual.getSquareA().getOwnerId() == teamId)
	    	{
	    		// The span covers only Square A's name; its exclusive end keeps the " - " appended
	    		// next uncoloured.
	    		secondRowText.setSpan(new ForegroundColorSpan(GuiHelper.resultColor(true)), 0, secondRowText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	}
	    	else if (actual.getSquareA().getOwnerId() == highlightedTeamId)
	    	{
	    		secondRowText.setSpan(new ForegroundColorSpan(GuiHelper.resultColor(false)), 0, secondRowText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	}
	    	
	    	secondRowText.append(" - ");
	    	
	    	// Start of Square B's name: for "Alpha - Beta", A's span runs from 0 to 5 and B's from
	    	// 8 to 12.
	    	int secondLength = secondRowText.length();
	    	secondRowText.append(actual.getSquareB().getName());
	    	if (actual.getSquareB().getOwnerId() == teamId)
	    	{
	    		secondRowText.setSpan(new ForegroundColorSpan(GuiHelper.resultColor(true)), secondLength, secondRowText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	}
	    	else if (actual.getSquareB().getOwnerId() == highlightedTeamId)
	    	{
	    		secondRowText.setSpan(new ForegroundColorSpan(GuiHelper.resultColor(false)), secondLength, secondRowText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	}
	    	
	    	if (actual.isMatched())
	    	{
	    		thirdRowText = "";
	    		// A score under 10 gets a leading space so one- and two-digit scores take the same
	    		// width; for 3 and 12 only the 3 gets a space.
	    		if (actual.getDx() < 10)
	    		{
	    			thirdRowText += " ";
	    		}
	    		thirdRowText += actual.getDx();
	    		thirdRowText += " : ";
	    		if (actual.getDy() < 10)
	    		{
	    			thirdRowText += " ";
	    		}
	    		thirdRowText += actual.getDy();
	    		
	    		if (actual != null && actual.getKind() != 4)
		    	{
			    	// If Square A isAutoBalance, a greater Dy gives icon_gut; otherwise a greater Dx
			    	// does. Equal values give icon_mittel.
			    	if (actual.getSquareA().isAutoBalance())
			    	{
			    		if (actual.getDy() > actual.getDx())
			    		{
			    			detailsIcon = R.drawable.icon_gut;
			    		}
			    		else if (actual.getDy() < actual.getDx())
			    		{
			    			detailsIcon = R.drawable.icon_schlecht;
			    		}
			    		else
			    		{
			    			detailsIcon = R.drawable.icon_mittel;
			    		}
			    	}
			    	else
			    	{
			    		if (actual.getDy() < actual.getDx())
			    		{
			    			detailsIcon = R.drawable.icon_gut;
			    		}
			    		else if (actual.getDy() > actual.getDx())
			    		{
			    			detailsIcon = R.drawable.icon_schlecht;
			    		}
			    		else
			    		{
			    			detailsIcon = R.drawable.icon_mittel;
			    		}
			    	}
		    	}
		    	else
		    	{
		    		detailsIcon = R.drawable.button_none;
		    	}
	    	}
	    	else
	    	{
	    		// Unplayed fixtures show the empty details icon and keep the empty third row.
	    		detailsIcon = R.drawable.button_none;
	    	}
    	}

    	// All five widgets are set on every filled row, so a recycled view keeps no value from its
    	// earlier position.
    	iconImage.setImageResource(menuIcon);
    	zeile1.setText(firstRowText);
    	zeile2.setText(secondRowText);
    	zeile3.setText(thirdRowText);
    	winLoseImage.setImageResource(detailsIcon);
    }

    return view;
}

}

//END OF FILE
