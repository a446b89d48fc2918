/*
 * Loading screen: a centred localized label scaled to 1.5 over a solid colour background.
 * Disposing it just disposes the scene.
 */
package com.rennenia.shoot.the.bottle;

import app.game.bonus.StringIds;
import align.Alignment;
import color.Color;
import background.ColorBackground;
import text.Text;
import text.TextOptions;

public class LoadingScene extends BottleBaseActivity {

	private void disposeLoading() {

	}

	@Override
	public void createScene() {
		Text label = new Text(400, 240, appComponents.largeFont, hostActivity.getResources().getString(StringIds.loadingText), new TextOptions(Alignment.CENTER), analyticsTracker);
		// Fixed RGB colour components in the 0 to 1 range, for both the label and the background
		// below.
		label.setColor(new Color(0.99607843f, 0.9019608f, 0.5647059f));
		label.setScale(1.5f);
		attachChild(label);

		setBackground(new ColorBackground(new Color(0.7607843f, 0.31764707f, 0.3254902f)));
	}

	@Override
	public void disposeScene() {
		disposeLoading();
		dispose();
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_LOADING;
	}

	/**
	 * Back and menu keys are ignored while loading, so the ad and loading flow cannot be
	 * interrupted from here.
	 */
	@Override
	public void onBackKeyPressed() {

	}

	@Override
	public void onMenuKeyPressed() {

	}
}
