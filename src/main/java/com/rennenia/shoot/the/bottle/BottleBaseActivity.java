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

	public static AppComponents appComponents;
	protected AssetLoader assetLoader;
	protected GameActivity hostActivity;
	protected AudioManager audioManager;
	protected AnalyticsTracker analyticsTracker;

	public BottleBaseActivity() {
		appComponents = AppComponents.getInstance();
		assetLoader = appComponents.resources;
		hostActivity = appComponents.activity;
		audioManager = appComponents.engine;
		analyticsTracker = appComponents.scene;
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
