/*
 * Checks shooting during a round: a hit scores by bottle kind and streak stage and spends a shot,
 * a miss also spends one and drops the streak stage, an empty gun is reloaded by the spinner or by
 * shaking the device, bonus bottles refill shots, add time or clear the streak, and the spin sound
 * follows both audio settings. The helpers read static GameScene fields through reflection.
 */
package com.rennenia.shoot.the.bottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import app.game.bonus.AppComponents;
import app.game.bonus.GameSettings;
import event.Event;
import sprite.ButtonSprite;
import sprite.Sprite;

@RunWith(RobolectricTestRunner.class)
public class ShootingTest {

	private static Object get(String name) throws Exception {
		java.lang.reflect.Field field = GameScene.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static int score() throws Exception {
		return (Integer) get("score");
	}

	private static int tile() throws Exception {
		return ((ButtonSprite) get("spinner")).getCurrentTileIndex();
	}

	private static boolean shown(String icon) throws Exception {
		return ((Event) get(icon)).isVisible();
	}

	@Test
	public void aTouchOnAFlyingBottleBreaksItScoresAndSpendsAShot() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		game.advance(1.2);
		Sprite bottle = (Sprite) scene.getChildByIndex(scene.getChildCount() - 1);
		// At 1.2 s only the level-0 kinds can be out, so the newest bottle is worth 5 if it is a
		// Five and 1 otherwise.
		int points = bottle.getClass().getSimpleName().equals("BonusSpriteFive") ? 5 : 1;
		game.advance(0.5);
		game.tap(bottle);
		assertEquals(points, score());
		assertTrue(Texts.of(game.engine().getCamera().getScene()).contains("" + points));
		assertEquals(5, GameScene.getSpinsLeft());
		game.advance(0.1);
		// The spinner tile mirrors the shots left: 6 minus this one hit.
		assertEquals(5, tile());
		// The hit bottle shows tile 1 and, 0.15 s later, tile 2; touching it again scores nothing
		// and costs no shot.
		assertEquals(1, ((ButtonSprite) bottle).getCurrentTileIndex());
		game.tap(bottle);
		assertEquals("only the first touch counts", points, score());
		assertEquals(5, GameScene.getSpinsLeft());
		game.advance(0.15);
		assertEquals(2, ((ButtonSprite) bottle).getCurrentTileIndex());
		game.advance(0.75);
		assertFalse(bottle.sink());
		assertFalse(scene.getTouchAreas().contains(bottle));
	}

	@Test
	public void emptySpaceSpendsAShotAndWithNoneLeftTheSpinnerOrAShakeReloads() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		GameScene.addCombo((byte) 5);
		assertTrue(shown("stageTwoIcon"));
		// (400, 5) is empty space: the first miss drops stage two to stage one and leaves 5 shots,
		// and the loop spends them down to 0.
		game.tap(400, 5);
		assertTrue(shown("stageOneIcon"));
		assertFalse(shown("stageTwoIcon"));
		for (int shot = 4; shot >= 0; shot--) {
			game.tap(400, 5);
			game.advance(0.1);
			assertEquals(shot, GameScene.getSpinsLeft());
			assertEquals(shot, tile());
		}
		assertTrue(((Event) get("spinPanel")).isVisible());
		game.tap(400, 5);
		assertEquals("never below 0", 0, GameScene.getSpinsLeft());
		Sprite bottle = Game.launch(scene, "bottleSpawnerA");
		game.advance(1);
		game.tap(bottle);
		assertEquals("touches score nothing", 0, score());

		// Pressing the spinner at (735, 300) reloads nothing until release; the tile then counts
		// up, 3 after 0.12 s and 6 after 0.32 s, and the reload panel hides.
		game.touch(MotionEvent.ACTION_DOWN, 735, 300);
		assertEquals(0, GameScene.getSpinsLeft());
		game.touch(MotionEvent.ACTION_UP, 735, 300);
		game.advance(0.12);
		assertEquals(3, tile());
		game.advance(0.2);
		assertEquals(6, tile());
		assertEquals(6, GameScene.getSpinsLeft());
		assertFalse(((Event) get("spinPanel")).isVisible());

		for (int shot = 0; shot < 6; shot++) {
			game.tap(400, 5);
		}
		SensorManager sensors = (SensorManager) game.activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// After six misses empty the gun again, two accelerometer spikes of 20 on x and 0.6 s
		// refill all 6 shots.
		for (int spike = 0; spike < 2; spike++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 20, 0, 0 }).build());
		}
		game.advance(0.6);
		assertEquals(6, GameScene.getSpinsLeft());
		assertEquals(6, tile());
	}

	@Test
	public void bonusBottlesReloadAddTimeOrClearTheCombo() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		// Two misses leave 4 shots; hitting the heavy bottle refills them to 6 and counts as a
		// hit, so the streak is 1.
		game.tap(400, 5);
		game.tap(400, 5);
		Sprite heavy = Game.launch(scene, "bonusSpawner");
		game.advance(0.5);
		game.tap(heavy);
		game.advance(0.3);
		assertEquals(6, GameScene.getSpinsLeft());
		assertEquals(6, tile());
		assertEquals(1, (Byte) get("streak") + 0);

		Game.writeField(scene, "elapsedTime", 0f);
		java.lang.reflect.Field time = GameScene.class.getDeclaredField("timeLeft");
		time.setAccessible(true);
		Sprite reversed = Game.launch(scene, "rareSpawner");
		game.advance(0.5);
		// Set just before the hit: the reversed bottle adds 5 s (50 to 55), costs one shot (6 to
		// 5) and raises the streak to 2; addTime caps the timer at 60, so 58 + 5 gives 60.
		time.set(null, 50f);
		game.tap(reversed);
		assertEquals(55f, (Float) time.get(null), 0);
		assertEquals(5, GameScene.getSpinsLeft());
		assertEquals(2, (Byte) get("streak") + 0);
		time.set(null, 58f);
		GameScene.addTime(5f);
		assertEquals("never above 60", 60f, (Float) time.get(null), 0);

		Sprite clear = Game.launch(scene, "bottleSpawnerE");
		game.advance(0.5);
		// The clear bottle scores nothing, still costs a shot (5 to 4), drops the streak to 0 and
		// shows the arrow.
		game.tap(clear);
		assertEquals(0, score());
		assertEquals(4, GameScene.getSpinsLeft());
		assertEquals(0, (Byte) get("streak") + 0);
		assertTrue(((Event) get("arrow")).isVisible());
	}

	@Test
	public void pointsFollowTheKindAndTheStreakStage() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		String[] pools = { "bottleSpawnerB", "bottleSpawnerA", "bottleSpawnerC", "bottleSpawnerD" };
		int[] points = { 1, 5, 10, 20 };
		int[] multiplier = { 1, 1, 1, 2 };
		int total = 0;
		// Totals traced: B gives 1, A 5 (6), C 10 (16), then D's 20 at x2 gives 40 (56).
		for (int i = 0; i < pools.length; i++) {
			Sprite bottle = Game.launch(scene, pools[i]);
			game.advance(0.5);
			game.tap(bottle);
			total += points[i] * multiplier[i];
			assertEquals(pools[i], total, score());
		}
		// the streak reaches 4 with the third bottle (x2), and 7 with the fourth: the third stage
		assertTrue(shown("stageThreeIcon"));
		assertFalse(shown("stageOneIcon") || shown("stageTwoIcon"));
		// A zero combo returns the icons to stage one.
		GameScene.addCombo((byte) 0);
		assertTrue(shown("stageOneIcon"));
		assertFalse(shown("stageThreeIcon"));
	}

	@Test
	public void effectsSoundOnlyWithAudioAndEffectsOn() {
		boolean[][] settings = { { true, true }, { true, false }, { false, true } };
		for (boolean[] on : settings) {
			// The two preferences are written before each start; only with both on does one miss
			// play the spin sound, once.
			GameSettings.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("checkboxStateAudio", on[0])
					.putBoolean("checkboxStateSoundEffects", on[1]).commit();
			Game game = Game.start();
			game.play();
			game.tap(400, 5);
			assertEquals(on[0] && on[1] ? 1 : 0, AppComponents.getInstance().spinSound.getPlayCount());
		}
	}
}
