/*
 * Follows a whole round from the countdown to the game-over scene, then checks pieces of the round
 * on their own: which bottle kinds each spawn level produces, how the spawn interval shrinks with
 * elapsed time, and how a bottle nobody shoots is removed and recycled. Private members such as
 * spawnBottle and updateSpawnInterval are reached through reflection.
 */
package com.rennenia.shoot.the.bottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import app.game.bonus.AppComponents;
import event.Event;
import sprite.Sprite;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {

	@Test
	public void aRoundCountsDownPlaysSixtySecondsAndEndsOnTheGameOverScene() {
		Game game = Game.start();
		// 0.7 s takes the splash to the game scene; each further 0.9 s shows the next countdown
		// text, from 3 down to GO!.
		game.advance(0.7);
		Event hud = game.engine().getCamera().getScene();
		assertTrue(Texts.of(hud).contains("3"));
		game.advance(0.9);
		assertTrue(Texts.of(hud).contains("2"));
		game.advance(0.9);
		assertTrue(Texts.of(hud).contains("1"));
		game.advance(0.9);
		assertTrue(Texts.of(hud).contains("GO!"));
		game.advance(0.9);
		// Once play starts, the HUD holds just "Shots" and the score 0.
		assertEquals("[Shots, 0]", Texts.of(hud).toString());

		Set<String> kinds = new HashSet<String>();
		// Fifty-nine one-second steps, sampling the class of every child each second, collect
		// every kind spawned during the round.
		for (int second = 0; second < 59; second++) {
			game.advance(1);
			for (int i = 0; i < game.scene().getChildCount(); i++) {
				kinds.add(game.scene().getChildByIndex(i).getClass().getSimpleName());
			}
		}
		// the rising levels bring in launchers B and C and the clear pool; bonus times the heavy pool
		assertTrue(kinds.toString(), kinds.containsAll(java.util.Arrays.asList("BonusSpriteFive", "BonusSpriteOne",
				"BonusSpriteTen", "BonusSpriteClear", "BonusSpriteTwenty", "BonusSpriteScaled", "BonusSpriteRadius")));
		// 1.2 s more ends the round on the loading scene with 60 recorded seconds.
		game.advance(1.2);
		assertEquals(SceneManager.SceneType.SCENE_LOADING, SceneManager.getInstance().getSceneType());
		assertEquals(60, AppComponents.getInstance().getTime());

		// no interstitial fills; the house ad standing in for it is closed as a user closes it
		Dialog houseAd = ShadowDialog.getLatestDialog();
		assertTrue(houseAd.isShowing());
		houseAd.findViewById(android.R.id.button1).performClick();
		// The game-over scene comes 0.9 s after the dialog closes: the scene is still loading at
		// 0.7 s and done at 0.9 s.
		game.advance(0.7);
		assertEquals(SceneManager.SceneType.SCENE_LOADING, SceneManager.getInstance().getSceneType());
		game.advance(0.2);
		assertEquals(SceneManager.SceneType.SCENE_GAME_OVER, SceneManager.getInstance().getSceneType());
		assertTrue(Texts.of(game.scene().getChildScene()).contains("Score 0"));
	}

	@Test
	public void theSpawnMixWidensWithTheLevel() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		Method spawn = GameScene.class.getDeclaredMethod("spawnBottle");
		spawn.setAccessible(true);
		String[] expected = { "[BonusSpriteFive, BonusSpriteOne]", "[BonusSpriteFive, BonusSpriteOne, BonusSpriteTen]",
				"[BonusSpriteClear, BonusSpriteFive, BonusSpriteOne, BonusSpriteTen]",
				"[BonusSpriteClear, BonusSpriteFive, BonusSpriteOne, BonusSpriteTen, BonusSpriteTwenty]" };
		// For levels 0 to 3, 300 spawns each give every kind in that level's mix many chances to
		// appear; each call must add exactly one child, and the sorted class names must match the
		// expected mix.
		for (byte level = 0; level < 4; level++) {
			Game.writeField(scene, "spawnLevel", level);
			Set<String> kinds = new java.util.TreeSet<String>();
			for (int i = 0; i < 300; i++) {
				int before = scene.getChildCount();
				spawn.invoke(scene);
				kinds.add(scene.getChildByIndex(scene.getChildCount() - 1).getClass().getSimpleName());
				assertEquals(before + 1, scene.getChildCount());
			}
			assertEquals(expected[level], kinds.toString());
		}
	}

	@Test
	public void theSpawnIntervalShortensWithElapsedTime() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		Method update = GameScene.class.getDeclaredMethod("updateSpawnInterval", float.class);
		update.setAccessible(true);
		// Pairs of elapsed seconds and expected interval, applied in rising order: 4 s gives 1.5 s
		// between spawns, 10.25 s gives 1 s and 40.25 s gives 0.7 s.
		float[][] steps = { { 4, 1.5f }, { 5.25f, 1.2f }, { 10.25f, 1f }, { 20.25f, 0.9f }, { 30.25f, 0.8f }, { 40.25f, 0.7f } };
		for (float[] step : steps) {
			update.invoke(scene, step[0]);
			assertEquals("at " + step[0] + " s", step[1], (Float) Game.readField(scene, "spawnInterval"), 0);
		}
	}

	@Test
	public void anUnshotBottleIsTakenOffAndReturnedToItsPoolWhenItsFlightEnds() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		scene.endScene(); // no spawns of its own meanwhile
		AppComponents round = AppComponents.getInstance();
		String[] pools = { "bottleSpawnerD", "bottleSpawnerE", "rareSpawner", "bottleSpawnerB" };
		for (String name : pools) {
			// Each pool is read by reflection, and its bottle is attached and registered by hand;
			// after 5.5 s of flight the bottle must be hidden, out of the touch areas and back in
			// its pool, so the next obtain returns it and the one after returns a different
			// bottle.
			pool.ObjectPool pool = (pool.ObjectPool) Game.readField(scene, name);
			Sprite bottle = pool.obtain();
			scene.attachChild(bottle);
			scene.registerTouchArea(bottle);
			assertTrue(bottle.isVisible());
			game.advance(5.5);
			assertFalse(name, bottle.sink());
			assertFalse(name, scene.getTouchAreas().contains(bottle));
			assertFalse(name, bottle.isVisible());
			assertSame(name, bottle, pool.obtain());
			assertNotSame(name, bottle, pool.obtain());
		}
		// launcher C records a miss, the clear pool ends the bonus, the reversed pool its bonus
		assertFalse(round.hasNoMisses());
		assertFalse(round.isFlawless());
		assertFalse(round.hasNoSkips());
	}
}
