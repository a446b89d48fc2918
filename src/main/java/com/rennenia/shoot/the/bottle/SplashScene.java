package com.rennenia.shoot.the.bottle;

import android.util.Log;

import sprite.ImageSprite;
import entity.Entity;
import audio.AudioManager;
import base.BaseActivity;

/**
 * Shows the splash logo until SceneManager disposes of it.
 */
public class SplashScene extends BottleBaseActivity {

	private ImageSprite splashLogo;
	private BaseActivity scene;


	@Override
	public void getPrefs() {
		// Keeps a reference to this scene for the posted Runnable, where this would mean the
		// Runnable.
		scene = this;
		splashLogo = new ImageSprite(400, 240, appComponents.splashTexture, analyticsTracker) {
			@Override
			protected void onAttach(Entity e, AudioManager audio) {
				super.onAttach(e, audio);
				e.show();
			}
		};

		addEntity(splashLogo);
	}

	@Override
	public void getTermsUrl() {
		// Posted to the asset loader so clearing and disposing happen later on its thread and not
		// during the caller's frame.
		assetLoader.post(new Runnable() {
			@Override
			public void run()
			{
				Log.i("Splash Scene", "dispose splash scene");
				scene.clearChildren();
				scene.clearTouchAreas();
				scene.dispose();
			}
		});
	}

	@Override
	public SceneManager.SceneType getContactUrl() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void shouldHideAds() {

	}

	@Override
	public void dismissLoader() {

	}
}
