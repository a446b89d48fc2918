/*
 * Checks pausing and resuming a round: the back key opens a pause overlay that freezes the timer
 * and the bottles, the overlay's exit and sound controls work, a stop and restart bring up an
 * intro overlay with a knob, a configuration change keeps the same activity, and keys do nothing
 * before the game scene. The round's time is read from the private static timeLeft field after
 * each step.
 */
package com.rennenia.shoot.the.bottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;

import app.game.bonus.AppComponents;
import app.game.bonus.GameSettings;
import event.Event;
import sprite.ButtonSprite;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	private static float timeLeft() throws Exception {
		// The field is static, so it is read with a null receiver.
		Field field = GameScene.class.getDeclaredField("timeLeft");
		field.setAccessible(true);
		return (Float) field.get(null);
	}

	@Test
	public void backPausesTheGameAndResumeGoesOnWhereItStopped() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		game.advance(2);
		Event hud = game.engine().getCamera().getScene();
		// Twice, so a second pause after a resume behaves like the first.
		for (int pause = 0; pause < 2; pause++) {
			game.key(KeyEvent.KEYCODE_BACK);
			assertSame(scene.pauseMenu, scene.getChildScene());
			assertEquals("[Paused, Exit, Resume]", Texts.of(scene.pauseMenu).toString());
			assertFalse(hud.isVisible());
			// The last child is taken as a bottle in flight; over 2 s of pause neither the timer
			// nor its x position may change.
			Event bottle = scene.getChildByIndex(scene.getChildCount() - 1);
			float time = timeLeft(), x = bottle.getX();
			game.advance(2);
			assertEquals(time, timeLeft(), 0);
			assertEquals(x, bottle.getX(), 0);

			game.tap((Event) Game.readField(scene, "resumeButton"));
			assertFalse(scene.hasChildScene());
			assertTrue(hud.isVisible());
			game.advance(1);
			// After resuming, 1 s of play lowers the timer by exactly 1, so the 2 paused seconds
			// were not counted, and the bottle moves again.
			assertEquals(time - 1, timeLeft(), 0);
			assertNotEquals(x, bottle.getX(), 0);
		}
		// With no overlay showing, the menu key must not open one.
		game.key(KeyEvent.KEYCODE_MENU);
		assertFalse(scene.hasChildScene());
	}

	@Test
	public void exitTearsTheGameDownAndClosesTheActivity() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		game.key(KeyEvent.KEYCODE_BACK);
		// The activity is finishing at once, but the scene is emptied and disposed and the HUD
		// camera cleared only after the next 0.1 s step.
		game.tap((Event) Game.readField(scene, "exitButton"));
		assertTrue(game.activity.isFinishing());
		game.advance(0.1);
		assertNull(game.engine().getCamera().getScene());
		assertTrue(scene.isDisposed());
		assertEquals(0, scene.getChildCount());
	}

	@Test
	public void theSoundToggleSavesTheAudioSettingAndPausesOrResumesTheMusic() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		AppComponents components = AppComponents.getInstance();
		assertTrue(components.musicPlayer.isPlaying());
		game.key(KeyEvent.KEYCODE_BACK);
		// The toggle is the fourth child of the resume button's parent; tile 1 shows audio on, and
		// each tap flips it along with the music.
		ButtonSprite toggle = (ButtonSprite) ((Event) Game.readField(scene, "resumeButton")).getParent().getChildByIndex(3);
		assertEquals(1, toggle.getCurrentTileIndex());
		game.tap(toggle);
		assertEquals(0, toggle.getCurrentTileIndex());
		assertFalse(GameSettings.isAudioEnabled(game.activity));
		assertFalse(components.musicPlayer.isPlaying());
		game.tap(toggle);
		assertEquals(1, toggle.getCurrentTileIndex());
		assertTrue(GameSettings.isAudioEnabled(game.activity));
		assertTrue(components.musicPlayer.isPlaying());
	}

	@Test
	public void afterTheHomeKeyTheIntroShowsAndItsKnobMustReachTheEnd() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		AppComponents components = AppComponents.getInstance();
		// Stop, then restart and resume, as when leaving by the home key: the music stops and
		// starts again.
		game.controller.pause().stop();
		assertFalse(components.musicPlayer.isPlaying());
		game.controller.restart().resume();
		assertTrue(components.musicPlayer.isPlaying());
		game.advance(0.3);
		assertSame(scene.introMenu, scene.getChildScene());
		float time = timeLeft();

		Event knob = scene.introMenu.getChildByIndex(3);
		// Dragging the knob from 275 to 400 is not enough: it springs back, the intro stays and
		// the timer holds; dragging to 560 closes the intro and the round runs on.
		game.drag(275, 150, 400, 150);
		assertEquals(275, knob.getX(), 0);
		game.advance(0.5);
		assertSame(scene.introMenu, scene.getChildScene());
		assertEquals(time, timeLeft(), 0);

		game.drag(275, 150, 560, 150);
		game.advance(0.1);
		assertFalse(scene.hasChildScene());
		assertEquals(275, knob.getX(), 0);
		game.advance(0.5);
		assertTrue(timeLeft() < time);
	}

	@Test
	public void aConfigurationChangeKeepsTheActivityAndTheRoundGoesOn() throws Exception {
		Game game = Game.start();
		GameScene scene = game.play();
		float time = timeLeft();
		Configuration config = new Configuration(game.activity.getResources().getConfiguration());
		// Night mode and a French locale must reach the application's configuration while the same
		// activity instance stays, and the full-screen flag, cleared just before, must be set
		// again.
		config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
		config.setLocale(Locale.FRANCE);
		View decor = game.activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(0);
		game.controller.configurationChange(config);
		assertSame(game.activity, game.controller.get());
		Configuration application = RuntimeEnvironment.getApplication().getResources().getConfiguration();
		assertEquals(config.uiMode, application.uiMode);
		assertEquals(Locale.FRANCE, application.getLocales().get(0));
		assertTrue("full screen again", (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		game.advance(1);
		assertSame(scene, SceneManager.getInstance().getCurrentScene());
		assertEquals(time - 1, timeLeft(), 0);
	}

	@Test
	public void backMenuAndPauseDoNothingOnTheSplashAndLoadingScenes() {
		// a new process: no music loaded before the game scene's resources
		AppComponents.getInstance().musicPlayer = null;
		AppComponents.getInstance().music = null;
		Game game = Game.start();
		game.key(KeyEvent.KEYCODE_BACK);
		game.key(KeyEvent.KEYCODE_MENU);
		game.controller.pause().resume();
		// Back, menu and a pause with resume all leave the splash in place.
		assertEquals(SceneManager.SceneType.SCENE_SPLASH, SceneManager.getInstance().getSceneType());
		assertFalse(game.activity.isFinishing());
		// After 65 s the loading scene is current, and the keys must be ignored there too.
		game.advance(65);
		assertEquals(SceneManager.SceneType.SCENE_LOADING, SceneManager.getInstance().getSceneType());
		game.key(KeyEvent.KEYCODE_BACK);
		game.key(KeyEvent.KEYCODE_MENU);
		assertEquals(SceneManager.SceneType.SCENE_LOADING, SceneManager.getInstance().getSceneType());
		assertFalse(game.activity.isFinishing());
	}
}
