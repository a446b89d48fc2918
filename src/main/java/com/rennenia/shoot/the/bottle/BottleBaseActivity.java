package com.rennenia.shoot.the.bottle;

import analytics.AnalyticsTracker;
import app.game.bonus.AppComponents;
import engine.AudioManager;
import loader.AssetLoader;
import scene.Scene;

/**
 * Base of the game's scenes. It takes the engine, activity, camera and vertex buffers from
 * AppComponents, then builds the scene through createScene().
 */
public abstract class BottleBaseActivity extends Scene {

	/**
	 * Static, and set again by every new scene.
	 */
	public static AppComponents appComponents;
	protected AssetLoader engine;
	protected GameActivity hostActivity;
	protected AudioManager camera;
	protected AnalyticsTracker analyticsTracker;

	public BottleBaseActivity() {
		appComponents = AppComponents.getInstance();
		engine = appComponents.engine;
		hostActivity = appComponents.activity;
		camera = appComponents.camera;
		analyticsTracker = appComponents.vertexBufferObjectManager;
		// Runs inside the constructor, so the inherited fields above are set but a subclass's own
		// field initialisers have not run yet.
		createScene();
	}

	/** Builds the scene. */
	public abstract void createScene();

	/** Disposes of the scene. */
	public abstract void disposeScene();

	public abstract SceneManager.SceneType getSceneType();

	/** The back key. */
	public abstract void onBackKeyPressed();

	/** The menu key. */
	public abstract void onMenuKeyPressed();
}
