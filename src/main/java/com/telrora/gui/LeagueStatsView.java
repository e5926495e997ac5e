/*
 * Paints a fixed-layout statistics sheet for coach session 0 straight onto the canvas. It has a
 * finance block with balance, income, expenses and the last bonus, and a records block of best and
 * worst results with their season, matchday and opponent. Three counters follow, then a streak
 * table with home, away and total columns. Each onDraw call looks the session up through
 * SeasonManager, reads figures from the session and its PlayerStats, and places everything on a
 * grid of rows one lineheight tall. A single Paint is reused throughout, so typeface, stroke width
 * and alignment are switched before a piece and put back after it. onMeasure reports a width taken
 * from the measure spec and the fixed height held in the field.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.View;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.GameSession;
import com.telrora.stats.PlayerStats;

final class LeagueStatsView extends View {
	/**
	 * Fixed measured height returned by onMeasure whatever the parent offers; the sheet's last
	 * text row starts 37 line heights down, so rows lying below this height fall outside the
	 * view's measured area.
	 */
	private int height = GuiHelper.scale(750);

	public LeagueStatsView(Context context) {
		super(context);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// A fresh Paint per draw that every step below mutates, so each change of typeface,
		// alignment or stroke width is followed later by a reset to the plain, left-aligned, 1.0
		// state.
		Paint p = new Paint();

		p.setAntiAlias(true);
		// Row pitch: row k spans y from lineheight*k to lineheight*(k+1), and each separator line
		// is drawn along the top edge of a row.
		int lineheight = GuiHelper.scale(18);
		// Worked example for the baseline offset below: with lineheight 18 and textheight 12,
		// basey = (int)(9.0 + 6.0) = 15, so row 4's text baseline sits at 18*4 + 15 = 87.
		int textheight = GuiHelper.toDensityPixels(12);
		// vertical offset that centres the text inside a line
		int basey = (int)(lineheight/2.0f + textheight/2.0f);

		// Opaque white, used for all text and lines below; the colour is not changed again in this
		// method.
		p.setARGB(255, 255, 255, 255);

		p.setTextSize(textheight+1);
		p.setTextSize(textheight);

		// Only session 0 is shown. Its stats are kept current by each matchday's advanceTurn, so
		// every redraw reads the latest values.
		GameSession session = SeasonManager.getInstance().getDatabase().findCoach((short) 0);
		// Records and streaks come from this PlayerStats object, while the finance figures and the
		// three counters near the end are read from the session itself.
		PlayerStats stats = session.getStats();

		p.setTypeface(Typeface.DEFAULT_BOLD);
		// Section title in bold on row 0; the 1.5 stroke rule under it, inset by scale(4), marks a
		// section boundary, while thinner 0.5 rules inset by scale(10) separate entries inside a
		// section.
		canvas.drawText(getContext().getString(R.string.Finanzen), GuiHelper.scale(10), lineheight*0 + basey, p);
		p.setTypeface(Typeface.DEFAULT);
		p.setStrokeWidth(1.5f);
		canvas.drawLine(GuiHelper.scale(4), lineheight*1, getWidth()-GuiHelper.scale(4), lineheight*1, p);
		p.setStrokeWidth(1.0f);
		canvas.drawText(getContext().getString(R.string.Saldo), GuiHelper.scale(10), lineheight*1 + basey, p);
		// The money icon's top is placed scale(13) above the text baseline and the amount starts
		// scale(18) to its right; on a 900 px wide view the balance column is at 900*2/3 = 600,
		// with multiplication before division so no precision is lost.
		canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), getWidth()*2/3, lineheight*1 + basey - GuiHelper.scale(13), p);
		canvas.drawText(GuiHelper.formatThousands(session.getBalance()), getWidth()*2/3 + GuiHelper.scale(18), lineheight*1 + basey, p);
		// Row 2 is left empty as a gap; these headings on row 3 sit at width/2 and width*3/4, and
		// rows 4 and 5 put their amounts at the same x, e.g. 450 and 675 on a 900 px view, so
		// figures line up under them.
		canvas.drawText(getContext().getString(R.string.Einnahmen), getWidth()/2, lineheight*3 + basey, p);
		canvas.drawText(getContext().getString(R.string.Ausgaben), getWidth()*3/4, lineheight*3 + basey, p);
		canvas.drawLine(GuiHelper.scale(4), lineheight*4, getWidth()-GuiHelper.scale(4), lineheight*4, p);
		canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), getWidth()/2, lineheight*4 + basey - GuiHelper.scale(13), p);
		canvas.drawText(GuiHelper.formatThousands(session.getIncome()), getWidth()/2 + GuiHelper.scale(18), lineheight*4 + basey, p);
		canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), getWidth()*3/4, lineheight*4 + basey - GuiHelper.scale(13), p);
		canvas.drawText(GuiHelper.formatThousands(session.getExpenses()), getWidth()*3/4 + GuiHelper.scale(18), lineheight*4 + basey, p);
		canvas.drawText(getContext().getString(R.string.BilanzSonstiges), GuiHelper.scale(10), lineheight*5 + basey, p);
		// a positive balance goes to the income column, a negative one to the expenses column
		if(session.getLastBonus() >= 0) {
			// The test is >= 0, so a zero bonus is drawn in the width/2 column and only a negative
			// value moves to width*3/4; both branches pass the same value to formatThousands, so
			// only the x position differs.
			canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), getWidth()/2, lineheight*5 + basey - GuiHelper.scale(13), p);
			canvas.drawText(GuiHelper.formatThousands(session.getLastBonus()), getWidth()/2 + GuiHelper.scale(18), lineheight*5 + basey, p);
		} else {
			canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), getWidth()*3/4, lineheight*5 + basey - GuiHelper.scale(13), p);
			canvas.drawText(GuiHelper.formatThousands(session.getLastBonus()), getWidth()*3/4 + GuiHelper.scale(18), lineheight*5 + basey, p);
		}

		// Closes the finance block; this rule starts row 6 and the records title follows on row 7.
		canvas.drawLine(GuiHelper.scale(4), lineheight*6, getWidth()-GuiHelper.scale(4), lineheight*6, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText(getContext().getString(R.string.Rekorde), GuiHelper.scale(10), lineheight*7 + basey, p);
		p.setTypeface(Typeface.DEFAULT);
		p.setStrokeWidth(1.5f);
		canvas.drawLine(GuiHelper.scale(4), lineheight*8, getWidth()-GuiHelper.scale(4), lineheight*8, p);
		p.setStrokeWidth(1.0f);
		// Each record uses two rows: the label with its score right-aligned at width - scale(10)
		// on row k, then season, matchday and opponent on row k+1 at x = scale(20), width/3 and
		// width*2/3; the next record starts at k+2 after a thin rule.
		canvas.drawText(getContext().getString(R.string.HoechsterHeimSieg), GuiHelper.scale(10), lineheight*8 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		// Right alignment makes x the end of the string, so scores of different lengths share one
		// right margin; alignment and typeface are reset right after, otherwise the detail row
		// would end at its x values instead of starting there.
		p.setTextAlign(Align.RIGHT);
		// Score shown as "for : against", e.g. 5 and 1 give "5 : 1"; the casts make each number
		// print as a whole number in the concatenation.
		canvas.drawText(""+ (int)stats.getBestHomeWinFor() + " : " + (int)stats.getBestHomeWinAgainst(), getWidth()-GuiHelper.scale(10), lineheight*8 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		// The round number is followed by ". " and the localized season label, so round 3 reads
		// "3. " plus that label.
		canvas.drawText(""+ (int)stats.getBestHomeWinRound() + ". " + getContext().getString(R.string.Saison), GuiHelper.scale(20), lineheight*9 + basey, p);
		canvas.drawText(""+ (int)stats.getBestHomeWinMatch() + ". " + getContext().getString(R.string.Spieltag), getWidth()/3, lineheight*9 + basey, p);
		canvas.drawText(stats.getBestHomeWinOpponent(), getWidth()*2/3, lineheight*9 + basey, p);
		p.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.scale(10), lineheight*10, getWidth()-GuiHelper.scale(10), lineheight*10, p);
		p.setStrokeWidth(1.0f);
		// Same two-row layout as the home-win record, here on rows 10 and 11.
		canvas.drawText(getContext().getString(R.string.HoechsterAuswaertsSieg), GuiHelper.scale(10), lineheight*10 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getBestAwayWinFor() + " : " + (int)stats.getBestAwayWinAgainst(), getWidth()-GuiHelper.scale(10), lineheight*10 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		canvas.drawText(""+ (int)stats.getBestAwayWinRound() + ". " + getContext().getString(R.string.Saison), GuiHelper.scale(20), lineheight*11 + basey, p);
		canvas.drawText(""+ (int)stats.getBestAwayWinMatch() + ". " + getContext().getString(R.string.Spieltag), getWidth()/3, lineheight*11 + basey, p);
		canvas.drawText(stats.getBestAwayWinOpponent(), getWidth()*2/3, lineheight*11 + basey, p);
		p.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.scale(10), lineheight*12, getWidth()-GuiHelper.scale(10), lineheight*12, p);
		p.setStrokeWidth(1.0f);
		// Same layout again on rows 12 and 13, then the last scored record on rows 14 and 15.
		canvas.drawText(getContext().getString(R.string.HoechsteHeimNiederlage), GuiHelper.scale(10), lineheight*12 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getWorstHomeLossFor() + " : " + (int)stats.getWorstHomeLossAgainst(), getWidth()-GuiHelper.scale(10), lineheight*12 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		canvas.drawText(""+ (int)stats.getWorstHomeLossRound() + ". " + getContext().getString(R.string.Saison), GuiHelper.scale(20), lineheight*13 + basey, p);
		canvas.drawText(""+ (int)stats.getWorstHomeLossMatch() + ". " + getContext().getString(R.string.Spieltag), getWidth()/3, lineheight*13 + basey, p);
		canvas.drawText(stats.getWorstHomeLossOpponent(), getWidth()*2/3, lineheight*13 + basey, p);
		p.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.scale(10), lineheight*14, getWidth()-GuiHelper.scale(10), lineheight*14, p);
		p.setStrokeWidth(1.0f);
		canvas.drawText(getContext().getString(R.string.HoechsteAuswaertsNiederlage), GuiHelper.scale(10), lineheight*14 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getWorstAwayLossFor() + " : " + (int)stats.getWorstAwayLossAgainst(), getWidth()-GuiHelper.scale(10), lineheight*14 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		canvas.drawText(""+ (int)stats.getWorstAwayLossRound() + ". " + getContext().getString(R.string.Saison), GuiHelper.scale(20), lineheight*15 + basey, p);
		canvas.drawText(""+ (int)stats.getWorstAwayLossMatch() + ". " + getContext().getString(R.string.Spieltag), getWidth()/3, lineheight*15 + basey, p);
		canvas.drawText(stats.getWorstAwayLossOpponent(), getWidth()*2/3, lineheight*15 + basey, p);
		p.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.scale(10), lineheight*16, getWidth()-GuiHelper.scale(10), lineheight*16, p);
		p.setStrokeWidth(1.0f);
		// The goal-count records on rows 16 to 23 show one right-aligned number instead of a "for
		// : against" score, with the same season, matchday and opponent row beneath each.
		canvas.drawText(getContext().getString(R.string.MaxAnzahlToreHeim), GuiHelper.scale(10), lineheight*16 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getHighestHomeFor(), getWidth()-GuiHelper.scale(10), lineheight*16 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		canvas.drawText(""+ (int)stats.getHighestHomeRound() + ". " + getContext().getString(R.string.Saison), GuiHelper.scale(20), lineheight*17 + basey, p);
		canvas.drawText(""+ (int)stats.getHighestHomeMatch() + ". " + getContext().getString(R.string.Spieltag), getWidth()/3, lineheight*17 + basey, p);
		canvas.drawText(stats.getHighestHomeOpponent(), getWidth()*2/3, lineheight*17 + basey, p);
		p.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.scale(10), lineheight*18, getWidth()-GuiHelper.scale(10), lineheight*18, p);
		p.setStrokeWidth(1.0f);
		canvas.drawText(getContext().getString(R.string.MaxAnzahlToreAuswaerts), GuiHelper.scale(10), lineheight*18 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getHighestAwayFor(), getWidth()-GuiHelper.scale(10), lineheight*18 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		canvas.drawText(""+ (int)stats.getHighestAwayForRound() + ". " + getContext().getString(R.string.Saison), GuiHelper.scale(20), lineheight*19 + basey, p);
		canvas.drawText(""+ (int)stats.getHighestAwayForMatch() + ". " + getContext().getString(R.string.Spieltag), getWidth()/3, lineheight*19 + basey, p);
		canvas.drawText(stats.getHighestAwayForOpponent(), getWidth()*2/3, lineheight*19 + basey, p);
		p.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.scale(10), lineheight*20, getWidth()-GuiHelper.scale(10), lineheight*20, p);
		p.setStrokeWidth(1.0f);
		canvas.drawText(getContext().getString(R.string.MaxAnzahlGegentoreHeim), GuiHelper.scale(10), lineheight*20 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getHighestHomeAgainst(), getWidth()-GuiHelper.scale(10), lineheight*20 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		canvas.drawText(""+ (int)stats.getHighestHomeAgainstRound() + ". " + getContext().getString(R.string.Saison), GuiHelper.scale(20), lineheight*21 + basey, p);
		canvas.drawText(""+ (int)stats.getHighestHomeAgainstMatch() + ". " + getContext().getString(R.string.Spieltag), getWidth()/3, lineheight*21 + basey, p);
		canvas.drawText(stats.getHighestHomeAgainstOpponent(), getWidth()*2/3, lineheight*21 + basey, p);
		p.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.scale(10), lineheight*22, getWidth()-GuiHelper.scale(10), lineheight*22, p);
		p.setStrokeWidth(1.0f);
		canvas.drawText(getContext().getString(R.string.MaxAnzahlGegentoreAuswaerts), GuiHelper.scale(10), lineheight*22 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getHighestAwayAgainst(), getWidth()-GuiHelper.scale(10), lineheight*22 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		canvas.drawText(""+ (int)stats.getHighestAwayAgainstRound() + ". " + getContext().getString(R.string.Saison), GuiHelper.scale(20), lineheight*23 + basey, p);
		canvas.drawText(""+ (int)stats.getHighestAwayAgainstMatch() + ". " + getContext().getString(R.string.Spieltag), getWidth()/3, lineheight*23 + basey, p);
		canvas.drawText(stats.getHighestAwayAgainstOpponent(), getWidth()*2/3, lineheight*23 + basey, p);
		// A rule at the default 1.0 stroke ends the records block; the next title, two localized
		// strings joined as "A (B)", is on row 25.
		canvas.drawLine(GuiHelper.scale(4), lineheight*24, getWidth()-GuiHelper.scale(4), lineheight*24, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText(getContext().getString(R.string.LigaStatistik) + " (" + getContext().getString(R.string.Rekordserien) + ")", GuiHelper.scale(10), lineheight*25 + basey, p);
		p.setTypeface(Typeface.DEFAULT);
		p.setStrokeWidth(1.5f);
		canvas.drawLine(GuiHelper.scale(4), lineheight*26, getWidth()-GuiHelper.scale(4), lineheight*26, p);
		p.setStrokeWidth(1.0f);
		// Rows 26 to 28 each pair a label with a value read from the session, not from
		// PlayerStats, right-aligned at width - scale(10).
		canvas.drawText(getContext().getString(R.string.AnzahlMeister), GuiHelper.scale(10), lineheight*26 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)session.getFacilityLevel(), getWidth()-GuiHelper.scale(10), lineheight*26 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		p.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.scale(10), lineheight*27, getWidth()-GuiHelper.scale(10), lineheight*27, p);
		p.setStrokeWidth(1.0f);
		canvas.drawText(getContext().getString(R.string.AnzahlPokal), GuiHelper.scale(10), lineheight*27 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)session.getStaffLevel(), getWidth()-GuiHelper.scale(10), lineheight*27 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		p.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.scale(10), lineheight*28, getWidth()-GuiHelper.scale(10), lineheight*28, p);
		p.setStrokeWidth(1.0f);
		canvas.drawText(getContext().getString(R.string.AnzahlEuropokal), GuiHelper.scale(10), lineheight*28 + basey, p);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)session.getTurnCounter(), getWidth()-GuiHelper.scale(10), lineheight*28 + basey, p);
		p.setTextAlign(Align.LEFT);
		p.setTypeface(Typeface.DEFAULT);
		// Ends the counters block; row 30 holds the three column headings of the streak table.
		canvas.drawLine(GuiHelper.scale(4), lineheight*29, getWidth()-GuiHelper.scale(4), lineheight*29, p);
		p.setTextAlign(Align.RIGHT);
		// Headings are right-aligned at the same x values as the cells below; if scale(4) and
		// scale(8) were 4 and 8, a 900 px view puts them at 500, 696 and 892, so each heading's
		// right edge lines up with its column.
		canvas.drawText(getContext().getString(R.string.Statistik_Heim), getWidth()*5/9, lineheight*30 + basey, p);
		canvas.drawText(getContext().getString(R.string.Statistik_Auswaerts), getWidth()*7/9 - GuiHelper.scale(4), lineheight*30 + basey, p);
		canvas.drawText(getContext().getString(R.string.Statistik_Gesamt), getWidth() - GuiHelper.scale(8), lineheight*30 + basey, p);
		p.setTextAlign(Align.LEFT);
		// Rule along the top of row 31, the first streak row; rows 31 to 37 have no separators
		// between them.
		canvas.drawLine(GuiHelper.scale(4), lineheight*31, getWidth()-GuiHelper.scale(4), lineheight*31, p);
		canvas.drawText(getContext().getString(R.string.AnzahlSiege), GuiHelper.scale(10), lineheight*31 + basey, p);
		// Alignment flips to right for the three numeric cells and back to left for the next row's
		// label; dropping either switch would draw the label or the cells on the wrong side of
		// their x.
		p.setTextAlign(Align.RIGHT);
		// Each cell reads "best (current)", e.g. a best of 6 and a running streak of 2 give "6
		// (2)"; home, away and total each come from their own getters, so the total column is not
		// summed here.
		canvas.drawText(""+ (int)stats.getBestHomeWinStreak() + " (" + (int)stats.getHomeWinStreak() + ")", getWidth()*5/9, lineheight*31 + basey, p);
		canvas.drawText(""+ (int)stats.getBestAwayWinStreak() + " (" + (int)stats.getAwayWinStreak() + ")", getWidth()*7/9 - GuiHelper.scale(4), lineheight*31 + basey, p);
		canvas.drawText(""+ (int)stats.getBestWinStreak() + " (" + (int)stats.getWinStreak() + ")", getWidth() - GuiHelper.scale(8), lineheight*31 + basey, p);
		p.setTextAlign(Align.LEFT);
		canvas.drawText(getContext().getString(R.string.AnzahlNiederlagen), GuiHelper.scale(10), lineheight*32 + basey, p);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getBestHomeLossStreak() + " (" + (int)stats.getHomeLossStreak() + ")", getWidth()*5/9, lineheight*32 + basey, p);
		canvas.drawText(""+ (int)stats.getBestAwayLossStreak() + " (" + (int)stats.getAwayLossStreak() + ")", getWidth()*7/9 - GuiHelper.scale(4), lineheight*32 + basey, p);
		canvas.drawText(""+ (int)stats.getBestLossStreak() + " (" + (int)stats.getLossStreak() + ")", getWidth() - GuiHelper.scale(8), lineheight*32 + basey, p);
		p.setTextAlign(Align.LEFT);
		canvas.drawText(getContext().getString(R.string.AnzahlUnendschieden), GuiHelper.scale(10), lineheight*33 + basey, p);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getBestHomeDrawStreak() + " (" + (int)stats.getHomeDrawStreak() + ")", getWidth()*5/9, lineheight*33 + basey, p);
		canvas.drawText(""+ (int)stats.getBestAwayDrawStreak() + " (" + (int)stats.getAwayDrawStreak() + ")", getWidth()*7/9 - GuiHelper.scale(4), lineheight*33 + basey, p);
		canvas.drawText(""+ (int)stats.getBestDrawStreak() + " (" + (int)stats.getDrawStreak() + ")", getWidth() - GuiHelper.scale(8), lineheight*33 + basey, p);
		p.setTextAlign(Align.LEFT);
		canvas.drawText(getContext().getString(R.string.AnzahlNichtVerloren), GuiHelper.scale(10), lineheight*34 + basey, p);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getBestHomeUnbeatenStreak() + " (" + (int)stats.getHomeUnbeatenStreak() + ")", getWidth()*5/9, lineheight*34 + basey, p);
		canvas.drawText(""+ (int)stats.getBestAwayUnbeatenStreak() + " (" + (int)stats.getAwayUnbeatenStreak() + ")", getWidth()*7/9 - GuiHelper.scale(4), lineheight*34 + basey, p);
		canvas.drawText(""+ (int)stats.getBestUnbeatenStreak() + " (" + (int)stats.getUnbeatenStreak() + ")", getWidth() - GuiHelper.scale(8), lineheight*34 + basey, p);
		p.setTextAlign(Align.LEFT);
		canvas.drawText(getContext().getString(R.string.AnzahlOhneSieg), GuiHelper.scale(10), lineheight*35 + basey, p);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getBestHomeWinlessStreak() + " (" + (int)stats.getHomeWinlessStreak() + ")", getWidth()*5/9, lineheight*35 + basey, p);
		canvas.drawText(""+ (int)stats.getBestAwayWinlessStreak() + " (" + (int)stats.getAwayWinlessStreak() + ")", getWidth()*7/9 - GuiHelper.scale(4), lineheight*35 + basey, p);
		canvas.drawText(""+ (int)stats.getBestWinlessStreak() + " (" + (int)stats.getWinlessStreak() + ")", getWidth() - GuiHelper.scale(8), lineheight*35 + basey, p);
		p.setTextAlign(Align.LEFT);
		canvas.drawText(getContext().getString(R.string.AnzahlOhneGegentor), GuiHelper.scale(10), lineheight*36 + basey, p);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getBestHomeCleanSheetStreak() + " (" + (int)stats.getHomeCleanSheetStreak() + ")", getWidth()*5/9, lineheight*36 + basey, p);
		canvas.drawText(""+ (int)stats.getBestAwayCleanSheetStreak() + " (" + (int)stats.getAwayCleanSheetStreak() + ")", getWidth()*7/9 - GuiHelper.scale(4), lineheight*36 + basey, p);
		canvas.drawText(""+ (int)stats.getBestCleanSheetStreak() + " (" + (int)stats.getCleanSheetStreak() + ")", getWidth() - GuiHelper.scale(8), lineheight*36 + basey, p);
		p.setTextAlign(Align.LEFT);
		canvas.drawText(getContext().getString(R.string.AnzahlOhneTor), GuiHelper.scale(10), lineheight*37 + basey, p);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(""+ (int)stats.getBestHomeScorelessStreak() + " (" + (int)stats.getHomeScorelessStreak() + ")", getWidth()*5/9, lineheight*37 + basey, p);
		canvas.drawText(""+ (int)stats.getBestAwayScorelessStreak() + " (" + (int)stats.getAwayScorelessStreak() + ")", getWidth()*7/9 - GuiHelper.scale(4), lineheight*37 + basey, p);
		canvas.drawText(""+ (int)stats.getBestScorelessStreak() + " (" + (int)stats.getScorelessStreak() + ")", getWidth() - GuiHelper.scale(8), lineheight*37 + basey, p);
		p.setTextAlign(Align.LEFT);
	}
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// width follows the measure spec, height is fixed
		final int w = GuiHelper.scale(1000);
		final int width;
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthAllowed = MeasureSpec.getSize(widthMeasureSpec);
		// EXACTLY means the parent has fixed the width, so it is taken as given even when larger
		// than the preferred width.
		if(widthMode == MeasureSpec.EXACTLY) {
			width = widthAllowed;
		} else if(widthMode == MeasureSpec.AT_MOST) {
			// AT_MOST takes the smaller of preference and limit: with a limit of 720 and a larger
			// preference, the width becomes 720.
			width = Math.min(w, widthAllowed);
		}else {
			width = w;
		}
		// heightMeasureSpec is never read, so the reported height can exceed what the parent
		// offered.
		setMeasuredDimension( width, height);
	}
}
