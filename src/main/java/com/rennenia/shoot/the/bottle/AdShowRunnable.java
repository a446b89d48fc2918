/*
 * Shows an ad on the UI thread and finishes loading straight away when the activity reports that
 * no ad was shown.
 */
package com.rennenia.shoot.the.bottle;

import loader.AssetLoader;

class AdShowRunnable implements Runnable {

	final AssetLoader engine;
	final SceneManager sceneManager;

	AdShowRunnable(SceneManager sceneManager, AssetLoader engine) {
		this.sceneManager = sceneManager;
		this.engine = engine;
	}

	@Override
	public void run() {
		// A false return finishes loading here; otherwise the AdStatusListener passed to showAd
		// ends it.
		if (!sceneManager.activity.showAd(new AdStatusListener(this))) {
			sceneManager.finishLoading(engine);
		}
	}
}
