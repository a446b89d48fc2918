/*
 * Plays rounds through to the game-over scene and checks its texts, music and audio toggle,
 * playing again with a fresh score and streak, leaving by tap or back key, and the sign-in flow
 * behind the leaderboard and achievement controls. Reported scores and achievements are read back
 * from static collections on Games, which the @Before method empties along with the sign-in flag.
 * playToGameOver gives every test the same start by forcing the timer out and closing the dialog
 * that ends the round.
 */
package com.rennenia.shoot.the.bottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.google.android.gms.common.SignInActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import app.game.bonus.AppComponents;
import app.game.bonus.GameSettings;
import app.game.bonus.StringIds;
import event.Event;
import sprite.ButtonSprite;
import sprite.Sprite;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	/**
	 * These fields are static, so without this reset a sign-in or a recorded score from one test
	 * would carry into the next.
	 */
	@Before
	public void signedOut() {
		SignInActivity.signedIn = false;
		Games.Achievements.steps.clear();
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.scores.clear();
	}

	/** Plays a round that ends with the given score and a streak of 5, closes the house ad and waits for game over. */
	private static Game playToGameOver(int score) throws Exception {
		Game game = Game.start();
		game.play();
		GameScene.addScore(score);
		GameScene.addCombo((byte) 5);
		// The private static timer is set by reflection: 0.25 s left and a 0.3 s advance end the
		// round at once instead of after a full minute.
		Field time = GameScene.class.getDeclaredField("timeLeft");
		time.setAccessible(true);
		time.set(null, 0.25f);
		game.advance(0.3);
		// The round ends on the loading scene with a dialog up; its positive button lets the flow
		// go on, and 0.9 s more reaches the game-over scene.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		game.advance(0.9);
		assertEquals(SceneManager.SceneType.SCENE_GAME_OVER, SceneManager.getInstance().getSceneType());
		return game;
	}

	@Test
	public void theGameOverSceneShowsTheScoreAndItsMenuPlaysAgainOrExits() throws Exception {
		Game game = playToGameOver(1234);
		AppComponents components = AppComponents.getInstance();
		assertTrue(Texts.of(game.scene().getChildScene()).containsAll(
				Arrays.asList("Exit", "Play again", "Leaderboard", "Achievements", "Score 1234")));
		assertTrue(components.music.isPlaying());
		assertEquals(1, components.soundEffects.getPlayCount());

		// The toggle is the scene's second child; tile 0 means audio off, and the saved setting,
		// the music and the effects follow each tap.
		ButtonSprite toggle = (ButtonSprite) game.scene().getChildByIndex(1);
		game.tap(toggle);
		assertEquals(0, toggle.getCurrentTileIndex());
		assertFalse(GameSettings.isAudioEnabled(game.activity));
		assertFalse(components.music.isPlaying());
		assertTrue(components.soundEffects.isPaused());
		game.tap(toggle);
		assertTrue(GameSettings.isAudioEnabled(game.activity));
		assertTrue(components.music.isPlaying());

		// The tap at (532, 130) must restart: 0.15 s later the game scene is back with score 0 and
		// 6 shots.
		game.tap(532, 130);
		game.advance(0.15);
		assertEquals(SceneManager.SceneType.SCENE_GAME, SceneManager.getInstance().getSceneType());
		assertTrue(Texts.of(game.engine().getCamera().getScene()).containsAll(Arrays.asList("0", "3")));
		assertEquals(6, GameScene.getSpinsLeft());
		assertEquals(0, AppComponents.getInstance().getScore());
		// the new round's streak starts at 0: x1 until it reaches 4
		GameScene scene = game.play();
		// Per pool, A adds 5, B adds 1 (total 6) and C adds 10 (total 16), all at x1; the
		// first-stage icon shows after the first two hits, the second-stage icon after the third.
		String[] pools = { "bottleSpawnerA", "bottleSpawnerB", "bottleSpawnerC" };
		int[] scores = { 5, 6, 16 };
		for (int i = 0; i < pools.length; i++) {
			Sprite bottle = Game.launch(scene, pools[i]);
			game.advance(0.5);
			game.tap(bottle);
			assertEquals(pools[i], scores[i], Game.readField(scene, "score"));
			assertEquals(pools[i], i < 2, ((Event) Game.readField(scene, "stageOneIcon")).isVisible());
		}
		assertTrue(((Event) Game.readField(scene, "stageTwoIcon")).isVisible());

		// Each exit path needs its own finished round; the tap at (266, 130) and the back key must
		// each finish the activity.
		game = playToGameOver(0);
		game.tap(266, 130);
		assertTrue(game.activity.isFinishing());
		game = playToGameOver(0);
		game.key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void leaderboardSignsInFirstThenOpensAndTheSignInIsRemembered() throws Exception {
		Game game = playToGameOver(250);
		assertTrue("nothing is sent while signed out", Games.Leaderboards.scores.isEmpty());
		// Signed out, the control at (266, 70) opens a dialog; its positive button must yield
		// request code 8001, and once connected the Games screen is started with code 5001.
		game.tap(266, 70);
		game.advance(0.1);
		assertEquals(8001, game.answer(android.R.id.button1).requestCode);
		game.advance(0.1);
		assertTrue(GameActivity.isGoogleConnected());
		IntentForResult leaderboard = shadowOf(game.activity).getNextStartedActivityForResult();
		assertEquals(5001, leaderboard.requestCode);
		assertEquals(GamesScreenActivity.class.getName(), leaderboard.intent.getComponent().getClassName());
		// Already connected, the other control opens its screen with no second sign-in.
		game.tap(532, 70);
		assertEquals(5001, shadowOf(game.activity).getNextStartedActivityForResult().requestCode);

		// Stopping the activity must drop the connection.
		game.controller.pause().stop();
		assertFalse(GameActivity.isGoogleConnected());
		Game.start().advance(0.1);
		assertTrue("the next start signs in by itself", GameActivity.isGoogleConnected());
	}

	@Test
	public void aRefusedSignInShowsTheErrorAndTheNextRequestSignsInAgain() throws Exception {
		Game game = playToGameOver(0);
		game.tap(532, 70);
		game.advance(0.1);
		IntentForResult signIn = shadowOf(game.activity).getNextStartedActivityForResult();
		// Feeding back a cancelled result keeps the client disconnected, shows the sign-in error
		// in an alert and launches no Games screen.
		shadowOf(game.activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		game.advance(0.1);
		assertFalse(GameActivity.isGoogleConnected());
		assertEquals(game.activity.getString(StringIds.signInFailed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(game.activity).getNextStartedActivityForResult());

		// After the alert is dismissed, a new request goes through the whole sign-in again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		game.tap(266, 70);
		game.advance(0.1);
		assertEquals("a second request signs in again", 8001, game.answer(android.R.id.button1).requestCode);
		game.advance(0.1);
		assertTrue(GameActivity.isGoogleConnected());
		assertEquals(5001, shadowOf(game.activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void achievementsFollowTheRoundsRecord() throws Exception {
		SignInActivity.signedIn = true;
		Game game = Game.start();
		game.play();
		GameActivity.connectGoogleClient();
		game.advance(0.1);
		AppComponents round = AppComponents.getInstance();
		Object[][] rounds = { // score, flags (bonus ended, reversed ended, missed, spin, empty), unlocked
				{ 777, false, "[score_777]" }, { 1000, false, "[]" }, { 1001, false, "[score_1000]" },
				{ 2001, false, "[score_1000, score_1500, score_2000]" }, { 1400, true,
						"[not_flawless, score_1000, with_empty, with_misses, with_skips]" },
				{ 1401, true, "[not_flawless, score_1000, with_empty, with_misses, with_repeats, with_skips]" } };
		// Each pass clears what was recorded, sets the round's record and builds a GameOverScene,
		// whose construction reports the round; 1000 unlocks nothing and 1001 unlocks score_1000,
		// so that step needs more than 1000.
		for (Object[] played : rounds) {
			Games.Achievements.unlocked.clear();
			Games.Achievements.steps.clear();
			int score = (Integer) played[0];
			boolean flags = (Boolean) played[1];
			round.setScore(score);
			round.setElapsedSeconds(42);
			round.setPlaying(flags);
			round.setCompleted(flags);
			round.setFinished(flags);
			round.setSpinActive(flags);
			round.setBonusReady(flags);
			new GameOverScene();
			TreeSet<String> unlocked = new TreeSet<String>();
			for (String id : Games.Achievements.unlocked) {
				unlocked.add(id.replace("placeholder_achievement_", ""));
			}
			assertEquals("score " + score, played[2], unlocked.toString());
			Map<String, Integer> steps = new HashMap<String, Integer>();
			for (Map.Entry<String, Integer> step : Games.Achievements.steps.entrySet()) {
				steps.put(step.getKey().replace("placeholder_achievement_", ""), step.getValue());
			}
			assertEquals(42, (int) steps.get("play_time"));
			assertEquals(1, (int) steps.get("games_played"));
			// Counted in whole hundreds: 1401 adds 14, 777 adds 7.
			assertEquals(score / 100, (int) steps.get("total_score"));
		}
		// 2001 is the highest of the six scores, not the last one sent (1401).
		assertEquals(2001L, (long) Games.Leaderboards.scores.get(game.activity.getString(StringIds.leaderboardId)));
		round.setScore(49);
		Games.Achievements.steps.clear();
		new GameOverScene();
		assertNull("under 100 adds nothing to the totals", Games.Achievements.steps.get(
				game.activity.getString(StringIds.achievementTotalScore)));
	}
}
