/*
 * Holds one player, an old and a new value, and a list of integer change codes, and turns those
 * codes into coloured lines of text. appendChanges maps each code to a string resource and a
 * colour, appends the text to the caller's builder, and spans just that stretch with the colour.
 * The setters and getters only store and return values; appendChanges reads nothing but the codes.
 * Codes 2 and 9, and any code outside 0 to 10, add no text.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.telrora.afmlite.R;
import com.telrora.stats.Horse;

import java.util.Iterator;
import java.util.Vector;

/**
 * Haelt die Aenderungscodes eines Spielers und gibt sie als farbigen Text aus.
 */

final class SkillChangeTextBuilder {

	private Horse player = null;
	private int oldValue = 0;
	private int newValue = 0;
	/**
	 * Raw Vector of Integer codes; it starts empty, so appendChanges adds nothing until
	 * setChangeCodes is called.
	 */
	private Vector changeCodes = new Vector();
	
	public SkillChangeTextBuilder() {	
	}

	public final Horse getPlayer() {
		return player;
	}
	
	public final void setOldValue(int value) {
		oldValue = value;
	}
	
	public final void appendChanges(Context context, SpannableStringBuilder result) {
		boolean first = true;
		// The first span starts at 0, not at result's current length, so any text already in
		// result also falls under the first code's colour span.
		int start = 0;
		// Both colours are read once per call from GuiHelper.resultColor, for rises (true) and
		// falls (false).
		int upcol = GuiHelper.resultColor(true);
		int downcol = GuiHelper.resultColor(false);
		Iterator it = changeCodes.iterator();
		
		while(it.hasNext())	{
			// Each element is cast to Integer; any other element type throws ClassCastException.
			int code = (Integer)it.next();
			int color = Color.WHITE;
			String text = "";
			// The newline is added before the code is checked, so a skipped code still leaves a
			// line break. Example: codes [0, 2, 4] give up_age, then an empty line, then up_mark.
			if(!first)
				result.append("\n");
			first = false;
			// Mit dem code die zugehörige String-Definition holen...
			switch(code) {
			case 0:
				text = context.getString(R.string.up_age);
				color = upcol;
				break;
			case 1:
				text = context.getString(R.string.down_age);
				color = downcol;
				break;
			case 2:
				/* TEXT NICHT AUSGEBEN!*/
				continue;
			case 3:
				text = context.getString(R.string.down_form);
				color = downcol;
				break;				
			case 4:
				text = context.getString(R.string.up_mark);
				color = upcol;
				break;
			case 5:
				text = context.getString(R.string.down_mark);
				color = downcol;
				break;
			case 6:
				text = context.getString(R.string.up_goals);
				color = upcol;
				break;
			case 7:
				text = context.getString(R.string.down_goals);
				color = downcol;
				break;
			case 8:
				text = context.getString(R.string.up_training);
				color = upcol;
				break;
			case 9: 
				// TEXT NICHT AUSGEBEN!
				continue;
			case 10:
				text = context.getString(R.string.Ruhestand);
				// Retirement is always red, whichever colours resultColor gives.
				color = Color.RED; 
				break;
			default:
				continue;
			}
			
			result.append(text);
			// SPAN_INCLUSIVE_EXCLUSIVE colours text inserted at the span's start but not text
			// appended at its end, so the next line does not take this colour.
			result.setSpan(new ForegroundColorSpan(color), start, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// start moves past this line, so the next code's leading newline falls inside the next
			// code's span.
			start = result.length();
		}
		
	}
	
	public final void setPlayer(Horse player) {
		this.player = player;
	}
	
	public final void setChangeCodes(Vector codes) {
		// Stores the caller's Vector itself, so later changes the caller makes to it show up in
		// appendChanges.
		changeCodes = codes;		
	}

	public final int getOldValue() {
		return oldValue;
	}

	public final void setNewValue(int value) {
		newValue = value;		
	}

	public final int getNewValue() {
		return newValue;
	}
	
	
}
