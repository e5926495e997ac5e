package com.telrora.gui;

import java.util.Vector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.telrora.afmlite.R;
import com.telrora.stats.Horse;

/**
 * Screen helper shared by the views: density scaling, the colours of human and computer sides,
 * round and position names, number formatting and the small form icons.
 */
public final class GuiHelper {

	private static final String[] ROUND_NAMES = { "1. Runde", "Achtelfinale", "Viertelfinale", "Halbfinale", "Finale" };

	private static final String[] POSITION_SHORT = { "", "TW", "AB", "MF", "ST" };

	private GuiHelper() {
	}

	/** Density-independent pixels to screen pixels. */
	public static int scale(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int toDensityPixels(int dp) {
		return scale(dp);
	}

	/** The colour of a human side (true) or a computer side (false). */
	public static int resultColor(boolean human) {
		return human ? Color.rgb(255, 204, 0) : Color.WHITE;
	}

	/** Cup round 1 to 5 of a 32-club cup. */
	public static String roundName(Context context, short stage) {
		return stage >= 1 && stage <= ROUND_NAMES.length ? ROUND_NAMES[stage - 1] : stage + ". Runde";
	}

	/**
	 * The last five results of a roster that Squad.buildRoster gives: per competition six codes,
	 * home win, draw, loss, then away win, draw, loss.
	 */
	public static String streakText(Context context, Vector roster) {
		StringBuilder text = new StringBuilder();
		for (int i = Math.max(0, roster.size() - 5); i < roster.size(); i++) {
			switch (((Integer) roster.elementAt(i)).intValue() % 6) {
				case 0: case 3: text.append("S "); break;
				case 1: case 4: text.append("U "); break;
				default: text.append("N "); break;
			}
		}
		return text.toString().trim();
	}

	/** 1234567 as 1.234.567. */
	public static String formatThousands(int value) {
		return String.format(java.util.Locale.GERMANY, "%,d", value);
	}

	/** Style 1 keeper, 2 defence, 3 midfield, 4 attack. */
	public static String positionName(Context context, int position) {
		switch (position) {
			case 1: return context.getString(R.string.MTTorwart);
			case 2: return context.getString(R.string.MTVerteidigung);
			case 3: return context.getString(R.string.MTMittelfeld);
			case 4: return context.getString(R.string.MTAngriff);
			default: return "";
		}
	}

	public static String positionShortName(Context context, int position) {
		return position >= 1 && position < POSITION_SHORT.length ? POSITION_SHORT[position] : "";
	}

	/** Whether a lineup spot is one of the given position's spots. */
	public static boolean matchesPositionGroup(int spot, int position) {
		return Horse.getSpotCategory((short) spot) == position;
	}

	/** Fitness 0 to 20 as a good, middling or bad icon. */
	public static Bitmap fitnessIcon(Context context, short fitness) {
		return formIcon(context, fitness);
	}

	/** Morale 0 to 20 as a good, middling or bad icon. */
	public static Bitmap moraleIcon(Context context, short morale) {
		return formIcon(context, morale);
	}

	private static Bitmap formIcon(Context context, short value) {
		int id = value >= 14 ? R.drawable.icon_gut : (value >= 7 ? R.drawable.icon_mittel : R.drawable.icon_schlecht);
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
