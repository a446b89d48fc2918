/*
 * Ad event callbacks that return control to the scene manager. Closing an ad finishes loading
 * through the runnable's scene manager and engine, and so does a load failure unless its code is
 * 7865. A successful load only logs.
 */
package com.rennenia.shoot.the.bottle;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdStatusListener extends AdListener {

	private final AdShowRunnable runnable;

	AdStatusListener(AdShowRunnable adShowRunnable) {
		this.runnable = adShowRunnable;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		Log.d("SPIN THE BOTTLE", "AdClosed");
		// Loading ends only once the ad is dismissed, not when it loads.
		this.runnable.sceneManager.finishLoading(this.runnable.engine);
	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		Log.d("SPIN THE BOTTLE", "ADFailed");
		int code = loadAdError.getCode();
		// Code 7865 leaves loading unfinished; every other failure code moves on.
		if (code != 7865) {
			this.runnable.sceneManager.finishLoading(this.runnable.engine);
		}
	}

	@Override
	public void onAdLoaded() {
		Log.d("SPIN THE BOTTLE", "AdLoaded");
		super.onAdLoaded();
	}
}
