/*
 * Draws one player's statistics as a 21-row table directly on the canvas. The view height is split
 * into 21 equal rows. Each row prints a localized label at the left margin and a value, an icon or
 * both starting at two thirds of the width. Values come from getters of the Horse passed to the
 * constructor: money goes through GuiHelper.formatThousands, and fitness and morale use icons from
 * GuiHelper. onMeasure sets the size from the measure specs and falls back to scale(1000) when a
 * spec leaves it open.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrora.afmlite.R;
import com.telrora.stats.Horse;

final class SpielerDetailView extends View {

    /**
     * Player whose data is drawn. It is set only by the constructor, and when it is null onDraw
     * paints nothing, not even the background.
     */
    Horse  spieler;

    public SpielerDetailView(Context _context, Horse _spieler) {
        super(_context);
        spieler = _spieler;
    }

    /**
     * A new Paint is created on every draw. Its color, text size and alignment are changed as the
     * rows go, so the order of these set calls decides how later rows look.
     */
    protected final void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if(spieler != null) {

            int startY, posY, textSize;
            // Row height is one twenty-first of the view height, matching rows 0 to 20. A height
            // of 630 px gives a startY of 30.
            startY = getHeight()/21;
            textSize = GuiHelper.toDensityPixels(12);
            // posY is the baseline offset that centers text within a row. With startY 30 and
            // textSize 18, posY = 15 + 9 = 24, so row n's baseline lies at n*30 + 24.
            posY = (int)(((float)startY/2.0f) + ((float)textSize/2.0f));
            paint.setARGB(150,0,0,0);
            // A translucent black rounded backdrop, inset 3 px on every side, is drawn first so
            // all text lands on top of it.
            canvas.drawRoundRect(new RectF(3,3,getWidth()-3,getHeight()-3), GuiHelper.scale(5), GuiHelper.scale(5), paint);
            paint.setARGB(255,255,255,255);
            paint.setTextSize(textSize + 1);
            paint.setTextSize(textSize);
            // Labels start scale(10) from the left edge. Values start at (width*2)/3.
            canvas.drawText(getContext().getString(R.string.Alter), GuiHelper.scale(10), 0*startY + posY, paint);
            canvas.drawText(""+(int)(spieler.getAge()), (getWidth()*2)/3, 0*startY + posY, paint);

            canvas.drawText(getContext().getString(R.string.Verein), GuiHelper.scale(10), 1*startY + posY, paint);
            // The club name is colored only when the current club is not a computer team. The
            // color is reset to white right after, so later rows stay white.
            if(!spieler.currentClub().isAutoBalance()) {
                paint.setColor(GuiHelper.resultColor(true));
            } else {
                paint.setColor(Color.WHITE);
            }
            canvas.drawText(spieler.currentClub().getName(), (getWidth()*2)/3, 1*startY + posY, paint);
            paint.setColor(Color.WHITE);

            canvas.drawText(getContext().getString(R.string.Marktwert), GuiHelper.scale(10), 2*startY + posY, paint);
            // drawBitmap takes the top edge while drawText takes the baseline, so icons are raised
            // by about scale(13) to sit on their text row. The other icon rows use the same kind
            // of offset.
            canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), (getWidth()*2)/3, 2*startY + posY - GuiHelper.scale(13), paint);
            // The amount starts scale(18) to the right of the money icon so the two do not
            // overlap.
            canvas.drawText(GuiHelper.formatThousands(spieler.getMarketValue()), (getWidth()*2)/3 + GuiHelper.scale(18), 2*startY + posY, paint);
            canvas.drawText(getContext().getString(R.string.Gehalt), GuiHelper.scale(10), 3*startY + posY, paint);
            canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), (getWidth()*2)/3, 3*startY + posY - GuiHelper.scale(13), paint);
            canvas.drawText(GuiHelper.formatThousands(spieler.getSalary()), (getWidth()*2)/3 + GuiHelper.scale(18), 3*startY + posY, paint);

            canvas.drawText(getContext().getString(R.string.Spiele), GuiHelper.scale(10), 4*startY + posY, paint);
            canvas.drawText(""+(int)(spieler.getGames()), (getWidth()*2)/3, 4*startY + posY, paint);
            canvas.drawText(getContext().getString(R.string.Spielegesamt), GuiHelper.scale(10), 5*startY + posY, paint);
            canvas.drawText(""+(int)(spieler.getTotalGames()), (getWidth()*2)/3, 5*startY + posY, paint);
            canvas.drawText(getContext().getString(R.string.Tore), GuiHelper.scale(10), 6*startY + posY, paint);
            canvas.drawText(""+(int)(spieler.getGoals()), (getWidth()*2)/3, 6*startY + posY, paint);
            canvas.drawText(getContext().getString(R.string.Toregesamt), GuiHelper.scale(10), 7*startY + posY, paint);
            canvas.drawText(""+(int)(spieler.getTotalGoals()), (getWidth()*2)/3, 7*startY + posY, paint);
            canvas.drawText(getContext().getString(R.string.Vorlagen), GuiHelper.scale(10), 8*startY + posY, paint);
            canvas.drawText(""+(int)(spieler.getAssists()), (getWidth()*2)/3, 8*startY + posY, paint);
            canvas.drawText(getContext().getString(R.string.Vorlagengesamt), GuiHelper.scale(10), 9*startY + posY, paint);
            canvas.drawText(""+(int)(spieler.getTotalAssists()), (getWidth()*2)/3, 9*startY + posY, paint);

            canvas.drawText(getContext().getString(R.string.Notendurchschnitt), GuiHelper.scale(10), 10*startY + posY, paint);
            String gradeString;
            // A player with zero games shows "-", which avoids dividing by zero games.
            if(spieler.getGames() == 0) {
                gradeString = "-";
            } else {
                // The average grade is rounded to one decimal. A gradeSum of 23 over 10 games
                // gives 230 / 10 = 23.0, which rounds to 23, and 23 / 10.0f = 2.3.
                gradeString = "" + (Math.round(10.0f*(spieler.getGradeSum()) / spieler.getGames()) / 10.0f);
            }
            canvas.drawText(gradeString, (getWidth()*2)/3, 10*startY + posY, paint);

            canvas.drawText(getContext().getString(R.string.Mannschaftsteil), GuiHelper.scale(10), 11*startY + posY, paint);

            // A square box of scale(15) whose bottom edge sits on the row's baseline; it holds the
            // position label.
            RectF rf = new RectF((getWidth()*2)/3, 11*startY + posY - GuiHelper.scale(15), (getWidth()*2)/3 + GuiHelper.scale(15), 11*startY + posY);
            paint.setColor(Color.argb(150, 0, 0, 0));
            canvas.drawRoundRect(rf, 2, 2, paint);
            paint.setColor(Color.WHITE);
            // Size 15 and center alignment apply only to the position label, centered scale(7)
            // into the box. Both are reset right after, so the remaining rows go back to size 12
            // and left alignment.
            paint.setTextSize(GuiHelper.toDensityPixels(15));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(GuiHelper.positionShortName(getContext(), (int)(spieler.getPosition())), (getWidth()*2)/3 + GuiHelper.scale(7), 11*startY + posY - GuiHelper.scale(2), paint);
            paint.setTextSize(GuiHelper.toDensityPixels(12));
            paint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText(getContext().getString(R.string.Fitness), GuiHelper.scale(10), 12*startY + posY, paint);
            canvas.drawBitmap(GuiHelper.fitnessIcon(getContext(),spieler.getFitness()), (getWidth()*2)/3, 12*startY + posY - GuiHelper.scale(14), paint);
            canvas.drawText(getContext().getString(R.string.Moral), GuiHelper.scale(10), 13*startY + posY, paint);
            canvas.drawBitmap(GuiHelper.moraleIcon(getContext(), spieler.getMorale()), (getWidth()*2)/3, 13*startY + posY - GuiHelper.scale(14), paint);
            canvas.drawText(getContext().getString(R.string.Verletzt), GuiHelper.scale(10), 14*startY + posY, paint);
            // With recovery above zero, the row shows the number of weeks and R.drawable.verletzt
            // scale(16) to the right of the value column. Otherwise it shows the R.string.Nein
            // text.
            if(spieler.getRecovery() > 0) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.verletzt), (getWidth()*2)/3 + GuiHelper.scale(16), 14*startY + posY - GuiHelper.scale(12), paint);
                canvas.drawText(""+(int)(spieler.getRecovery())+" "+getContext().getString(R.string.Wochen), (getWidth()*2)/3, 14*startY + posY, paint);
            } else {
                canvas.drawText(getContext().getString(R.string.Nein), (getWidth()*2)/3, 14*startY + posY, paint);
            }
            // Rows 15 to 17 show yellow cards 1 to 3, labelled with the league, cup and European
            // match strings. The R.drawable.gelbekarte icon appears only when the count is above
            // zero.
            canvas.drawText(getContext().getString(R.string.GelbeKarten) + " " + getContext().getString(R.string.Ligaspiel), GuiHelper.scale(10), 15*startY + posY, paint);
            if(spieler.getYellowCards1() > 0) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gelbekarte), (getWidth()*2)/3 + GuiHelper.scale(16), 15*startY + posY - GuiHelper.scale(12), paint);
            }
            canvas.drawText(""+(int)(spieler.getYellowCards1()), (getWidth()*2)/3, 15*startY + posY, paint);
            canvas.drawText(getContext().getString(R.string.GelbeKarten) + " " + getContext().getString(R.string.Pokalspiel), GuiHelper.scale(10), 16*startY + posY, paint);
            if(spieler.getYellowCards2() > 0) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gelbekarte), (getWidth()*2)/3 + GuiHelper.scale(16), 16*startY + posY - GuiHelper.scale(12), paint);
            }
            canvas.drawText(""+(int)(spieler.getYellowCards2()), (getWidth()*2)/3, 16*startY + posY, paint);
            canvas.drawText(getContext().getString(R.string.GelbeKarten) + " " + getContext().getString(R.string.Europapokalspiel), GuiHelper.scale(10), 17*startY + posY, paint);
            if(spieler.getYellowCards3() > 0) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gelbekarte), (getWidth()*2)/3 + GuiHelper.scale(16), 17*startY + posY - GuiHelper.scale(12), paint);
            }
            canvas.drawText(""+(int)(spieler.getYellowCards3()), (getWidth()*2)/3, 17*startY + posY, paint);
            // Rows 18 to 20 do the same for suspensions 1 to 3, using R.drawable.rotekarte.
            canvas.drawText(getContext().getString(R.string.Sperre) + " " + getContext().getString(R.string.Ligaspiel), GuiHelper.scale(10), 18*startY + posY, paint);
            if(spieler.getSuspension1() > 0) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.rotekarte), (getWidth()*2)/3 + GuiHelper.scale(16), 18*startY + posY - GuiHelper.scale(12), paint);
            }
            canvas.drawText(""+(int)(spieler.getSuspension1()), (getWidth()*2)/3, 18*startY + posY, paint);
            canvas.drawText(getContext().getString(R.string.Sperre) + " " + getContext().getString(R.string.Pokalspiel), GuiHelper.scale(10), 19*startY + posY, paint);
            if(spieler.getSuspension2() > 0) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.rotekarte), (getWidth()*2)/3 + GuiHelper.scale(16), 19*startY + posY - GuiHelper.scale(12), paint);
            }
            canvas.drawText(""+(int)(spieler.getSuspension2()), (getWidth()*2)/3, 19*startY + posY, paint);
            canvas.drawText(getContext().getString(R.string.Sperre) + " " + getContext().getString(R.string.Europapokalspiel), GuiHelper.scale(10), 20*startY + posY, paint);
            if(spieler.getSuspension3() > 0) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.rotekarte), (getWidth()*2)/3 + GuiHelper.scale(16), 20*startY + posY - GuiHelper.scale(12), paint);
            }
            canvas.drawText(""+(int)(spieler.getSuspension3()), (getWidth()*2)/3, 20*startY + posY, paint);
            paint.setColor(Color.BLACK);
        }
    }

    /**
     * Width and height are chosen the same way. An EXACTLY spec is used as given, AT_MOST is
     * capped at scale(1000), and UNSPECIFIED takes scale(1000). For example, AT_MOST 800 with
     * scale(1000) at 1500 gives 800.
     */
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSizeSpec = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY)
        {
            widthSize = widthSizeSpec;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(GuiHelper.scale(1000), widthSizeSpec);
        } else {
            widthSize = GuiHelper.scale(1000);
        }

        // the height is derived from the height spec
        int heightSize;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSizeSpec = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY)
        {
            heightSize = heightSizeSpec;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(GuiHelper.scale(1000), heightSizeSpec);
        } else {
            heightSize = GuiHelper.scale(1000);
        }

        // The measured height sets the row height in onDraw, since startY is the height divided by
        // 21.
        setMeasuredDimension(widthSize, heightSize);
    }
}
