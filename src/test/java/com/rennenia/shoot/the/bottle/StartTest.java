/*
 * Starts the game as from the launcher and checks the first screens and the activity's setup:
 * landscape orientation, an 800 by 480 camera, the splash scene first and the game scene 0.7 s
 * later with its HUD, the splash texture unloaded while the game's fonts stay loaded, and the base
 * layout the activity builds.
 */
package com.rennenia.shoot.the.bottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.bonus.AppComponents;
import res.Ids;
import texture.BitmapTextureAtlas;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartShowsTheSplashThenTheGameScene() throws Exception {
		Game game = Game.start();
		GameActivity activity = game.activity;
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(800, game.engine().getCamera().getWidth(), 0);
		assertEquals(480, game.engine().getCamera().getHeight(), 0);
		assertEquals(SceneManager.SceneType.SCENE_SPLASH, SceneManager.getInstance().getSceneType());
		assertTrue(game.scene() instanceof SplashScene);

		// 0.7 s is enough for the splash to give way to the game scene.
		game.advance(0.7);
		assertEquals(SceneManager.SceneType.SCENE_GAME, SceneManager.getInstance().getSceneType());
		assertTrue(game.scene() instanceof GameScene);
		// The HUD shows the shots label, score 0 and the first countdown value, 3.
		assertEquals("[Shots, 0, 3]", Texts.of(game.engine().getCamera().getScene()).toString());
		// only the splash went: the fonts the game scene shows stay loaded
		AppComponents components = AppComponents.getInstance();
		assertFalse(((BitmapTextureAtlas) Game.readField(components, "splashTexture")).isLoaded());
		assertTrue(components.largeFont.isLoaded() && components.smallFont.isLoaded() && components.textFont.isLoaded());

		// BaseActivity's own start: content in its container, the drawer locked, the banner asked
		// for (no fill, so the placeholder shows) and the consent manager made for feature 16384.
		ViewGroup content = activity.findViewById(Ids.contentContainer);
		assertEquals(View.VISIBLE, content.getVisibility());
		// Exactly one view sits in the content container.
		assertEquals(1, content.getChildCount());
		DrawerLayout drawer = activity.findViewById(Ids.drawerLayout);
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
		assertEquals(View.VISIBLE, activity.findViewById(Ids.bannerImage).getVisibility());
		assertNotNull(Game.readField(activity, "consentManager"));
		assertFalse(activity.isFinishing());
	}
}
