package com.telrora.gui.spieler;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrora.afmlite.R;
import com.telrora.gui.GuiHelper;
import com.telrora.stats.Horse;

/**
 * One line about a player: shirt number, name, position, strength, fitness, morale and whether he
 * is injured, suspended or booked for the kind of match set with show.
 */
public final class SpielerShortView extends View {

	private Horse player = null;
	/** Kind of match the cards and suspensions are read for (1 league, 2 cup, 3 European cup) */
	private short kind = 1;
	/** During a match the booking of this match is shown instead of the season's count */
	private boolean live = false;
	/** In the lineup the strength at the player's lineup spot is shown */
	private boolean lineup = false;

	public SpielerShortView(Context context) {
		super(context);
	}

	public SpielerShortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final Horse getPlayer() {
		return player;
	}

	/**
	 * Sets the kind of match and whether it is running.
	 */
	public final void show(short kind, boolean live) {
		this.kind = kind;
		this.live = live;
		invalidate();
	}

	/**
	 * Shows the player; with lineup set his strength is that of his lineup spot.
	 */
	public final void setSpiel(Horse player, boolean lineup) {
		this.player = player;
		this.lineup = lineup;
		invalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(150, 0, 0, 0));
		canvas.drawRoundRect(new RectF(0, 0, getWidth() - 1, getHeight() - 1), GuiHelper.scale(5), GuiHelper.scale(5), paint);
		if (player == null) {
			return;
		}
		int h = getHeight();

		paint.setAlpha(255);
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.trikotmedium), GuiHelper.scale(4), GuiHelper.scale(1), paint);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(GuiHelper.toDensityPixels(15));
		canvas.drawText("" + (int) player.getExtraFlag(), GuiHelper.scale(20), GuiHelper.scale(20), paint);

		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(GuiHelper.toDensityPixels(15));
		canvas.drawText(player.getName(), GuiHelper.scale(42), h / 2 - GuiHelper.scale(2), paint);
		paint.setTextSize(GuiHelper.toDensityPixels(12));
		canvas.drawText(GuiHelper.positionName(getContext(), player.getPosition()) + ", " + (int) player.getAge(),
				GuiHelper.scale(42), h / 2 + GuiHelper.scale(14), paint);

		// strength: at the lineup spot in the lineup, else the player's level
		short spot = lineup ? player.getLineupSpot() : (short) 33;
		int strength = lineup && spot < 33 ? (int) player.getTypeFactor(spot) : (int) player.getLevel();
		int right = getWidth() - GuiHelper.scale(4);
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sternsmall), right - GuiHelper.scale(90), h / 2 - GuiHelper.scale(14), paint);
		if (lineup && spot < 33 && !GuiHelper.matchesPositionGroup(spot, player.getPosition())) {
			paint.setColor(Color.argb(255, 255, 0, 0));
		}
		canvas.drawText("" + strength, right - GuiHelper.scale(70), h / 2, paint);
		paint.setColor(Color.WHITE);

		canvas.drawBitmap(GuiHelper.fitnessIcon(getContext(), player.getFitness()), right - GuiHelper.scale(50), h / 2 - GuiHelper.scale(12), paint);
		canvas.drawBitmap(GuiHelper.moraleIcon(getContext(), player.getMorale()), right - GuiHelper.scale(32), h / 2 - GuiHelper.scale(12), paint);

		// only one status icon: injury, then suspension, then booking
		int status = 0;
		if (player.getRecovery() > 0) {
			status = R.drawable.verletzt;
		} else if (player.getSuspensionOf(kind) > 0) {
			status = R.drawable.rotekarte;
		} else if (player.getYellowCards(kind, live) > 0) {
			status = R.drawable.gelbekarte;
		}
		if (status != 0) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), status), right - GuiHelper.scale(14), h / 2 - GuiHelper.scale(12), paint);
		}
	}

	@Override
	protected final void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) {
			width = GuiHelper.scale(320);
		}
		setMeasuredDimension(width, GuiHelper.scale(44));
	}
}
