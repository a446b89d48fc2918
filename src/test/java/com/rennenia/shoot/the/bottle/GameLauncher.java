package com.rennenia.shoot.the.bottle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import event.Event;

/**
 * The start command: launches GameActivity as the launcher does and lets the game run for
 * -Dseconds of game time, printing what the screen shows as it changes. -Dactions gives what the
 * player does, as "time action" items separated by ';': tap X Y, drag X1 Y1 X2 Y2 (at camera
 * coordinates, 800x480, y up), bottle (taps a flying bottle), back, menu, home, return, shake,
 * ok and cancel (the first or second button of a screen the game opened, or back if it has none).
 * A dialog that opens is read and, two seconds later, closed with its first button.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void run() {
		// Game time in seconds, 70 by default.
		int seconds = Integer.getInteger("seconds", 70);
		// An empty property splits into one empty item, which the loop below treats as the end of
		// the actions.
		String[] actions = System.getProperty("actions", "").trim().split("\\s*;\\s*");
		Game game = Game.start();
		String last = "";
		Dialog dialog = null;
		IntentForResult opened = null;
		int dialogStep = 0, next = 0;
		// Steps are 0.1 s apart, and the bound is inclusive: 70 seconds gives 701 steps.
		for (int step = 0; step <= seconds * 10; step++) {
			// Actions run in the order given. One runs at the first step at or past its time, so
			// an item listed after a later one waits for it.
			while (next < actions.length && !actions[next].isEmpty()
					&& Float.parseFloat(actions[next].split("\\s+")[0]) * 10 <= step) {
				System.out.printf("%5.1f s  > %s%n", step / 10f, actions[next]);
				act(game, actions[next++].split("\\s+"));
			}
			Dialog latest = ShadowDialog.getLatestDialog();
			// Each new dialog is reported once, when it is first seen showing.
			if (latest != null && latest.isShowing() && latest != dialog) {
				dialog = latest;
				dialogStep = step;
				System.out.printf("%5.1f s  dialog:%s%n", step / 10f, texts(dialog.getWindow().getDecorView()));
			} else if (dialog != null && dialog.isShowing() && step == dialogStep + 20) {
				View button = dialog.findViewById(android.R.id.button1);
				System.out.printf("%5.1f s  > closes the dialog%n", step / 10f);
				if (button != null) {
					button.performClick();
				} else {
					dialog.dismiss();
				}
			}
			// Peeking leaves the started activity in place, so a later ok or cancel can still
			// answer it.
			IntentForResult started = shadowOf(game.activity).peekNextStartedActivityForResult();
			if (started != null && started != opened) {
				opened = started;
				System.out.printf("%5.1f s  screen opened: %s, request %d%n", step / 10f,
						started.intent.getComponent().getShortClassName(), started.requestCode);
			}
			// The screen is printed only when its description changes.
			String screen = Screen.describe(game.activity);
			if (!screen.equals(last)) {
				System.out.printf("%5.1f s  %s%n", step / 10f, screen);
				last = screen;
			}
			game.advance(0.1);
		}
	}

	private static void act(Game game, String[] action) {
		switch (action[1]) {
		case "tap":
			game.tap(Float.parseFloat(action[2]), Float.parseFloat(action[3]));
			break;
		case "drag":
			game.drag(Float.parseFloat(action[2]), Float.parseFloat(action[3]), Float.parseFloat(action[4]),
					Float.parseFloat(action[5]));
			break;
		case "bottle":
			// Scans from the last child back, so the most recently attached bottle is tapped, and
			// only one per action.
			for (int i = game.scene().getChildCount() - 1; i >= 0; i--) {
				Event child = game.scene().getChildByIndex(i);
				if (Screen.isBottle(child)) {
					game.tap(child);
					break;
				}
			}
			break;
		case "back":
			game.key(KeyEvent.KEYCODE_BACK);
			break;
		case "menu":
			game.key(KeyEvent.KEYCODE_MENU);
			break;
		case "home":
			game.controller.pause().stop();
			break;
		case "return":
			game.controller.restart().resume();
			break;
		case "shake":
			SensorManager sensors = (SensorManager) game.activity.getSystemService(Context.SENSOR_SERVICE);
			// Two strong readings on x, sent back to back with no time between them.
			for (int spike = 0; spike < 2; spike++) {
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
						.setValues(new float[] { 20, 0, 0 }).build());
			}
			break;
		case "ok":
		case "cancel":
			game.answer(action[1].equals("ok") ? android.R.id.button1 : android.R.id.button2);
			break;
		default:
			// An unknown action fails the run.
			throw new IllegalArgumentException("unknown action " + action[1]);
		}
	}

	/**
	 * Collects the text of every TextView in depth-first order, each one quoted.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return " \"" + ((TextView) view).getText() + "\"";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
