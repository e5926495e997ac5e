/*
 * Draws one player card for the lineup screen: a shirt showing getExtraFlag, a type-factor value,
 * the position abbreviation, fitness and morale icons, at most one status icon, and an overlay
 * when the player cannot be placed. The card always measures the shared AufstellungView cell size,
 * and setPosition places it through RelativeLayout margins. setHighlight puts a hovered position
 * number in place of getLineupSpot() for the type-factor and group-colour checks, and
 * setActive(false) clears that highlight again. Neither setter redraws, so a change shows on the
 * next onDraw.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrora.afmlite.R;
import com.telrora.stats.Horse;

// Viewklasse fuer die Spielerkarten
final class PlayerCardView extends View {

	private Horse player;
	/**
	 * Passed to getSuspensionOf and getYellowCards; it is 1 only until the constructor sets it.
	 */
	private short position = 1;
	/**
	 * Passed to getYellowCards, and in canBePlaced it decides whether a card built with spot 42 is
	 * blocked.
	 */
	private boolean isHome = false;
	private boolean selected = false;
	/**
	 * -1 means no highlight; any value of 0 or more replaces getLineupSpot() in onDraw.
	 */
	private short highlightNumber = -1;
	private boolean isKeeper = false;
	private boolean specialRole = false;
	
	/**
	 * isKeeper and specialRole are fixed here from getLineupSpot() and are not recomputed later.
	 */
	public PlayerCardView(Context context, Horse source, short position, boolean homeGame) {
		super(context);
		player = source;
		this.position = position;
		this.isHome = homeGame;
		isKeeper = (player.getLineupSpot() == 42);
		specialRole = (player.getLineupSpot() == 33 || player.getLineupSpot() == 41);
	}

	public final Horse getPlayer() {
		return player;
	}
	
	public final void setPosition(int x, int y) {
		// The cast needs the card to be inside a RelativeLayout already; otherwise it throws, or
		// lp is null.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		lp.leftMargin = x;
		lp.topMargin = y;
		// Setting the params again makes the parent lay the card out with the new margins, which
		// put its top-left corner at (x, y).
		this.setLayoutParams(lp);
	}

	public final void setHighlight(FieldPosition position) {
		// A null position clears the highlight back to -1.
		if(position != null)
			highlightNumber = position.getNumber();
		else
			highlightNumber = -1;
	}
	
	/**
	 * Deselecting also drops any highlight, so a later draw falls back to getLineupSpot().
	 */
	public final void setActive(boolean selection) {
		this.selected = selection;
		if(!selection)
			highlightNumber = -1;
	}
	
	public final boolean isSpecialRole() {
		return specialRole;
	}
	
	/**
	 * The last clause reads getLineupSpot() again; while it still equals the value seen at
	 * construction, such cards are blocked only when isHome is set.
	 */
	public final boolean canBePlaced() {
		// Besides the keeper clause, a card is placeable only when both recovery and the
		// suspension for position are zero or less.
		return player.getRecovery() <= 0 
			&& player.getSuspensionOf(position) <= 0
			&& (!isKeeper || !isHome || player.getLineupSpot() != 42);
	}

    @Override 
    protected final void onDraw(Canvas canvas) { 
       // A new Paint is made on each draw, and its style, colour and alpha carry from step to
       // step, so reordering the setter calls changes later shapes.
       Paint paint = new Paint(); 
       paint.setAntiAlias(true); 
       
       // A highlighted spot overrides getLineupSpot() here and in the group check below.
       int typeFactor = (int)player.getTypeFactor(highlightNumber >= 0 ? highlightNumber : player.getLineupSpot());

		paint.setStyle(Paint.Style.FILL);
       // Selected cards get an almost opaque light fill; unselected ones use alpha 0, so nothing
       // visible is painted.
       if(selected)
    	   paint.setColor(Color.argb(200, 250, 250, 250));
       else
    	   paint.setColor(Color.argb(0,200, 200, 200));
       
		canvas.drawRoundRect(new RectF(0,0, this.getWidth()-1,this.getHeight()-1), 5, 5, paint);

       // setColor also set the alpha, which would be 0 for an unselected card; resetting it to 255
       // keeps the shirt bitmap visible.
       paint.setAlpha(255); 
       canvas.drawBitmap(BitmapFactory.decodeResource(this.getContext().getResources(),
   			 R.drawable.trikotmedium), GuiHelper.scale(4), GuiHelper.scale(1), paint);

		// The outline repeats the same rounded rectangle with a 3-pixel stroke, which is also
		// invisible when the card is not selected.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		if(selected)
			paint.setColor(Color.argb(250,220,220,220));
		else
			paint.setColor(Color.argb(0, 220, 220, 220));

		canvas.drawRoundRect(new RectF(0,0, this.getWidth()-1,this.getHeight()-1), 5, 5, paint);

		paint.setAlpha(255); 
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLACK); 
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(GuiHelper.toDensityPixels(17));
        // The shirt number is getExtraFlag() cast to int and centred on the card's width.
        canvas.drawText(""+(int)player.getExtraFlag(), this.getWidth()/2, GuiHelper.scale(19), paint);	
        
        paint.setColor(Color.argb(150,0,0,0));
        // A half-transparent black box across the lower part of the card backs the star, values
        // and icons drawn after it.
        canvas.drawRoundRect(new RectF(GuiHelper.scale(2),this.getHeight()-GuiHelper.scale(27), GuiHelper.scale(38),this.getHeight()-GuiHelper.scale(1)), GuiHelper.scale(2), GuiHelper.scale(2), paint);
        
        paint.setAlpha(255);
        
        canvas.drawBitmap(BitmapFactory.decodeResource(this.getContext().getResources(),
     			 R.drawable.sternsmall), GuiHelper.scale(10), this.getHeight()-GuiHelper.scale(28), paint); 
        
 
        
        paint.setTextSize(GuiHelper.toDensityPixels(12));
        paint.setTextAlign(Paint.Align.CENTER);
        
        // Red marks a spot (the highlighted one or else the current one) that falls outside the
        // player's position group; white is used otherwise.
        if(!GuiHelper.matchesPositionGroup(highlightNumber >= 0 ? highlightNumber : player.getLineupSpot(), player.getPosition()))
        	paint.setColor(Color.argb(255, 255, 0, 0));
        else
        	paint.setColor(Color.argb(255, 255, 255, 255));
        canvas.drawText(""+typeFactor, GuiHelper.scale(7), this.getHeight()-GuiHelper.scale(17), paint);
        
        paint.setColor(Color.WHITE);
        paint.setTextSize(GuiHelper.toDensityPixels(12));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(GuiHelper.positionShortName(getContext(), player.getPosition()), this.getWidth()-GuiHelper.scale(9), this.getHeight()-GuiHelper.scale(17), paint);
 
        
        // Fitness icon at bottom left, morale icon at bottom right, with the status icon centred
        // between them.
        canvas.drawBitmap(GuiHelper.fitnessIcon(this.getContext(), player.getFitness()), 
        		GuiHelper.scale(2), this.getHeight()-GuiHelper.scale(16), paint);
        
        canvas.drawBitmap(GuiHelper.moraleIcon(this.getContext(), player.getMorale()), 
        		this.getWidth()-GuiHelper.scale(16), this.getHeight()-GuiHelper.scale(16), paint);

        // Only one status icon is shown, in this order: recovery, then suspension, then yellow cards.
        if(player.getRecovery() > 0) 
        	canvas.drawBitmap(BitmapFactory.decodeResource(this.getContext().getResources(),
        			R.drawable.verletzt), this.getWidth()/2-GuiHelper.scale(14)/2, this.getHeight()-GuiHelper.scale(16), paint);
        else if(player.getSuspensionOf(position) > 0) 
        	canvas.drawBitmap(BitmapFactory.decodeResource(this.getContext().getResources(),
        			R.drawable.rotekarte), this.getWidth()/2-GuiHelper.scale(14)/2, this.getHeight()-GuiHelper.scale(16), paint);
        else if(player.getYellowCards(position, isHome) > 0) {
        	canvas.drawBitmap(BitmapFactory.decodeResource(this.getContext().getResources(),
        			R.drawable.gelbekarte), this.getWidth()/2-GuiHelper.scale(14)/2, this.getHeight()-GuiHelper.scale(16), paint);
        	// getYellowCards is called again for the count, and a number is printed only from two
        	// cards up, so a single card shows just the icon.
        	short count = player.getYellowCards(position, isHome);
        	if(count > 1) {
        		paint.setStrokeWidth(1);
        		paint.setStyle(Paint.Style.FILL_AND_STROKE);
        		paint.setTextSize(GuiHelper.toDensityPixels(10));
                paint.setTextAlign(Paint.Align.CENTER);
        		paint.setColor(Color.argb(250,100,100,0));
        		canvas.drawText(""+count, this.getWidth()/2, this.getHeight() - GuiHelper.scale(5), paint);	
        	}
        }


        // Drawn last at the top-left corner, so the overlay lies over everything else on a card
        // that cannot be placed.
        if(!canBePlaced())
        	canvas.drawBitmap(BitmapFactory.decodeResource(this.getContext().getResources(),
        			R.drawable.nichtmoeglich), 0,0, paint);
    } 

    @Override 
    protected final void onMeasure(int widthspec, int heightspec) { 
        
        // The fixed size ignores the parent's specs, so FieldPosition.getLeft and getTop, which
        // subtract half of cellWidth, centre a card on its spot.
        setMeasuredDimension(AufstellungView.cellWidth, AufstellungView.cellHeight); 
    } 	
}
