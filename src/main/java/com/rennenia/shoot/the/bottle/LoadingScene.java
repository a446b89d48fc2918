package com.rennenia.shoot.the.bottle;

import app.StringIds;
import align.Align;
import color.Color;
import background.ColorBackground;
import text.TextAlign;
import text.TextSprite;
import label.Label;

/**
 * Plain loading screen: centered text on a solid color background, shown while an ad may appear.
 */
public class LoadingScene extends BottleBaseActivity {

	private void disposeLoading() {

	}

	@Override
	public void getPrefs() {
		Label label = new TextSprite(400, 240, appComponents.titleFont, hostActivity.getResources().getString(StringIds.loadingText), new TextAlign(Align.CENTER), analyticsTracker);
		label.setFillColor(new Color(0.99607843f, 0.9019608f, 0.5647059f));
		label.setScale(1.5f);
		addEntity(label);

		setBackground(new ColorBackground(new Color(0.7607843f, 0.31764707f, 0.3254902f)));
	}

	@Override
	public void getTermsUrl() {
		disposeLoading();
		// Disposal runs at once on the calling thread, unlike the posted teardown in the other
		// scenes.
		onDispose();
	}

	@Override
	public SceneManager.SceneType getContactUrl() {
		return SceneManager.SceneType.SCENE_LOADING;
	}

	@Override
	public void shouldHideAds() {

	}

	@Override
	public void dismissLoader() {

	}
}
