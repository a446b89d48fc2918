package com.rennenia.shoot.the.bottle;

import loader.AssetLoader;

/**
 * Shows an ad; when showAd returns false the ad listener will not fire, so loading finishes right
 * away.
 */
class AdShowRunnable implements Runnable {

	final AssetLoader assetLoader;
	final SceneManager sceneManager;

	AdShowRunnable(SceneManager sm, AssetLoader engine) {
		this.sceneManager = sm;
		this.assetLoader = engine;
	}

	@Override
	public void run() {
		if (!sceneManager.activity.showAd(new AdStatusListener(this))) {
			sceneManager.finishLoading(assetLoader);
		}
	}
}
