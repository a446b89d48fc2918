package com.rennenia.shoot.the.bottle;

import analytics.AnalyticsTracker;
import app.game.bonus.AppComponents;
import engine.AudioManager;
import loader.AssetLoader;
import scene.Scene;

/**
 * Base of the game's scenes. It takes the engine, activity, camera and vertex buffers from
 * AppComponents, then builds the scene through getPrefs().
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
		getPrefs();
	}

	/** Builds the scene. */
	public abstract void getPrefs();

	/** Disposes of the scene. */
	public abstract void getTermsUrl();

	public abstract SceneManager.SceneType getContactUrl();

	/** The back key. */
	public abstract void shouldHideAds();

	/** The menu key. */
	public abstract void dismissLoader();
}
