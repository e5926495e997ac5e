package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrora.afmlite.R;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as a user would: the launcher activity and its hand-over to the
 * load screen, which is printed with its texts and drawn to target/screen.png.
 * README: mvn -q test -Dtest=StartAppTest [-Dstart.save=NAME]
 * With start.save a new game for NAME is made and saved through the screens, the app is started
 * again, and the save listed on the load screen is loaded into the main menu (target/menu.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void launcherHandsOverToLoadScreen() throws Exception {
		LadenView load = start();
		String name = System.getProperty("start.save", "");
		if (name.length() > 0) {
			NewGameViewTest.newGame(name, true, 0);
			MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
			shadowOf(menu).clickMenuItem(R.id.option_save);
			load = start();
			load.findViewById(R.id.SpielstandladenButton).performClick();
			Intent next = shadowOf(load).getNextStartedActivity();
			assertEquals(MainMenuView.class.getName(), next.getComponent().getClassName());
			menu = Robolectric.buildActivity(MainMenuView.class, next).setup().visible().get();
			menu.onWindowFocusChanged(true);
			show(menu, "target/menu.png");
		}
	}

	private static LadenView start() throws Exception {
		main launcher = Robolectric.buildActivity(main.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(LadenView.class.getName(), next.getComponent().getClassName());
		LadenView load = Robolectric.buildActivity(LadenView.class, next).setup().visible().get();
		show(load, "target/screen.png");
		return load;
	}

	private static void show(Activity screen, String png) throws Exception {
		System.out.println("On screen: " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen drawn to " + png);
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
