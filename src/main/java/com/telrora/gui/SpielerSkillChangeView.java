/*
 * Shows, one player row at a time, how each unit's level changed when the round was finished: the
 * old level is drawn as up to nine stars, the stars are animated one by one in a separate overlay
 * row, and then kept, gained and lost stars are marked and change text is added. onCreate records
 * each unit's old level and calls SeasonManager.finishRound with a map that the call fills.
 * collectExtras splits that map into change codes keyed by player id and String entries copied
 * into extrasBundle, and then the new levels are read. The animation is a state machine in runStep
 * driven by the step field: each step does its work, sets the next step and calls scheduleStep
 * with a delay scaled by speed. The back key leaves for SaisonWechselView and passes extrasBundle,
 * which only collectExtras assigns.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrora.afmlite.R;
import com.telrora.core.SeasonManager;
import com.telrora.stats.Horse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Instance fields are the state shared between onCreate, the static runStep and toggleSpeed; the
 * per-row view fields always point at the most recently built row only.
 */
public class SpielerSkillChangeView extends Activity {
	/**
	 * Container that stacks player rows and dividers through RelativeLayout BELOW rules; its
	 * current width also sets each divider's minimum width.
	 */
	RelativeLayout rootLayout;
	ScrollView scrollView;
	TextView badgeView;
	TextView infoView;
	TextView nameView;
	TextView jerseyText;
	/**
	 * Most recent row, or null before the first; step 0 anchors the next divider below it. The
	 * local of the same name in onCreate shadows this field, so the field really is null when the
	 * first row is built and that row goes to the top.
	 */
	LinearLayout rowLayout;
	/**
	 * Stars of the latest row only; earlier rows keep their images but lose these references, so
	 * step 12 can only update the row built in the same cycle.
	 */
	ImageView star0, star1, star2, star3, star4, star5, star6, star7, star8;
	ImageButton backButton, fastForwardButton;
	/**
	 * State of runStep from 0 to 13: 0 builds the next row, 1 to 11 run the overlay animation, 12
	 * sets the final row images and 13 adds the text and returns to 0.
	 */
	int step = 0;
	/**
	 * Delay multiplier in milliseconds, 100 normally and 25 when fast. One row cycle waits 10 and
	 * 10 units, then twelve steps of 5 units, 80 units in all, so 8000 ms at 100 and 2000 ms at
	 * 25.
	 */
	int speed = 100;
	/**
	 * SkillChangeTextBuilder entries in the order the units were iterated in onCreate; rows appear
	 * in this same order.
	 */
	Vector skills = new Vector();
	SkillChangeTextBuilder currentSkill = null;
	/**
	 * Index of the next entry to show; it is incremented before the view ids are computed, so it
	 * also counts the rows built so far.
	 */
	int skillIndex = 0;
	/**
	 * Built by collectExtras from the String-keyed results of finishRound and handed on to
	 * SaisonWechselView.
	 */
	Bundle extrasBundle = null;
	/**
	 * Filled by SeasonManager.finishRound in onCreate; collectExtras reads only Horse and String
	 * keys and ignores the rest.
	 */
	HashMap extras;
	private RelativeLayout animLayout;
	/**
	 * A single overlay row of nine stars in animLayout, built once in onCreate and reused for
	 * every player.
	 */
	ImageView animStar0, animStar1, animStar2, animStar3, animStar4, animStar5, animStar6, animStar7, animStar8;
	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs it.
	 */
	final Handler handler = new Handler();
	final Runnable stepTask = new SkillChangeRefreshRunnable(this);

	/**
	 * Turns each Horse key with a Vector value into an Integer player id mapped to that Vector.
	 * Each String key is copied into a fresh extrasBundle as its value's toString, or as null when
	 * the value is null. A value that is not a Vector fails the cast and that player is left out.
	 * Two Horse keys with the same id overwrite each other in HashMap iteration order, which is
	 * not fixed. Empty input gives an empty map and an empty bundle.
	 */
	private HashMap collectExtras() {
		HashMap returnMap = new HashMap();
		extrasBundle = new Bundle();

		for (Iterator keyIterator = extras.keySet().iterator(); keyIterator.hasNext(); ) {
			Object key = keyIterator.next();
			Object value = extras.get(key);
			if (key instanceof Horse) {
				try {
					Vector changeCodes = (Vector) value;
					returnMap.put(new Integer(((Horse) key).getHorseId()), changeCodes);
				} catch (Exception e) {
				}
				continue;
			}
			if (key instanceof String) {
				// The value is looked up again rather than reusing value; both reads come from the
				// same map entry.
				String text = null;
				if (extras.get(key) != null) {
					text = extras.get(key).toString();
				}
				extrasBundle.putString(key.toString(), text);
			}
		}

		return returnMap;
	}
	
	/**
	 * Passes extrasBundle to SaisonWechselView and finishes this activity, so going back from the
	 * next screen does not return here.
	 */
	final void openSaisonWechselView() {
		startActivity(new Intent(SpielerSkillChangeView.this, SaisonWechselView.class).putExtras(extrasBundle));
		finish();
	}

	/**
	 * Each call starts a new DelayedPostThread with this activity and the delay. Nothing here
	 * cancels an earlier thread; every state of runStep calls this at most once.
	 */
	final void scheduleStep(int delayMillis) {
		Thread delayThread = new DelayedPostThread(this, delayMillis);
		delayThread.start();
	}

	// Advances the skill change animation by one step and schedules the next one.
	static void runStep(SpielerSkillChangeView view) {
		// The star threshold used throughout is value > k for star k. Levels above 8 therefore
		// fill all nine stars, and levels of 0 or below fill none.
		switch (view.step) {
			case 0: {
				boolean added;
				// When every entry has been shown, added stays false: the back button is enabled,
				// nothing more is scheduled and step stays at 0, which ends the chain.
				if (view.skills.size() > view.skillIndex) {
					view.currentSkill = (SkillChangeTextBuilder) view.skills.get(view.skillIndex);
					// Incremented before the ids below, so the first row uses 1 and gets id
					// 440235570, and dividers start at 40236570. The two id series are 400,000,000
					// apart, so they only meet after 400,000 rows.
					view.skillIndex++;
					int anchorId = -1;
					// The previous row's id is the anchor; with no previous row, anchorId stays -1
					// and no divider is added.
					if (view.rowLayout != null) {
						anchorId = view.rowLayout.getId();
					}
					// separator line below the previous row
					if (anchorId >= 0) {
						ImageView divider = new ImageView(view);
						divider.setId(40234570 + view.skillIndex * 1000);
						divider.setBackgroundResource(R.drawable.dot);
						divider.setMinimumWidth(view.rootLayout.getWidth() - 10);
						RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, -2);
						dividerParams.setMargins(2, 2, 2, 2);
						dividerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
						dividerParams.addRule(RelativeLayout.BELOW, anchorId);
						divider.setLayoutParams(dividerParams);
						view.rootLayout.addView(divider);
						// The new row is then anchored below the divider rather than directly
						// below the previous row.
						anchorId = 40234570 + view.skillIndex * 1000;
					}
					view.rowLayout = new LinearLayout(view);
					view.rowLayout.setId(440234570 + view.skillIndex * 1000);
					view.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(-1, -2);
					rowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
					rowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
					if (anchorId >= 0) {
						rowParams.addRule(RelativeLayout.BELOW, anchorId);
					} else {
						// First row only: there is nothing to anchor to, so it is pinned to the
						// top of the container.
						rowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					}
					view.rowLayout.setLayoutParams(rowParams);
					view.rootLayout.addView(view.rowLayout);

					view.jerseyText = new TextView(view);
					view.jerseyText.setTextColor(Color.BLACK);
					view.jerseyText.setGravity(Gravity.CENTER);
					// Shows getExtraFlag, cast to int, as the number on the jersey background; the
					// empty-string prefix turns it into text.
					view.jerseyText.setText("" + (int) view.currentSkill.getPlayer().getExtraFlag());
					view.jerseyText.setBackgroundResource(R.drawable.trikotmedium);
					LinearLayout.LayoutParams jerseyParams = new LinearLayout.LayoutParams(-2, -2, 0.0F);
					jerseyParams.setMargins(4, 0, 2, 0);
					view.jerseyText.setLayoutParams(jerseyParams);
					view.rowLayout.addView(view.jerseyText);

					view.badgeView = new TextView(view);
					// The position label comes from GuiHelper.positionShortName; the badge is 22
					// by 22, with both sizes passed through GuiHelper.toDensityPixels.
					view.badgeView.setText(GuiHelper.positionShortName(view, (int) view.currentSkill.getPlayer().getPosition()));
					view.badgeView.setGravity(Gravity.CENTER);
					view.badgeView.setBackgroundResource(R.drawable.bg_grey);
					LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(GuiHelper.toDensityPixels(22), GuiHelper.toDensityPixels(22), 0.0F);
					badgeParams.setMargins(2, 0, 4, 0);
					view.badgeView.setLayoutParams(badgeParams);
					view.rowLayout.addView(view.badgeView);

					LinearLayout textLayout = new LinearLayout(view);
					textLayout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout nameLayout = new LinearLayout(view);
					nameLayout.setOrientation(LinearLayout.HORIZONTAL);
					view.nameView = new TextView(view);
					view.nameView.setText(view.currentSkill.getPlayer().getName());
					// Weight 2 lets the name take the free width in nameLayout, which pushes the
					// nine zero-weight stars to its right end.
					view.nameView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 2.0F));
					nameLayout.addView(view.nameView);

					view.star0 = new ImageView(view);
					view.star0.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 0.0F));
					nameLayout.addView(view.star0);
					// The nine stars show the old level: star k is stern when getOldValue() > k
					// and none_16 otherwise. For example, old value 3 fills stars 0, 1 and 2 and
					// leaves 3 to 8 empty.
					if (view.currentSkill.getOldValue() > 0) {
						view.star0.setImageResource(R.drawable.stern);
					} else {
						view.star0.setImageResource(R.drawable.none_16);
					}
					view.star1 = new ImageView(view);
					view.star1.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 0.0F));
					nameLayout.addView(view.star1);
					if (view.currentSkill.getOldValue() > 1) {
						view.star1.setImageResource(R.drawable.stern);
					} else {
						view.star1.setImageResource(R.drawable.none_16);
					}
					view.star2 = new ImageView(view);
					view.star2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 0.0F));
					nameLayout.addView(view.star2);
					if (view.currentSkill.getOldValue() > 2) {
						view.star2.setImageResource(R.drawable.stern);
					} else {
						view.star2.setImageResource(R.drawable.none_16);
					}
					view.star3 = new ImageView(view);
					view.star3.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 0.0F));
					nameLayout.addView(view.star3);
					if (view.currentSkill.getOldValue() > 3) {
						view.star3.setImageResource(R.drawable.stern);
					} else {
						view.star3.setImageResource(R.drawable.none_16);
					}
					view.star4 = new ImageView(view);
					view.star4.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 0.0F));
					nameLayout.addView(view.star4);
					if (view.currentSkill.getOldValue() > 4) {
						view.star4.setImageResource(R.drawable.stern);
					} else {
						view.star4.setImageResource(R.drawable.none_16);
					}
					view.star5 = new ImageView(view);
					view.star5.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 0.0F));
					nameLayout.addView(view.star5);
					if (view.currentSkill.getOldValue() > 5) {
						view.star5.setImageResource(R.drawable.stern);
					} else {
						view.star5.setImageResource(R.drawable.none_16);
					}
					view.star6 = new ImageView(view);
					view.star6.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 0.0F));
					nameLayout.addView(view.star6);
					if (view.currentSkill.getOldValue() > 6) {
						view.star6.setImageResource(R.drawable.stern);
					} else {
						view.star6.setImageResource(R.drawable.none_16);
					}
					view.star7 = new ImageView(view);
					view.star7.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 0.0F));
					nameLayout.addView(view.star7);
					if (view.currentSkill.getOldValue() > 7) {
						view.star7.setImageResource(R.drawable.stern);
					} else {
						view.star7.setImageResource(R.drawable.none_16);
					}
					view.star8 = new ImageView(view);
					view.star8.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 0.0F));
					nameLayout.addView(view.star8);
					if (view.currentSkill.getOldValue() > 8) {
						view.star8.setImageResource(R.drawable.stern);
					} else {
						view.star8.setImageResource(R.drawable.none_16);
					}
					nameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 2.0F));
					textLayout.addView(nameLayout);

					// Left empty until step 13 fills it. Step 13 writes through this field, so it
					// relies on no new row being built in between, which the step order
					// guarantees.
					view.infoView = new TextView(view);
					view.infoView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 2.0F));
					textLayout.addView(view.infoView);
					textLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 2.0F));
					view.rowLayout.addView(textLayout);
					// Posted to the scroll view's message queue instead of run here, so it runs
					// after this step returns and the new row is already attached.
					view.scrollView.post(new ScrollToBottomRunnable(view));
					added = true;
				} else {
					added = false;
				}
				if (added) {
					view.step = 1;
					// Ten speed units before the overlay starts: 1000 ms at speed 100, 250 ms at
					// 25.
					view.scheduleStep(view.speed * 10);
					break;
				}
				// all players shown
				view.backButton.setEnabled(true);
				break;
			}
			case 1:
				// All nine overlay stars get stern_anim1 and start together; the casts below need
				// that resource to load as an AnimationDrawable.
				view.animStar0.setBackgroundResource(R.anim.stern_anim1);
				view.animStar1.setBackgroundResource(R.anim.stern_anim1);
				view.animStar2.setBackgroundResource(R.anim.stern_anim1);
				view.animStar3.setBackgroundResource(R.anim.stern_anim1);
				view.animStar4.setBackgroundResource(R.anim.stern_anim1);
				view.animStar5.setBackgroundResource(R.anim.stern_anim1);
				view.animStar6.setBackgroundResource(R.anim.stern_anim1);
				view.animStar7.setBackgroundResource(R.anim.stern_anim1);
				view.animStar8.setBackgroundResource(R.anim.stern_anim1);
				((AnimationDrawable) view.animStar0.getBackground()).start();
				((AnimationDrawable) view.animStar1.getBackground()).start();
				((AnimationDrawable) view.animStar2.getBackground()).start();
				((AnimationDrawable) view.animStar3.getBackground()).start();
				((AnimationDrawable) view.animStar4.getBackground()).start();
				((AnimationDrawable) view.animStar5.getBackground()).start();
				((AnimationDrawable) view.animStar6.getBackground()).start();
				((AnimationDrawable) view.animStar7.getBackground()).start();
				((AnimationDrawable) view.animStar8.getBackground()).start();
				view.step = 2;
				view.scheduleStep(view.speed * 10);
				break;
			// Steps 2 to 11 walk the overlay stars from left to right. Each step stops the
			// previous star, fixes its final image, then switches the next star from stern_anim1
			// to stern_anim2. Step 2 has no previous star, so it only switches star 0.
			case 2:
				((AnimationDrawable) view.animStar0.getBackground()).stop();
				view.animStar0.setBackgroundResource(R.anim.stern_anim2);
				((AnimationDrawable) view.animStar0.getBackground()).start();
				view.step = 3;
				view.scheduleStep(view.speed * 5);
				break;
			case 3:
				((AnimationDrawable) view.animStar0.getBackground()).stop();
				// Overlay star 0 settles by comparing both levels. It is stern whenever new > 0,
				// so the overlay does not tell kept stars from gained ones. It is stern_none when
				// only old > 0, and none_16 when neither is.
				if (view.currentSkill.getNewValue() > 0 && view.currentSkill.getOldValue() > 0) {
					view.animStar0.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 0 && view.currentSkill.getOldValue() <= 0) {
					view.animStar0.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() <= 0 && view.currentSkill.getOldValue() > 0) {
					view.animStar0.setBackgroundResource(R.drawable.stern_none);
				} else {
					view.animStar0.setBackgroundResource(R.drawable.none_16);
				}
				((AnimationDrawable) view.animStar1.getBackground()).stop();
				view.animStar1.setBackgroundResource(R.anim.stern_anim2);
				((AnimationDrawable) view.animStar1.getBackground()).start();
				view.step = 4;
				view.scheduleStep(view.speed * 5);
				break;
			case 4:
				((AnimationDrawable) view.animStar1.getBackground()).stop();
				if (view.currentSkill.getNewValue() > 1 && view.currentSkill.getOldValue() > 1) {
					view.animStar1.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 1 && view.currentSkill.getOldValue() <= 1) {
					view.animStar1.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() <= 1 && view.currentSkill.getOldValue() > 1) {
					view.animStar1.setBackgroundResource(R.drawable.stern_none);
				} else {
					view.animStar1.setBackgroundResource(R.drawable.none_16);
				}
				((AnimationDrawable) view.animStar2.getBackground()).stop();
				view.animStar2.setBackgroundResource(R.anim.stern_anim2);
				((AnimationDrawable) view.animStar2.getBackground()).start();
				view.step = 5;
				view.scheduleStep(view.speed * 5);
				break;
			case 5:
				((AnimationDrawable) view.animStar2.getBackground()).stop();
				if (view.currentSkill.getNewValue() > 2 && view.currentSkill.getOldValue() > 2) {
					view.animStar2.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 2 && view.currentSkill.getOldValue() <= 2) {
					view.animStar2.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() <= 2 && view.currentSkill.getOldValue() > 2) {
					view.animStar2.setBackgroundResource(R.drawable.stern_none);
				} else {
					view.animStar2.setBackgroundResource(R.drawable.none_16);
				}
				((AnimationDrawable) view.animStar3.getBackground()).stop();
				view.animStar3.setBackgroundResource(R.anim.stern_anim2);
				((AnimationDrawable) view.animStar3.getBackground()).start();
				view.step = 6;
				view.scheduleStep(view.speed * 5);
				break;
			case 6:
				((AnimationDrawable) view.animStar3.getBackground()).stop();
				if (view.currentSkill.getNewValue() > 3 && view.currentSkill.getOldValue() > 3) {
					view.animStar3.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 3 && view.currentSkill.getOldValue() <= 3) {
					view.animStar3.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() <= 3 && view.currentSkill.getOldValue() > 3) {
					view.animStar3.setBackgroundResource(R.drawable.stern_none);
				} else {
					view.animStar3.setBackgroundResource(R.drawable.none_16);
				}
				((AnimationDrawable) view.animStar4.getBackground()).stop();
				view.animStar4.setBackgroundResource(R.anim.stern_anim2);
				((AnimationDrawable) view.animStar4.getBackground()).start();
				view.step = 7;
				view.scheduleStep(view.speed * 5);
				break;
			case 7:
				((AnimationDrawable) view.animStar4.getBackground()).stop();
				if (view.currentSkill.getNewValue() > 4 && view.currentSkill.getOldValue() > 4) {
					view.animStar4.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 4 && view.currentSkill.getOldValue() <= 4) {
					view.animStar4.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() <= 4 && view.currentSkill.getOldValue() > 4) {
					view.animStar4.setBackgroundResource(R.drawable.stern_none);
				} else {
					view.animStar4.setBackgroundResource(R.drawable.none_16);
				}
				((AnimationDrawable) view.animStar5.getBackground()).stop();
				view.animStar5.setBackgroundResource(R.anim.stern_anim2);
				((AnimationDrawable) view.animStar5.getBackground()).start();
				view.step = 8;
				view.scheduleStep(view.speed * 5);
				break;
			case 8:
				((AnimationDrawable) view.animStar5.getBackground()).stop();
				if (view.currentSkill.getNewValue() > 5 && view.currentSkill.getOldValue() > 5) {
					view.animStar5.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 5 && view.currentSkill.getOldValue() <= 5) {
					view.animStar5.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() <= 5 && view.currentSkill.getOldValue() > 5) {
					view.animStar5.setBackgroundResource(R.drawable.stern_none);
				} else {
					view.animStar5.setBackgroundResource(R.drawable.none_16);
				}
				((AnimationDrawable) view.animStar6.getBackground()).stop();
				view.animStar6.setBackgroundResource(R.anim.stern_anim2);
				((AnimationDrawable) view.animStar6.getBackground()).start();
				view.step = 9;
				view.scheduleStep(view.speed * 5);
				break;
			case 9:
				((AnimationDrawable) view.animStar6.getBackground()).stop();
				if (view.currentSkill.getNewValue() > 6 && view.currentSkill.getOldValue() > 6) {
					view.animStar6.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 6 && view.currentSkill.getOldValue() <= 6) {
					view.animStar6.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() <= 6 && view.currentSkill.getOldValue() > 6) {
					view.animStar6.setBackgroundResource(R.drawable.stern_none);
				} else {
					view.animStar6.setBackgroundResource(R.drawable.none_16);
				}
				((AnimationDrawable) view.animStar7.getBackground()).stop();
				view.animStar7.setBackgroundResource(R.anim.stern_anim2);
				((AnimationDrawable) view.animStar7.getBackground()).start();
				view.step = 10;
				view.scheduleStep(view.speed * 5);
				break;
			case 10:
				((AnimationDrawable) view.animStar7.getBackground()).stop();
				if (view.currentSkill.getNewValue() > 7 && view.currentSkill.getOldValue() > 7) {
					view.animStar7.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 7 && view.currentSkill.getOldValue() <= 7) {
					view.animStar7.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() <= 7 && view.currentSkill.getOldValue() > 7) {
					view.animStar7.setBackgroundResource(R.drawable.stern_none);
				} else {
					view.animStar7.setBackgroundResource(R.drawable.none_16);
				}
				((AnimationDrawable) view.animStar8.getBackground()).stop();
				view.animStar8.setBackgroundResource(R.anim.stern_anim2);
				((AnimationDrawable) view.animStar8.getBackground()).start();
				view.step = 11;
				view.scheduleStep(view.speed * 5);
				break;
			// Last overlay star: nothing follows it, so this step only settles star 8 before
			// moving on.
			case 11:
				((AnimationDrawable) view.animStar8.getBackground()).stop();
				if (view.currentSkill.getNewValue() > 8 && view.currentSkill.getOldValue() > 8) {
					view.animStar8.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 8 && view.currentSkill.getOldValue() <= 8) {
					view.animStar8.setBackgroundResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() <= 8 && view.currentSkill.getOldValue() > 8) {
					view.animStar8.setBackgroundResource(R.drawable.stern_none);
				} else {
					view.animStar8.setBackgroundResource(R.drawable.none_16);
				}
				view.step = 12;
				view.scheduleStep(view.speed * 5);
				break;
			// Clears the whole overlay, then rewrites the row's own stars with the final state,
			// where gained stars get their own image.
			case 12:
				view.animStar0.setBackgroundResource(R.drawable.none_16);
				view.animStar1.setBackgroundResource(R.drawable.none_16);
				view.animStar2.setBackgroundResource(R.drawable.none_16);
				view.animStar3.setBackgroundResource(R.drawable.none_16);
				view.animStar4.setBackgroundResource(R.drawable.none_16);
				view.animStar5.setBackgroundResource(R.drawable.none_16);
				view.animStar6.setBackgroundResource(R.drawable.none_16);
				view.animStar7.setBackgroundResource(R.drawable.none_16);
				view.animStar8.setBackgroundResource(R.drawable.none_16);
				// For star k: old and new both > k gives stern, only new > k gives stern_silber,
				// only old > k gives stern_none, and neither gives none_16. Old 3 with new 5 gives
				// stern on 0 to 2, stern_silber on 3 and 4, and none_16 on 5 to 8. Old 5 with new
				// 3 gives stern on 0 to 2 and stern_none on 3 and 4.
				if (view.currentSkill.getNewValue() > 0 && view.currentSkill.getOldValue() > 0) {
					view.star0.setImageResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 0 && view.currentSkill.getOldValue() <= 0) {
					view.star0.setImageResource(R.drawable.stern_silber);
				} else if (view.currentSkill.getNewValue() <= 0 && view.currentSkill.getOldValue() > 0) {
					view.star0.setImageResource(R.drawable.stern_none);
				} else {
					view.star0.setImageResource(R.drawable.none_16);
				}
				if (view.currentSkill.getNewValue() > 1 && view.currentSkill.getOldValue() > 1) {
					view.star1.setImageResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 1 && view.currentSkill.getOldValue() <= 1) {
					view.star1.setImageResource(R.drawable.stern_silber);
				} else if (view.currentSkill.getNewValue() <= 1 && view.currentSkill.getOldValue() > 1) {
					view.star1.setImageResource(R.drawable.stern_none);
				} else {
					view.star1.setImageResource(R.drawable.none_16);
				}
				if (view.currentSkill.getNewValue() > 2 && view.currentSkill.getOldValue() > 2) {
					view.star2.setImageResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 2 && view.currentSkill.getOldValue() <= 2) {
					view.star2.setImageResource(R.drawable.stern_silber);
				} else if (view.currentSkill.getNewValue() <= 2 && view.currentSkill.getOldValue() > 2) {
					view.star2.setImageResource(R.drawable.stern_none);
				} else {
					view.star2.setImageResource(R.drawable.none_16);
				}
				if (view.currentSkill.getNewValue() > 3 && view.currentSkill.getOldValue() > 3) {
					view.star3.setImageResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 3 && view.currentSkill.getOldValue() <= 3) {
					view.star3.setImageResource(R.drawable.stern_silber);
				} else if (view.currentSkill.getNewValue() <= 3 && view.currentSkill.getOldValue() > 3) {
					view.star3.setImageResource(R.drawable.stern_none);
				} else {
					view.star3.setImageResource(R.drawable.none_16);
				}
				if (view.currentSkill.getNewValue() > 4 && view.currentSkill.getOldValue() > 4) {
					view.star4.setImageResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 4 && view.currentSkill.getOldValue() <= 4) {
					view.star4.setImageResource(R.drawable.stern_silber);
				} else if (view.currentSkill.getNewValue() <= 4 && view.currentSkill.getOldValue() > 4) {
					view.star4.setImageResource(R.drawable.stern_none);
				} else {
					view.star4.setImageResource(R.drawable.none_16);
				}
				if (view.currentSkill.getNewValue() > 5 && view.currentSkill.getOldValue() > 5) {
					view.star5.setImageResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 5 && view.currentSkill.getOldValue() <= 5) {
					view.star5.setImageResource(R.drawable.stern_silber);
				} else if (view.currentSkill.getNewValue() <= 5 && view.currentSkill.getOldValue() > 5) {
					view.star5.setImageResource(R.drawable.stern_none);
				} else {
					view.star5.setImageResource(R.drawable.none_16);
				}
				if (view.currentSkill.getNewValue() > 6 && view.currentSkill.getOldValue() > 6) {
					view.star6.setImageResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 6 && view.currentSkill.getOldValue() <= 6) {
					view.star6.setImageResource(R.drawable.stern_silber);
				} else if (view.currentSkill.getNewValue() <= 6 && view.currentSkill.getOldValue() > 6) {
					view.star6.setImageResource(R.drawable.stern_none);
				} else {
					view.star6.setImageResource(R.drawable.none_16);
				}
				if (view.currentSkill.getNewValue() > 7 && view.currentSkill.getOldValue() > 7) {
					view.star7.setImageResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 7 && view.currentSkill.getOldValue() <= 7) {
					view.star7.setImageResource(R.drawable.stern_silber);
				} else if (view.currentSkill.getNewValue() <= 7 && view.currentSkill.getOldValue() > 7) {
					view.star7.setImageResource(R.drawable.stern_none);
				} else {
					view.star7.setImageResource(R.drawable.none_16);
				}
				if (view.currentSkill.getNewValue() > 8 && view.currentSkill.getOldValue() > 8) {
					view.star8.setImageResource(R.drawable.stern);
				} else if (view.currentSkill.getNewValue() > 8 && view.currentSkill.getOldValue() <= 8) {
					view.star8.setImageResource(R.drawable.stern_silber);
				} else if (view.currentSkill.getNewValue() <= 8 && view.currentSkill.getOldValue() > 8) {
					view.star8.setImageResource(R.drawable.stern_none);
				} else {
					view.star8.setImageResource(R.drawable.none_16);
				}
				view.step = 13;
				view.scheduleStep(view.speed * 5);
				break;
			case 13: {
				// appendChanges writes the change text into a fresh builder. Setting step back to
				// 0 makes the next run build the following row, or stop when none is left.
				SpannableStringBuilder builder = new SpannableStringBuilder();
				view.currentSkill.appendChanges(view, builder);
				view.infoView.setText(builder);
				view.step = 0;
				view.scheduleStep(view.speed * 5);
				break;
			}
			// Any other step value does nothing and schedules nothing, which ends the chain.
			default:
				break;
		}
	}

	// Switches between normal and fast animation speed.
	static void toggleSpeed(SpielerSkillChangeView view) {
		// Any speed other than 25 switches to 25, so from the 100 set in onCreate the two values
		// alternate. The icon shows the mode a tap would switch to: fast-forward while normal,
		// play while fast. A delay already handed to scheduleStep is an int copy and is not
		// changed; only later steps use the new speed.
		if (view.speed == 25) {
			view.speed = 100;
			view.fastForwardButton.setImageResource(R.drawable.button_fastforward);
		} else {
			view.speed = 25;
			view.fastForwardButton.setImageResource(R.drawable.button_play);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Order matters here: old levels are recorded before finishRound is called, and new levels
		// are read after it. collectExtras must follow finishRound because it reads the map that
		// call was given.
		super.onCreate(bundle);
		setContentView(R.layout.spielerskillchangeview);
		this.getIntent().getExtras();
		rootLayout = (RelativeLayout)this.findViewById(R.id.SpielerSkillChangeLayout);
		animLayout = (RelativeLayout)this.findViewById(R.id.SpielerSkillChangeAnimLayout);
		scrollView = (ScrollView)this.findViewById(R.id.SpielerSkillChangeScrollView);
		fastForwardButton = (ImageButton)this.findViewById(R.id.SpielerSkillChangeFastForward);
		backButton = (ImageButton)this.findViewById(R.id.SpielerSkillChangeZurueck);

		// Speed starts at normal, matching the fast-forward icon that toggleSpeed switches away
		// from.
		this.speed = 100;
		fastForwardButton.setImageResource(R.drawable.button_fastforward);
		fastForwardButton.setOnClickListener(new SkillChangeClickListener(this));


		backButton.setOnClickListener(new SkillChangeActionListener(this));

		// Walks the unit ids of coach 0's current player. Each id is an Integer narrowed to short
		// for the database lookup, and ids that resolve to no player are skipped, so skills can
		// hold fewer entries than there are units.
		for (Iterator hIterator = SeasonManager.getInstance().getDatabase().findCoach((short) 0).getCurrentPlayer().getUnits().iterator(); hIterator.hasNext();){
			Horse playerPtr = SeasonManager.getInstance().getDatabase().getPlayer((short)((Integer)hIterator.next()).intValue());
			if (playerPtr != null){
				SkillChangeTextBuilder skillChangeTextBuilder = new SkillChangeTextBuilder();
				skillChangeTextBuilder.setPlayer(playerPtr);
				// The old level is captured here, before finishRound runs further down; reading it
				// afterwards would take old and new from the same moment.
				skillChangeTextBuilder.setOldValue(playerPtr.getLevel());
				skills.add(skillChangeTextBuilder);
			}
		}


		extras = new HashMap();
		SeasonManager.getInstance().finishRound(extras);
		// Must follow finishRound: it reads extras as that call left them and builds extrasBundle
		// from them.
		HashMap changeCodesById = this.collectExtras();

		for (Iterator<SkillChangeTextBuilder> skillIterator = skills.iterator(); skillIterator.hasNext(); ) {
			SkillChangeTextBuilder skill = skillIterator.next();
			// Looked up again by id after finishRound so the new level comes from the database's
			// current entry. A player who left no longer resolves: he keeps no new value, and his
			// change codes, which carry the leaving mark 10, are found by his id all the same.
			Horse playerPtr = SeasonManager.getInstance().getDatabase().getPlayer(skill.getPlayer().getHorseId());
			if(playerPtr != null) {
				skill.setNewValue(playerPtr.getLevel());
			}
			// Change codes are matched by the stored player's id; players with no entry in the
			// finishRound results get no setChangeCodes call.
			Object changeCodes = changeCodesById.get(new Integer(skill.getPlayer().getHorseId()));
			if (changeCodes != null) {
				if (changeCodes instanceof Vector){
					try {
						skill.setChangeCodes((Vector)changeCodes);
					} catch (Exception e) {
					}
				}
			}
		}

		// This local rowLayout shadows the field of the same name. It is the overlay row in
		// animLayout, pinned to the top and stretched to both sides.
		LinearLayout rowLayout = new LinearLayout(this);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		rowLayout.setLayoutParams(layoutParams);
		animLayout.addView(rowLayout);
		// The weight-2 empty spacer takes the free width, so the nine zero-weight overlay stars
		// sit at the right end, as the stars in each player row do.
		TextView spacer = new TextView(this);
		spacer.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 2.0F));
		rowLayout.addView(spacer);
		// Overlay stars start with no background; step 1 gives each one its animation.
		animStar0 = new ImageView(this);
		LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(-2, -2, (float)0);
		animStar0.setLayoutParams(starParams);
		rowLayout.addView(animStar0);
		animStar1 = new ImageView(this);
		starParams = new LinearLayout.LayoutParams(-2, -2, (float)0);
		animStar1.setLayoutParams(starParams);
		rowLayout.addView(animStar1);
		animStar2 = new ImageView(this);
		starParams = new LinearLayout.LayoutParams(-2, -2, (float)0);
		animStar2.setLayoutParams(starParams);
		rowLayout.addView(animStar2);
		animStar3 = new ImageView(this);
		starParams = new LinearLayout.LayoutParams(-2, -2, (float)0);
		animStar3.setLayoutParams(starParams);
		rowLayout.addView(animStar3);
		animStar4 = new ImageView(this);
		starParams = new LinearLayout.LayoutParams(-2, -2, (float)0);
		animStar4.setLayoutParams(starParams);
		rowLayout.addView(animStar4);
		animStar5 = new ImageView(this);
		starParams = new LinearLayout.LayoutParams(-2, -2, (float)0);
		animStar5.setLayoutParams(starParams);
		rowLayout.addView(animStar5);
		animStar6 = new ImageView(this);
		starParams = new LinearLayout.LayoutParams(-2, -2, (float)0);
		animStar6.setLayoutParams(starParams);
		rowLayout.addView(animStar6);
		animStar7 = new ImageView(this);
		starParams = new LinearLayout.LayoutParams(-2, -2, (float)0);
		animStar7.setLayoutParams(starParams);
		rowLayout.addView(animStar7);
		animStar8 = new ImageView(this);
		starParams = new LinearLayout.LayoutParams(-2, -2, (float)0);
		animStar8.setLayoutParams(starParams);
		rowLayout.addView(animStar8);
		// The first step comes after a fixed 1000 ms, whatever the speed.
		this.scheduleStep(1000);
	}

	/**
	 * The back key leaves for SaisonWechselView at any point, even mid-animation, and reports the
	 * event as handled; other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean keyDown;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.openSaisonWechselView();
			keyDown = true;
		} else {
			keyDown = super.onKeyDown(keyCode, keyEvent);
		}

		return keyDown;
	}
}
