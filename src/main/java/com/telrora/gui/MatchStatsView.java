/*
 * Draws the statistics of one fixture as a table on a rounded, translucent panel. A header row
 * holds both club names, and eight rows below it each hold a label and one value per club.
 * setMatch stores the fixture and requests a redraw; when no fixture is set, onDraw draws nothing.
 * onMeasure fixes the height at scale(150), and onDraw splits that height into ten rows, of which
 * the header and the eight statistic rows use the first nine.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrora.afmlite.R;
import com.telrora.stats.Pair;

final class MatchStatsView extends View
{
	/**
	 * Fixture to show; null leaves the view blank.
	 */
	Pair match;
	
////////////////
// CONSTRUCTOR//
////////////////
public MatchStatsView(Context context)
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
public final void setMatch(Pair match)
{
	this.match = match;
	invalidate();
	return;
}

@Override
protected final void onDraw(Canvas canvas)
{
	Paint paint = new Paint();
	paint.setAntiAlias(true);
	
	if (match != null)
	{
		// sizes for visualization
		int lineHeight = getHeight()/10;
		// lineHeight above always divides the height by ten: at 300 px each row is 30 px, and row
		// r has its baseline at 30*r + baseDistance, where baseDistance is half a row plus half of
		// baseTextSize.
		int baseTextSize = GuiHelper.toDensityPixels(12);
		int baseDistance = (int) ((lineHeight/2F) + baseTextSize/2F);

		// global background
		paint.setARGB(150, 0, 0, 0);
		canvas.drawRoundRect(new RectF(3, 3, getWidth()-3, getHeight()-3), GuiHelper.scale(5), GuiHelper.scale(5), paint);

		// teams
		paint.setARGB(255, 255, 255, 255);
		paint.setTextSize(baseTextSize + 1);
		paint.setTextAlign(Paint.Align.CENTER);
		
		// home team
		paint.setColor(GuiHelper.resultColor(!match.getSquareA().isAutoBalance()));
		// Each name is centred on the x of its value column, at half and three quarters of the
		// width plus scale(10). The colour comes from isAutoBalance, so the two names can differ.
		canvas.drawText(match.getSquareA().getName(), getWidth()/2 + GuiHelper.scale(10), baseDistance, paint);
		
		// guest team
		paint.setColor(GuiHelper.resultColor(!match.getSquareB().isAutoBalance()));
		// At width 800 the guest name is centred on 600 + scale(10), against 400 + scale(10) for
		// the home name.
		canvas.drawText(match.getSquareB().getName(), getWidth()*3/4 + GuiHelper.scale(10), baseDistance, paint);
		
		// lines
		paint.setARGB(255, 255, 255, 255);
		// Alignment goes back to LEFT before the rows, so each value starts at the x its club name
		// is centred on rather than being centred under it.
		paint.setTextAlign(Paint.Align.LEFT);
		// The separator sits 3 px below the header row, at y = lineHeight + 3.
		canvas.drawLine(4, lineHeight + 3, getWidth()-4, lineHeight + 3, paint);
		paint.setTextSize(baseTextSize);
		// 1 goals
		canvas.drawText(getContext().getString(R.string.Tore), GuiHelper.scale(10), lineHeight*1+baseDistance, paint);

		// Each statistic is truncated to int before printing; the first value of a row sits in
		// Square A's column and the second in Square B's.
		canvas.drawText(""+(int) match.getDx(), getWidth()/2 + GuiHelper.scale(10), lineHeight*1+baseDistance, paint);
		canvas.drawText(""+(int) match.getDy(), getWidth()*3/4 + GuiHelper.scale(10), lineHeight*1+baseDistance, paint);
		// 2 chances
		canvas.drawText(getContext().getString(R.string.Chancen), GuiHelper.scale(10), lineHeight*2+baseDistance, paint);
		canvas.drawText(""+(int) match.getHits(), getWidth()/2 + GuiHelper.scale(10), lineHeight*2+baseDistance, paint);
		canvas.drawText(""+(int) match.getWeight(), getWidth()*3/4 + GuiHelper.scale(10), lineHeight*2+baseDistance, paint);
		// 3 offside trap
		canvas.drawText(getContext().getString(R.string.Abseitsfalle), GuiHelper.scale(10), lineHeight*3+baseDistance, paint);
		// Rows 3 and 8 are percentages, so the truncated value gets " %" appended.
		canvas.drawText((int) match.getMoves() + " %", getWidth()/2 + GuiHelper.scale(10), lineHeight*3+baseDistance, paint);
		canvas.drawText((int) match.getScore() + " %", getWidth()*3/4 + GuiHelper.scale(10), lineHeight*3+baseDistance, paint);
		// 4
		canvas.drawText(getContext().getString(R.string.Ecken), GuiHelper.scale(10), lineHeight*4+baseDistance, paint);
		canvas.drawText(""+(int) match.getPenalty(), getWidth()/2 + GuiHelper.scale(10), lineHeight*4+baseDistance, paint);
		canvas.drawText(""+(int) match.getBonus(), getWidth()*3/4 + GuiHelper.scale(10), lineHeight*4+baseDistance, paint);
		// 5
		canvas.drawText(getContext().getString(R.string.GelbeKarten), GuiHelper.scale(10), lineHeight*5+baseDistance, paint);
		canvas.drawText(""+(int) match.getLives(), getWidth()/2 + GuiHelper.scale(10), lineHeight*5+baseDistance, paint);
		canvas.drawText(""+(int) match.getCombo(), getWidth()*3/4 + GuiHelper.scale(10), lineHeight*5+baseDistance, paint);
		// 6
		canvas.drawText(getContext().getString(R.string.RoteKarten), GuiHelper.scale(10), lineHeight*6+baseDistance, paint);
		canvas.drawText(""+(int) match.getBonusA(), getWidth()/2 + GuiHelper.scale(10), lineHeight*6+baseDistance, paint);
		canvas.drawText(""+(int) match.getRank(), getWidth()*3/4 + GuiHelper.scale(10), lineHeight*6+baseDistance, paint);
		// 7
		canvas.drawText(getContext().getString(R.string.Auswechslungen), GuiHelper.scale(10), lineHeight*7+baseDistance, paint);
		canvas.drawText(""+(int) match.getExtra(), getWidth()/2 + GuiHelper.scale(10), lineHeight*7+baseDistance, paint);
		canvas.drawText(""+(int) match.getTally(), getWidth()*3/4 + GuiHelper.scale(10), lineHeight*7+baseDistance, paint);
		// 8
		canvas.drawText(getContext().getString(R.string.Zweikampfwerte), GuiHelper.scale(10), lineHeight*8+baseDistance, paint);
		canvas.drawText((int) match.getCost() + " %", getWidth()/2 + GuiHelper.scale(10), lineHeight*8+baseDistance, paint);
		canvas.drawText((int) match.getLevel() + " %", getWidth()*3/4 + GuiHelper.scale(10), lineHeight*8+baseDistance, paint);
	}
	
	return;
}

@Override
protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
{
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
	
	// Width follows the spec as in the other views; height ignores heightMeasureSpec and is always
	// scale(150).
	setMeasuredDimension(xMeasuredSize, GuiHelper.scale(150));
	return;
}

}

//END OF FILE
