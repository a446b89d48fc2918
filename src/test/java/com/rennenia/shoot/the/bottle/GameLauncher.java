package com.rennenia.shoot.the.bottle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command: launches GameActivity as the launcher does and lets the game run for
 * -Dseconds of game time, printing what the screen shows as it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void run() {
		int seconds = Integer.getInteger("seconds", 70);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), GameActivity.class);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		String last = "";
		for (int step = 0; step <= seconds * 10; step++) {
			String screen = Screen.describe(activity);
			if (!screen.equals(last)) {
				System.out.printf("%5.1f s  %s%n", step / 10f, screen);
				last = screen;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
