/*
 * Draws a translucent rounded panel that lists the other fixtures of the matchday with their
 * scores, split into two columns. setFixtures stores the fixture list and gives each fixture a
 * starting row in a map keyed by the owner id of its A square. setStandings then overwrites those
 * rows by home id, records the matchday and requests a redraw. onDraw walks the fixtures in order
 * and draws a row only for pairs whose squares both have auto-balance set. onMeasure sizes the
 * height from the number of fixtures.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrora.gui.model.StandingRow;
import com.telrora.stats.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MatchOthersView extends View {

	/**
	 * Maps a Short owner id to a StandingRow; onDraw looks rows up by the A square's owner id, so
	 * keys from setFixtures and setStandings must use the same ids.
	 */
	private HashMap rows = new HashMap();
	
	private Vector fixtures = null;
	
	private short matchday = 0;
	
	public MatchOthersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setFixtures(Vector fixtures) {
		this.fixtures = fixtures;
		final Iterator itFixtures = this.fixtures.iterator();
		while(itFixtures.hasNext()) {
			final Pair pair = (Pair)itFixtures.next();
			// One starting row per fixture, built from both squares' names and owner ids with zero
			// goals, so each fixture can be drawn before any standings arrive.
			rows.put(new Short(pair.getSquareA().getOwnerId()), 
					 new StandingRow((short)-99, 
							 		  pair.getSquareA().getName(), 
							 		  pair.getSquareB().getName(),
							 		  pair.getSquareA().getOwnerId(),
							 		  pair.getSquareB().getOwnerId(),
							 		  (short)0,
							 		  (short)0));
		}
	}
	
	public final void setStandings(short matchday, Vector standings) {
		this.matchday = matchday;
		if(standings != null) {
			final Iterator it = standings.iterator();
			while(it.hasNext()) {
				final StandingRow row = (StandingRow)it.next();
				// A standing whose homeId matches a seeded key replaces that row; rows with other
				// ids are added but never drawn.
				rows.put(new Short(row.homeId), row);
			}			
		}
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(150, 0, 0, 0); 
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 
							 GuiHelper.scale(5), GuiHelper.scale(5),
				   			 paint); // Hintergrund
		if(fixtures != null && fixtures.size() > 0 && !rows.isEmpty()) { 
			// Row height: half the fixtures go in each column, so 9 fixtures give 9/2 = 4 rows and
			// h = height / 4; Math.max avoids dividing by zero when there is only one fixture.
			final int h = getHeight() / Math.max(fixtures.size() / 2, 1);
			final int fontSize = GuiHelper.toDensityPixels(10);
			// The baseline sits a quarter font size above the bottom of the first row cell.
			final int yOffset = h - fontSize / 4;
			int y = yOffset;
			int x = GuiHelper.scale(5);
			int i = 0;
			paint.setARGB(255, 255, 255, 255);
			paint.setTextSize(fontSize);
			final Iterator itFixtures = fixtures.iterator();
			while(itFixtures.hasNext()) {
				final Pair pair = (Pair)itFixtures.next();
				if(pair.getSquareA().isAutoBalance() && pair.getSquareB().isAutoBalance()) {
					i++;
					// The threshold counts all fixtures but i counts only drawn pairs; with 8
					// drawn pairs the fifth gives i = 5 > 4, which moves to the right column,
					// resets y and starts i again at 0.
					if(i > this.fixtures.size() / 2) {
						x = getWidth() / 2 + GuiHelper.scale(5);
						y = yOffset;
						i = 0;
					}
					final StandingRow row = (StandingRow)rows.get(pair.getSquareA().getOwnerId());
					if(row != null) {
						paint.setColor(Color.WHITE);
						// Rows changed within the last three matchdays get a faint highlight: with
						// lastUpdate 10 this holds up to matchday 13 and not at 14.
						if(row.lastUpdate + 3 >= matchday) {
							paint.setColor(Color.argb(80, 255, 255, 255));
							canvas.drawRoundRect(new RectF(x - GuiHelper.scale(3), 
								 		  					y - fontSize, 
								 		  					getWidth() / 2 + x - GuiHelper.scale(9), 
								 		  					y + fontSize / 4), 
					   			 		  				 GuiHelper.scale(2), GuiHelper.scale(2),
					   			 		  				 paint);
							paint.setColor(Color.WHITE);
						}					
						paint.setTextAlign(Paint.Align.LEFT);					
						String label = row.homeName + " - " + row.awayName;
						// The label must fit into half the width minus 25 scaled pixels reserved
						// for the score; the first pass cuts names over 10 characters to six plus
						// a dot.
						if(paint.measureText(label) > getWidth() / 2 - GuiHelper.scale(25)) {
							label = row.homeName.length() > 10 ? row.homeName.substring(0, 6) + "." : row.homeName;
							label += " - ";
							label += row.awayName.length() > 10 ? row.awayName.substring(0, 6) + "." : row.awayName;
						}
						// If the label is still too wide, a second pass also cuts names of 7 to 10
						// characters.
						if(paint.measureText(label) > getWidth() / 2 - GuiHelper.scale(25)) {
							label = row.homeName.length() > 6 ? row.homeName.substring(0, 6) + "." : row.homeName;
							label += " - ";
							label += row.awayName.length() > 6 ? row.awayName.substring(0, 6) + "." : row.awayName;
						}
						canvas.drawText(label, x, y, paint);
						paint.setTextAlign(Paint.Align.CENTER);
						// The home goals, colon and away goals are centred 25, 20 and 15 scaled
						// pixels from the right edge of the column.
						canvas.drawText("" + row.homeGoals, getWidth() / 2 + x - GuiHelper.scale(25), y, paint);
						canvas.drawText(":", getWidth() / 2 + x - GuiHelper.scale(20), y, paint);
						canvas.drawText("" + row.awayGoals, getWidth() / 2 + x - GuiHelper.scale(15), y, paint);
					}
					// Position
					y += h;
				}
			}			
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred width is 1000 scaled pixels; an EXACTLY spec replaces it and an AT_MOST
		// spec caps it.
		int width = GuiHelper.scale(1000);
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		if(mode == MeasureSpec.EXACTLY) {
			width = size;
		} else if(mode == MeasureSpec.AT_MOST) {
			width = Math.min(width, size);
		}
		// The height allows half a row more than one column holds: 9 fixtures give (4 + 0.5) × 12
		// dp = 54 dp.
		setMeasuredDimension(width, (int)((fixtures.size() / 2 + 0.5) * GuiHelper.toDensityPixels(12)));
	}
}
