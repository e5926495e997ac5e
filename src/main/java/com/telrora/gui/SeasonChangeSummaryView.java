/*
 * Draws the season-change summary panel from a ClubData: a title row, then labelled groups whose
 * values come from the ClubData getters. Any value that ends with the name of coach 0's current
 * player is drawn in the positive result colour. The height is split into 12 equal rows, and a
 * counter moves down one row per line, with separators above each labelled group. Red game-over
 * notices follow for each of isSuspended, isInjured and isRetired that is true. Nothing at all is
 * drawn while no table is set.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;

final class SeasonChangeSummaryView extends View {
	/**
	 * Stays null until setTable; onDraw draws nothing while it is null.
	 */
	private ClubData table = null;
	
	public SeasonChangeSummaryView(Context context) {
		super(context);
	}

	/**
	 * Does not invalidate, so new data shows on the next draw.
	 */
	public final void setTable(ClubData table) {
		this.table = table;
	}
	
    @Override 
    protected final void onDraw(Canvas canvas) { 
        Paint paint = new Paint(); 
       paint.setAntiAlias(true); 
       
       if(table != null) {
    	   int hstep = getHeight()/12;
    	   int fontSize = GuiHelper.toDensityPixels(12);
    	   // Example: with a height of 600, hstep is 50; if fontSize is 18, textOffset is (int)(25
    	   // + 9) = 34, so row 1 has its separator at y 50 and its text baseline at y 84.
    	   int textOffset = (int)(hstep/2.0f + fontSize/2.0f);
    	   int counter = 0;
    	   
    	   // Eintraege, die auf diesen Namen enden, werden hervorgehoben
    	   String userName = SeasonManager.getInstance().getDatabase().findCoach((short)0).getCurrentPlayer().getName();
    	   
			paint.setARGB(150, 0, 0, 0);			
			// The backdrop is a half-transparent black rounded rectangle inset 3 px from every
			// edge.
			canvas.drawRoundRect(new RectF(3,3, getWidth()-3,getHeight()-3), GuiHelper.scale(5), GuiHelper.scale(5), paint);
			
    	   paint.setARGB(255, 255, 255, 255);
    	   paint.setTextSize(fontSize+1);
    	   // The title sits in row 0, one pixel larger than the row text.
    	   canvas.drawText(this.getContext().getString(R.string.Saisonwechsel), GuiHelper.scale(10), counter*hstep+textOffset, paint);
    	   paint.setTextSize(fontSize);    	   
    	   paint.setColor(Color.WHITE);
    	   counter++;    	   
    	   canvas.drawLine(GuiHelper.scale(4), counter*hstep, this.getWidth()-GuiHelper.scale(4), counter*hstep, paint);
    	   canvas.drawText(this.getContext().getString(R.string.Meister), GuiHelper.scale(10), counter*hstep+textOffset, paint);
    	   // This is a suffix match, so any value that ends with the user's name is highlighted.
    	   if(table.getName().endsWith(userName))
    		   paint.setColor(GuiHelper.resultColor(true));
    	   else
    		   paint.setColor(Color.WHITE);
    	   canvas.drawText(table.getName(), 2*getWidth()/3, counter*hstep+textOffset, paint);
    	   // Colour goes back to white after each value, so the next label and separator are not
    	   // tinted.
    	   paint.setColor(Color.WHITE);
    	   counter++;    	   
    	   canvas.drawLine(GuiHelper.scale(4), counter*hstep, this.getWidth()-GuiHelper.scale(4), counter*hstep, paint);
    	   // The Aufsteiger group spans rows 2 to 4 (getStadium, getCoach, getSponsor) under one
    	   // label and one separator.
    	   canvas.drawText(this.getContext().getString(R.string.Aufsteiger), GuiHelper.scale(10), counter*hstep+textOffset, paint);
    	   if(table.getStadium().endsWith(userName))
    		   paint.setColor(GuiHelper.resultColor(true));
    	   else
    		   paint.setColor(Color.WHITE);
    	   canvas.drawText(table.getStadium(), 2*getWidth()/3, counter*hstep+textOffset, paint);
    	   paint.setColor(Color.WHITE);
    	   counter++;    	   
    	   if(table.getCoach().endsWith(userName))
    		   paint.setColor(GuiHelper.resultColor(true));
    	   else
    		   paint.setColor(Color.WHITE);
    	   canvas.drawText(table.getCoach(), 2*getWidth()/3, counter*hstep+textOffset, paint);
    	   paint.setColor(Color.WHITE);
    	   counter++;
    	   if(table.getSponsor().endsWith(userName))
    		   paint.setColor(GuiHelper.resultColor(true));
    	   else
    		   paint.setColor(Color.WHITE);
    	   canvas.drawText(table.getSponsor(), 2*getWidth()/3, counter*hstep+textOffset, paint);
    	   paint.setColor(Color.WHITE);
    	   counter++;     	   
    	   canvas.drawLine(GuiHelper.scale(4), counter*hstep, this.getWidth()-GuiHelper.scale(4), counter*hstep, paint);
    	   // The Absteiger group likewise spans rows 5 to 7 (getPresident, getManager, getKit)
    	   // under one label.
    	   canvas.drawText(this.getContext().getString(R.string.Absteiger), GuiHelper.scale(10), counter*hstep+textOffset, paint);
    	   if(table.getPresident().endsWith(userName))
    		   paint.setColor(GuiHelper.resultColor(true));
    	   else
    		   paint.setColor(Color.WHITE);
    	   canvas.drawText(table.getPresident(), 2*getWidth()/3, counter*hstep+textOffset, paint);
    	   paint.setColor(Color.WHITE);
    	   counter++;
    	   if(table.getManager().endsWith(userName))
    		   paint.setColor(GuiHelper.resultColor(true));
    	   else
    		   paint.setColor(Color.WHITE);
    	   canvas.drawText(table.getManager(), 2*getWidth()/3, counter*hstep+textOffset, paint);
    	   paint.setColor(Color.WHITE);
    	   counter++;
    	   if(table.getKit().endsWith(userName))
    		   paint.setColor(GuiHelper.resultColor(true));
    	   else
    		   paint.setColor(Color.WHITE);
    	   canvas.drawText(table.getKit(), 2*getWidth()/3, counter*hstep+textOffset, paint);
    	   paint.setColor(Color.WHITE);
    	   counter++;    	   
    	   canvas.drawLine(GuiHelper.scale(4), counter*hstep, this.getWidth()-GuiHelper.scale(4), counter*hstep, paint);
    	   // Cup winner and European cup winner each take a single row, 8 and 9.
    	   canvas.drawText(this.getContext().getString(R.string.Pokalsieger), GuiHelper.scale(10), counter*hstep+textOffset, paint);
    	   if(table.getLeague().endsWith(userName))
    		   paint.setColor(GuiHelper.resultColor(true));
    	   else
    		   paint.setColor(Color.WHITE);
    	   canvas.drawText(table.getLeague(), 2*getWidth()/3, counter*hstep+textOffset, paint);
    	   paint.setColor(Color.WHITE);
    	   counter++;    	   
    	   canvas.drawLine(GuiHelper.scale(4), counter*hstep, this.getWidth()-GuiHelper.scale(4), counter*hstep, paint);
    	   canvas.drawText(this.getContext().getString(R.string.EuroPokalsieger), GuiHelper.scale(10), counter*hstep+textOffset, paint);
    	   if(table.getCountry().endsWith(userName))
    		   paint.setColor(GuiHelper.resultColor(true));
    	   else
    		   paint.setColor(Color.WHITE);
    	   canvas.drawText(table.getCountry(), 2*getWidth()/3, counter*hstep+textOffset, paint);
    	   paint.setColor(Color.WHITE);
    	   counter++;    	   
    	   // This separator closes the table at row 10; each notice below takes the next row only
    	   // when its flag is set.
    	   canvas.drawLine(GuiHelper.scale(4), counter*hstep, this.getWidth()-GuiHelper.scale(4), counter*hstep, paint);
    	   // Example: with only isRetired set, its notice lands in row 10.
    	   if(table.isSuspended()) {
    		   paint.setColor(Color.RED);
    		   canvas.drawText(this.getContext().getString(R.string.GameOverDownstairs), GuiHelper.scale(10), counter*hstep+textOffset, paint);
    		   counter++;
    	   }
    	   if(table.isInjured()) {
    		   paint.setColor(Color.RED);
    		   canvas.drawText(this.getContext().getString(R.string.GameOverNoMoney), GuiHelper.scale(10), counter*hstep+textOffset, paint);
    		   counter++;
    	   }
    	   if(table.isRetired()) {
    		   paint.setColor(Color.RED);
    		   canvas.drawText(this.getContext().getString(R.string.GameOverLiteEnd), GuiHelper.scale(10), counter*hstep+textOffset, paint);
    	   }
       }
    } 

    @Override 
    protected final void onMeasure(int widthspec, int heightspec) { 
         // The preferred size is 1000 scaled units each way, cut down by the parent's limits.
         int preferredWidth = GuiHelper.scale(1000); 
         int widthMode = MeasureSpec.getMode(widthspec); 
         int widthSize = MeasureSpec.getSize(widthspec); 
         
         if (widthMode == MeasureSpec.EXACTLY) { 
              preferredWidth = widthSize; 
         } 
         else if (widthMode == MeasureSpec.AT_MOST) { 
              preferredWidth = Math.min(preferredWidth, widthSize); 
         } 
         
         // Hoehe wird ebenfalls aus der Breitenvorgabe bestimmt
         int preferredHeight = GuiHelper.scale(1000);
         // Example: with widthspec EXACTLY 480 the view measures 480 by 480 whatever heightspec
         // says, since heightspec is never read.
         int heightMode = MeasureSpec.getMode(widthspec); 
         int heightSize = MeasureSpec.getSize(widthspec); 
         
         if (heightMode == MeasureSpec.EXACTLY) { 
              preferredHeight = heightSize; 
         } 
         else if (heightMode == MeasureSpec.AT_MOST) { 
              // With AT_MOST the smaller of scale(1000) and the offered size wins; with
              // UNSPECIFIED the full scale(1000) stays.
              preferredHeight = Math.min(preferredHeight, heightSize); 
         } 
         
         setMeasuredDimension(preferredWidth, preferredHeight); 
    } 	
}
