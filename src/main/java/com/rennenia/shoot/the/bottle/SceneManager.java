/*
 * Singleton that switches the engine between splash, game, loading and game-over scenes and tracks
 * the current type. The flow runs from splash through startGame to the game, then from showLoading
 * to the ad, and through finishLoading after 0.8 seconds to game over, from which startGame begins
 * again. Each switch disposes the scene being left.
 */
package com.rennenia.shoot.the.bottle;

import app.game.bonus.AppComponents;
import host.SceneHost;
import loader.AssetLoader;
import timer.TimerCallback;
import timer.Timer;

public class SceneManager {

	/**
	 * Created eagerly, and the constructor reads AppComponents.getInstance().engine, so
	 * AppComponents must be ready before this class is first used.
	 */
	private static final SceneManager instance = new SceneManager();

	public static SceneManager getInstance() {
		return instance;
	}

	private BottleBaseActivity splashScene;
	private BottleBaseActivity gameScene;
	private BottleBaseActivity gameOverScene;
	private BottleBaseActivity loadingScene;
	private BottleBaseActivity currentScene;
	private SceneType sceneType = SceneType.SCENE_SPLASH;
	private AssetLoader engine;
	/**
	 * Needed for ads: finishLoading is reached only through the ad runnable or its listener, which
	 * showLoading posts only when this activity is set and not finishing.
	 */
	public GameActivity activity;

	public SceneManager() {
		engine = AppComponents.getInstance().engine;
	}

	public static enum SceneType {
		SCENE_SPLASH, SCENE_GAME_OVER, SCENE_GAME, SCENE_LOADING
	}

	public BottleBaseActivity getCurrentScene() {
		return currentScene;
	}

	public SceneType getSceneType() {
		return sceneType;
	}

	public void showLoading(final AssetLoader engine) {
		// Captured before setScene overwrites sceneType, so the game scene is still known to need
		// disposing.
		SceneType previousSceneType = sceneType;
		loadingScene = new LoadingScene();
		setScene(loadingScene);
		if (previousSceneType == SceneType.SCENE_GAME) {
			gameScene.disposeScene();
			gameScene = null;
		}

		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new AdShowRunnable(this, engine));
		}
	}

	/**
	 * A 0.8-second one-shot timer, since the handler unregisters itself. It disposes any remaining
	 * splash, reuses or creates the game-over scene, and disposes the loading scene only after
	 * switching away from it.
	 */
	final void finishLoading(final AssetLoader engine) {
		engine.registerUpdateHandler(new Timer(0.8f, new TimerCallback() {
			@Override
			public void onTimerFired(Timer pTimer) {
				engine.unregisterUpdateHandler(pTimer);

				if (splashScene != null) {
					disposeSplash();
				}

				if (gameOverScene == null) {
					gameOverScene = new GameOverScene();
				}
				SceneManager.this.setScene(gameOverScene);
				loadingScene.disposeScene();
				loadingScene = null;
			}
		}));
	}

	/**
	 * Does not call engine.setScene; the splash is handed to the host callback instead.
	 */
	public void startSplash(SceneHost.Callback callback) {
		splashScene = new SplashScene();
		currentScene = splashScene;
		sceneType = splashScene.getSceneType();
		callback.onReady(splashScene);
	}

	public void disposeSplash() {
		// Releases the splash texture before the splash scene is torn down.
		AppComponents.getInstance().releaseSplash();
		splashScene.disposeScene();
		splashScene = null;
	}

	/**
	 * Disposes the scene being left, then sets the game scene after a 0.1-second one-shot timer,
	 * reusing an existing game scene if there is one.
	 */
	public void startGame(final AssetLoader engine) {
		if (sceneType == SceneType.SCENE_GAME_OVER) {
			gameOverScene.disposeScene();
			gameOverScene = null;
		}

		if (sceneType == SceneType.SCENE_SPLASH) {
			disposeSplash();
		}

		engine.registerUpdateHandler(new Timer(0.1f, new TimerCallback() {
			@Override
			public void onTimerFired(Timer pTimer) {
				engine.unregisterUpdateHandler(pTimer);

				if (gameScene == null) {
					gameScene = new GameScene();
				}
				SceneManager.this.setScene(gameScene);
			}
		}));
	}


	/**
	 * sceneType is taken from the scene itself, so later transitions branch on what is really
	 * showing.
	 */
	public void setScene(BottleBaseActivity scene) {
		engine.setScene(scene);
		currentScene = scene;
		sceneType = scene.getSceneType();
	}
}
