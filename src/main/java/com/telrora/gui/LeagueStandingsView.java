/*
 * Draws the current career's league table as one custom view: a header row, then one row per
 * ranked squad with an arrow, rank, name, goals, difference and points. The constructor resolves
 * the stage once and keeps its ranked list and player count. onDraw splits the height into
 * rowCount + 1 equal rows and draws every row at counter * rowHeight + textOffset. onMeasure
 * defaults to a large scaled size, limited by the parent's spec.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Squad;
import com.telrora.stats.Stage;

import java.util.Iterator;
import java.util.Vector;

final class LeagueStandingsView extends View {
    int rowCount;
    Vector items;

    public LeagueStandingsView(Context context) {
        super(context);

        // Coach 0's current player id selects a club, and that club's home id selects the stage.
        // If any lookup in this chain returns null, the chained call throws a
        // NullPointerException.
        short leagueId = SeasonManager.getInstance().getDatabase().getClub(SeasonManager.getInstance().getDatabase().findCoach((short) 0).getCurrentPlayerId()).getHomeId();
        Stage stage = SeasonManager.getInstance().getDatabase().findStage(leagueId);

        items = stage.getRankedPlayers();
        // rowCount, not the size of items, sets the row height in onDraw.
        rowCount = stage.getPlayerCount();
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        int rowHeight = 0;
        int textHeight = 0;
        // vertikale Textposition innerhalb einer Zeile
        int textOffset = 0;

        Paint paint = new Paint();

        paint.setAntiAlias(true);

        if (items != null) {
            // One extra row is kept for the header. A height of 380 with 18 squads gives 380 / 19
            // = 20 pixels per row.
            rowHeight = getHeight() / (rowCount + 1);
            textHeight = GuiHelper.toDensityPixels(12);
            // The baseline sits half a row plus half a text height down each row. With a 20-pixel
            // row and 12-pixel text that is 10 + 6 = 16.
            textOffset = (int) (rowHeight / 2.0F + textHeight / 2.0F);

            //Hintergrund
            paint.setARGB(150, 0, 0, 0);
            canvas.drawRoundRect(new RectF(3, 3, getWidth() - 3, getHeight() - 3), GuiHelper.scale(5), GuiHelper.scale(5), paint);


            //Spaltenbeschriftung
            paint.setTextSize(textHeight + 1);
            paint.setARGB(255, 255, 255, 255);
            canvas.drawText(getContext().getString(R.string.Mannschaft), GuiHelper.scale(45), textOffset, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            // Numeric columns are centred at fixed offsets from three quarters of the width, and
            // every data row reuses these x positions.
            canvas.drawText(getContext().getString(R.string.Tore), (getWidth() / 4) * 3 - GuiHelper.scale(40), textOffset, paint);
            canvas.drawText(getContext().getString(R.string.Diff), (getWidth() / 4) * 3 + GuiHelper.scale(10), textOffset, paint);
            canvas.drawText(getContext().getString(R.string.KurzPunkte), (getWidth() / 4) * 3 + GuiHelper.scale(50), textOffset, paint);

            //Tabelle
            paint.setTextAlign(Paint.Align.LEFT);


            paint.setStrokeWidth(1.5f);
            // A thicker rule goes under the header row. The stroke returns to 1 for the separators
            // drawn between rows.
            canvas.drawLine(GuiHelper.scale(4), GuiHelper.scale(3) + rowHeight, getWidth() - GuiHelper.scale(4), GuiHelper.scale(3) + rowHeight, paint);
            paint.setStrokeWidth(1f);

            // The league used for the separator rules comes from SeasonManager, apart from the
            // home id used in the constructor.
            short league = SeasonManager.getInstance().getLeague();

            Iterator it = items.iterator();
            int counter = 1;
            while (it.hasNext()) {
                final Squad curSquad = (Squad) it.next();

                // A marker of -1 draws no arrow. Otherwise tableup is drawn when the marker is
                // above the position, tabledown when it is below, and nothing when they are equal.
                if (curSquad.getMarker() != -1) {
                    paint.setARGB(255, 255, 255, 255);
                    if (curSquad.getMarker() > curSquad.getPosition()) {
                        final Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.tableup);
                        canvas.drawBitmap(bm, GuiHelper.scale(4), counter * (rowHeight) + textOffset - GuiHelper.scale(12), paint);
                    } else if (curSquad.getMarker() < curSquad.getPosition()) {
                        final Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.tabledown);
                        canvas.drawBitmap(bm, GuiHelper.scale(4), counter * (rowHeight) + textOffset - GuiHelper.scale(12), paint);
                    }
                }

                // The rank shown is the loop count, not getPosition. The paint is opaque white and
                // left-aligned here on every pass, because it is set so before the loop and reset
                // so at the end of each row.
                canvas.drawText("" + counter,
                        GuiHelper.scale(25), counter * (rowHeight) + textOffset,
                        paint);

                // A squad whose isAutoBalance is false gets the resultColor(true) name colour and
                // the translucent band drawn below.
                if (curSquad.isAutoBalance() == false) {
                    paint.setColor(GuiHelper.resultColor(true));
                } else {
                    paint.setARGB(255, 255, 255, 255);
                }

                canvas.drawText(curSquad.getName(), GuiHelper.scale(45), counter * (rowHeight) + textOffset, paint);

                paint.setARGB(255, 255, 255, 255);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText((int) curSquad.getGoalsFor() + ":" + (int) curSquad.getGoalsAgainst(),
                        (getWidth() / 4) * 3 - GuiHelper.scale(40), counter * (rowHeight)
                        + textOffset, paint
                );
                canvas.drawText((int) curSquad.getGoalDifference() + "",
                        (getWidth() / 4) * 3 + GuiHelper.scale(10), counter * (rowHeight)
                        + textOffset, paint
                );

                canvas.drawText((int) curSquad.getPoints() + "",
                        (getWidth() / 4) * 3 + GuiHelper.scale(50), counter * (rowHeight)
                        + textOffset, paint
                );
                paint.setTextAlign(Paint.Align.LEFT);


                //Trennlinien nach bestimmten Tabellenplätzen
                if (counter == 1 && league == 0
                        || counter == 4 && league == 0
                        || counter == 3 && league != 0
                        || counter == 15) {

                    canvas.drawLine(GuiHelper.scale(4), (counter + 1) * (rowHeight), getWidth() - GuiHelper.scale(4), (counter + 1) * (rowHeight), paint);
                }

                if (curSquad.isAutoBalance() == false) {
                    paint.setARGB(100, 255, 255, 255);
                    // The band runs from half a row above the baseline to a quarter row below it.
                    // Alpha 100 lets the text show through, and the paint then returns to opaque
                    // white.
                    canvas.drawRoundRect(new RectF(GuiHelper.scale(5), (counter - 0.5f) * (rowHeight) + textOffset, getWidth() - GuiHelper.scale(5), (counter + 0.25f) * (rowHeight) + textOffset), 5, 5, paint);
                    paint.setARGB(255, 255, 255, 255);
                }

                counter++;
            }
        }
    }


    // ------------------- size -------------------------------------------------------------


    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Breite aus der Breitenvorgabe, Höhe aus der Höhenvorgabe
        int width = GuiHelper.scale(1000);
        // UNSPECIFIED keeps the scale(1000) default, AT_MOST caps it at the offered size, and
        // EXACTLY takes the offered size as given.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = GuiHelper.scale(1000);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }
}
