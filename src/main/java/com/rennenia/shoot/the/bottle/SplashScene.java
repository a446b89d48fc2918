/*
 * Splash screen showing one sprite at 400, 240. Disposal is posted to the engine and only
 * detaches, clears and disposes the scene; SceneManager.disposeSplash releases the splash texture
 * before calling it.
 */
package com.rennenia.shoot.the.bottle;

import android.util.Log;

import sprite.Sprite;
import opengl.GLState;
import engine.AudioManager;
import scene.Scene;

public class SplashScene extends BottleBaseActivity {

	private Sprite splashLogo;
	private Scene scene;


	@Override
	public void createScene() {
		// Alias kept for the runnable posted in disposeScene.
		scene = this;
		splashLogo = new Sprite(400, 240, appComponents.splashSprite, analyticsTracker) {
			@Override
			protected void onManagedDraw(GLState e, AudioManager audio) {
				super.onManagedDraw(e, audio);
				e.pop();
			}
		};

		attachChild(splashLogo);
	}

	@Override
	public void disposeScene() {
		// Posted to the engine so teardown runs there instead of in the caller, such as inside a
		// timer callback.
		engine.post(new Runnable() {
			@Override
			public void run()
			{
				Log.i("Splash Scene", "dispose splash scene");
				scene.detachChildren();
				scene.clearTouchAreas();
				scene.dispose();
			}
		});
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	/**
	 * Back and menu keys do nothing while the splash is showing.
	 */
	@Override
	public void onBackKeyPressed() {

	}

	@Override
	public void onMenuKeyPressed() {

	}
}
