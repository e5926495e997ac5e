/*
 * Keeps the pitch spots as FieldPositions whose pixel centres come from percentages of
 * AufstellungView.benchX and benchY, and looks them up by nearest distance or by number.
 * initPositions reads benchX and benchY at the moment it runs and the pixels are never recomputed,
 * so those sizes must be final first. findNearest also stores its result as the current selection.
 * onDraw paints a translucent circle and rounded rectangle in a view sized from the shared card
 * cell.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Iterator;
import java.util.Vector;

final class PositionPickerView extends View {

	/**
	 * Raw Vector of FieldPosition; it stays empty until initPositions runs, and both lookups
	 * return null before then.
	 */
	private Vector positions = new Vector();
	private FieldPosition selected = null;
	
	public PositionPickerView(Context context) {
		super(context);
	}
	
	// Prozentangaben in Pixel umrechnen
	private static int[] toPixels(int x, int y) {
		int[] result = new int[2];
		// Example: with benchX 400 and benchY 600, toPixels(30, 75) gives (120, 450); the int cast
		// drops any fraction.
		result[0] = (int)((double)AufstellungView.benchX*x/100.0);
		result[1] = (int)((double)AufstellungView.benchY*y/100.0);
		return result;
	}
	
	public final FieldPosition findNearest(int x, int y, int maxDistance) {
		Iterator it = positions.iterator();
		FieldPosition min = null;
		// The start value of one million pixels lets the first spot replace it; on an empty list
		// min stays null.
		double distance = 1000000; 
		
		while(it.hasNext()) {
			FieldPosition current = (FieldPosition) it.next();
			double curDist;			
			// Strict less-than keeps the earlier spot on a tie, so list order decides between
			// equal distances.
			if( (curDist = current.distanceTo(x, y)) < distance) {
				min = current;
				distance = curDist;
			}
		}	
		
		// A nearest spot beyond maxDistance counts as no hit and clears the previous selection.
		// Example: nearest spot 50 px away with maxDistance 40 gives null.
		if(distance>maxDistance) selected = null;
		else selected = min;
		
		return selected;
	}

	/**
	 * Returns the first spot with that number, or null; initPositions gives each number from 1 to
	 * 32 to exactly one spot.
	 */
	public final FieldPosition findByNumber(short number) {
		Iterator it = positions.iterator();
		while(it.hasNext()) {
			FieldPosition current = (FieldPosition) it.next();
			if(current.getNumber() == number)
				return current;
		}
		return null;
	}

	public final void initPositions() {
		// Clearing first makes a repeated call rebuild the 32 spots instead of adding duplicates.
		positions.clear();
		
		// Spot 1 stands alone at the bottom centre. The others sit in columns at x = 10, 30, 50,
		// 70 and 90 percent, with rows 5 percent apart: numbers 2 to 11 at y 75 to 80, and 12 to
		// 26 at y 45 to 55. Numbers 27 to 32 use only the x = 30 to 70 columns at y 20 to 25.
		positions.add(new FieldPosition(toPixels(50,95), (short)1));
		positions.add(new FieldPosition(toPixels(10,80), (short)2));
		positions.add(new FieldPosition(toPixels(10,75), (short)7));
		positions.add(new FieldPosition(toPixels(30,80), (short)4));
		positions.add(new FieldPosition(toPixels(30,75), (short)9));
		positions.add(new FieldPosition(toPixels(50,80), (short)5));
		positions.add(new FieldPosition(toPixels(50,75), (short)10));
		positions.add(new FieldPosition(toPixels(70,80), (short)6));
		positions.add(new FieldPosition(toPixels(70,75), (short)11));
		positions.add(new FieldPosition(toPixels(90,80), (short)3));
		positions.add(new FieldPosition(toPixels(90,75), (short)8));
		positions.add(new FieldPosition(toPixels(10,55), (short)22));
		positions.add(new FieldPosition(toPixels(10,50), (short)12));
		positions.add(new FieldPosition(toPixels(10,45), (short)17));		
		positions.add(new FieldPosition(toPixels(30,55), (short)23));
		positions.add(new FieldPosition(toPixels(30,50), (short)13));
		positions.add(new FieldPosition(toPixels(30,45), (short)18));		
		positions.add(new FieldPosition(toPixels(50,55), (short)25));
		positions.add(new FieldPosition(toPixels(50,50), (short)15));
		positions.add(new FieldPosition(toPixels(50,45), (short)20));		
		positions.add(new FieldPosition(toPixels(70,55), (short)24));
		positions.add(new FieldPosition(toPixels(70,50), (short)14));
		positions.add(new FieldPosition(toPixels(70,45), (short)19));		
		positions.add(new FieldPosition(toPixels(90,55), (short)26));
		positions.add(new FieldPosition(toPixels(90,50), (short)16));
		positions.add(new FieldPosition(toPixels(90,45), (short)21));		
		positions.add(new FieldPosition(toPixels(30,25), (short)30));
		positions.add(new FieldPosition(toPixels(30,20), (short)27));
		positions.add(new FieldPosition(toPixels(50,25), (short)31));
		positions.add(new FieldPosition(toPixels(50,20), (short)28));
		positions.add(new FieldPosition(toPixels(70,25), (short)32));
		positions.add(new FieldPosition(toPixels(70,20), (short)29));

	}

    @Override 
    protected final void onDraw(Canvas canvas) { 
       // Paint state carries across the calls below, so style and colour are set again before each
       // shape.
       Paint paint = new Paint(); 
       paint.setAntiAlias(true); 
       
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(150,250, 250, 250));
		// The circle is centred and its radius is half the width minus a small margin; the outline
		// below reuses the same circle with a 2-pixel stroke.
		canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, this.getWidth()/2 - GuiHelper.scale(2), paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.argb(200,250, 250, 250));
		canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, this.getWidth()/2 - GuiHelper.scale(2), paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(200, 250, 250, 250));
		// The inner rounded rectangle is inset by 10 scaled units at the top and left and by 11 at
		// the right and bottom.
		canvas.drawRoundRect(new RectF(GuiHelper.scale(10),GuiHelper.scale(10), this.getWidth()-GuiHelper.scale(11), this.getHeight()-GuiHelper.scale(11)), 5, 5, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.argb(250, 250, 250, 250));		

    } 

    @Override 
    protected final void onMeasure(int widthSpec, int heightSpec) { 
        // The picker is 30 scaled units wider and 20 taller than one player card.
        setMeasuredDimension(AufstellungView.cellWidth + GuiHelper.scale(30), AufstellungView.cellHeight + GuiHelper.scale(20)); 
    } 	
}
