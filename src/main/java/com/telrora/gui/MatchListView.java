/*
 * Draws a list of fixtures as one rounded, translucent panel. The panel has a title naming the
 * competition and round of the first fixture, then a Home/Guest/Result header, then one row per
 * fixture with both club names, the score once played, and a light band over any row where at
 * least one club is not auto-balanced. setMatches stores the vector and its size and requests a
 * redraw, and onDraw reads both, so row height follows the size as it was at the last setMatches
 * call. Entries of kind 4 are skipped and take no row.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrora.afmlite.R;
import com.telrora.stats.Pair;

import java.util.Iterator;
import java.util.Vector;

final class MatchListView extends View
{
	/**
	 * onDraw casts every element to Pair, so the vector must hold only Pair objects.
	 */
	Vector matches;
	int matchCount;
	
////////////////
// CONSTRUCTOR//
////////////////
public MatchListView(Context context)
{
	super(context);
	
	return;
}

////////////
// METHODS//
////////////
/**
 * set variable data for view
 */
public final void setMatches(Vector matches)
{
	// The vector must not be null, since size() is called on it straight away.
	this.matches = matches;
	matchCount = this.matches.size();
	invalidate();
	return;
}

@Override
protected final void onDraw(Canvas canvas)
{
	Paint paint = new Paint();
	paint.setAntiAlias(true);
	
	if (matches != null && !matches.isEmpty())
	{
		// sizes for visualization
		int lineHeight = getHeight()/Math.max(matchCount+2, 11);
		// lineHeight above splits the height into matchCount+2 rows for the title, the header and
		// the fixtures, but into no fewer than 11 rows: at height 600, 10 fixtures give 600/12 =
		// 50 and 5 fixtures give 600/11 = 54.
		int baseTextSize = GuiHelper.toDensityPixels(14);
		// Baseline offset that roughly centres text of baseTextSize within a row: with lineHeight
		// 50 and baseTextSize 28 it is 25 + 14 = 39.
		int baseDistance = (int) ((lineHeight/2F) + baseTextSize/2F);

		// current match data
		short kind = ((Pair) matches.firstElement()).getKind();
		// Kind and stage for the title come from the first element only; kind 1 shows the stage as
		// a matchday number, 2 and 3 pass it to GuiHelper.roundName, and any other kind shows the
		// Unbekannt string.
		short stage = ((Pair) matches.firstElement()).getStage();
		
		// global background
		paint.setARGB(150, 0, 0, 0);
		canvas.drawRoundRect(new RectF(3, 3, getWidth()-3, getHeight()-3), GuiHelper.scale(5), GuiHelper.scale(5), paint);

		paint.setTextSize(baseTextSize + 2);
		paint.setARGB(255, 255, 255, 255);
		// title line
		switch(kind)
		{
		case 1:
			canvas.drawText(getContext().getString(R.string.Ligaspiel) + " " + stage + ". " + getContext().getString(R.string.Spieltag), GuiHelper.scale(10), baseDistance, paint);
			break;
		case 2:
			canvas.drawText(getContext().getString(R.string.Pokalspiel) + " " + GuiHelper.roundName(getContext(), stage), GuiHelper.scale(10), baseDistance, paint);
			break;
		case 3:
			canvas.drawText(getContext().getString(R.string.Europapokalspiel) + " " + GuiHelper.roundName(getContext(), stage), GuiHelper.scale(10), baseDistance, paint);
			break;
		default:
			canvas.drawText(getContext().getString(R.string.Unbekannt), GuiHelper.scale(10), baseDistance, paint);
			break;
		}
		
		paint.setTextSize(baseTextSize);
		// headline
		canvas.drawText(getContext().getString(R.string.Heim), GuiHelper.scale(10), lineHeight+baseDistance, paint);
		canvas.drawText(getContext().getString(R.string.Gast), getWidth()/2 - GuiHelper.scale(20), lineHeight+baseDistance, paint);
		canvas.drawText(getContext().getString(R.string.Ergebnis), getWidth() - GuiHelper.scale(80), lineHeight+baseDistance, paint);
		canvas.drawLine(4, lineHeight*2+3, getWidth()-4, lineHeight*2+3, paint);
		
		// display each match
		int matchCount = 1;
		// The local counter declared above starts at 1 and shadows the field; row n has its
		// baseline at lineHeight*(n+1)+baseDistance, so the first fixture lands in the third row,
		// below the title and the header.
		Iterator<Pair> i = matches.iterator();
		while (i.hasNext())
        {
        	Pair actual = i.next();
        	// Kind 4 entries draw nothing and do not advance the counter, so the following rows
        	// move up with no gap.
        	if (actual.getKind() != 4)
        	{
	        	// write teams
	        	if (actual.getSquareA().isAutoBalance() && actual.getSquareB().isAutoBalance())
	        	{
	        		// When both sides are computer clubs, both names are white and the row gets no
	        		// highlight.
	        		paint.setColor(Color.WHITE);
		        	canvas.drawText(actual.getSquareA().getName(), GuiHelper.scale(10), lineHeight*(matchCount+1)+baseDistance, paint);
		        	canvas.drawText(actual.getSquareB().getName(), getWidth()/2 - GuiHelper.scale(20), lineHeight*(matchCount+1)+baseDistance, paint);
	        	}
	        	else
	        	{
		        	// resultColor gets true for a club that is not auto-balanced, so each name is
		        	// coloured by its own flag.
		        	paint.setColor(GuiHelper.resultColor(!actual.getSquareA().isAutoBalance()));
		        	canvas.drawText(actual.getSquareA().getName(), GuiHelper.scale(10), lineHeight*(matchCount+1)+baseDistance, paint);
		        	paint.setColor(GuiHelper.resultColor(!actual.getSquareB().isAutoBalance()));
		        	canvas.drawText(actual.getSquareB().getName(), getWidth()/2 - GuiHelper.scale(20), lineHeight*(matchCount+1)+baseDistance, paint);
		        	paint.setColor(Color.WHITE);
	        	}
	        	
	        	// write result
	        	if (actual.isMatched())
	        	{
	        		paint.setTextAlign(Paint.Align.CENTER);
	        		// The score is truncated to int and centred on width - scale(30); alignment
	        		// returns to LEFT because the name columns draw left-aligned.
	        		canvas.drawText(((int)actual.getDx()) + " : " + ((int)actual.getDy()), getWidth()-GuiHelper.scale(30), lineHeight*(matchCount+1)+baseDistance, paint);
	        		paint.setTextAlign(Paint.Align.LEFT);
	        	}
	        	
	        	// highlight owned match
	        	if (!(actual.getSquareA().isAutoBalance() && actual.getSquareB().isAutoBalance()))
	        	{
	        		paint.setARGB(100, 255, 255, 255);
	        		// The band runs from half a row above the baseline to a quarter row below it:
	        		// with lineHeight 50, baseDistance 39 and counter 1, that is 114 to 151.5
	        		// around baseline 139. It is drawn after the text at alpha 100, so it tints
	        		// over the names.
	        		canvas.drawRoundRect(new RectF(GuiHelper.scale(5), lineHeight*((float)matchCount+0.5F)+baseDistance, getWidth()-GuiHelper.scale(5), lineHeight*((float)matchCount+1.25F)+baseDistance), 5, 5, paint);
	        		paint.setARGB(255, 255, 255, 255);
	        	}
	        	
	        	matchCount++;
        	}
        }
	}
	
	return;
}

@Override
protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
{
	// Width and height follow the same rule: EXACTLY takes the spec size, AT_MOST takes the
	// smaller of the spec and scale(1000), and UNSPECIFIED keeps scale(1000).
	int xMeasuredSize = GuiHelper.scale(1000);
	int xMeasuredMode = MeasureSpec.getMode(widthMeasureSpec);
	int xSpecSize = MeasureSpec.getSize(widthMeasureSpec);
	
	if (xMeasuredMode == MeasureSpec.EXACTLY) {
		// Must be this size
		xMeasuredSize = xSpecSize;
	} else if (xMeasuredMode == MeasureSpec.AT_MOST) {
		// Can't be bigger than...
		xMeasuredSize = Math.min(xMeasuredSize, xSpecSize);
	}
	
	// height follows the height spec
	int yMeasuredSize = GuiHelper.scale(1000);
	int yMeasuredMode = MeasureSpec.getMode(heightMeasureSpec);
	int ySpecSize = MeasureSpec.getSize(heightMeasureSpec);
	
	if (yMeasuredMode == MeasureSpec.EXACTLY) {
		// Must be this size
		yMeasuredSize = ySpecSize;
	} else if (yMeasuredMode == MeasureSpec.AT_MOST) {
		// Can't be bigger than...
		yMeasuredSize = Math.min(yMeasuredSize, ySpecSize);
	}
	
	setMeasuredDimension(xMeasuredSize, yMeasuredSize);
	return;
}

}

//END OF FILE
