/*
 * Renders the current screen as one line of text: the scene type, then the texts and button tiles
 * of the scene, of the HUD when it is visible and of any overlay, and last the short class names
 * of the visible bottles.
 */
package com.rennenia.shoot.the.bottle;

import event.Event;
import hud.HudLayer;
import loader.AssetLoader;
import scene.Scene;
import sprite.ButtonSprite;
import text.Text;

/** What the game's screen shows, in words: the scene, its texts and the bottles in flight. */
final class Screen {
	private Screen() {
	}

	static String describe(GameActivity activity) {
		BottleBaseActivity current = SceneManager.getInstance().getCurrentScene();
		StringBuilder out = new StringBuilder(String.valueOf(SceneManager.getInstance().getSceneType()));
		// With no current scene or a finishing activity, only the type is returned, plus a marker
		// when finishing.
		if (current == null || activity.isFinishing()) {
			return out.append(activity.isFinishing() ? " | activity finishing" : "").toString();
		}
		AssetLoader engine = current.engine;
		Scene scene = engine.getScene();
		texts(scene, out);
		HudLayer hud = engine.getCamera().getScene();
		if (hud != null && hud.isVisible()) {
			out.append(" | hud:");
			texts(hud, out);
		}
		if (scene.hasChildScene()) {
			out.append(" | overlay:");
			texts(scene.getChildScene(), out);
		}
		StringBuilder bottles = new StringBuilder();
		for (int i = 0; i < scene.getChildCount(); i++) {
			Event child = scene.getChildByIndex(i);
			if (isBottle(child) && child.isVisible()) {
				// Names lose the BonusSprite prefix, so BonusSpriteTen shows as Ten.
				bottles.append(' ').append(child.getClass().getSimpleName().replace("BonusSprite", ""));
			}
		}
		if (bottles.length() > 0) {
			out.append(" | bottles:").append(bottles);
		}
		return out.toString();
	}

	/**
	 * Bottles are told apart by their class's package alone.
	 */
	static boolean isBottle(Event entity) {
		return entity.getClass().getName().startsWith("app.game.bonus");
	}

	private static void texts(Event entity, StringBuilder out) {
		// A hidden or disposed entity is skipped together with all its children.
		if (!entity.isVisible() || entity.isDisposed()) {
			return;
		}
		// Texts are quoted; bottles are ButtonSprites too, so they are excluded and only control
		// tiles are listed.
		if (entity instanceof Text) {
			out.append(" \"").append(((Text) entity).getText()).append('"');
		} else if (entity instanceof ButtonSprite && !isBottle(entity)) {
			out.append(" [tile ").append(((ButtonSprite) entity).getCurrentTileIndex()).append(']');
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			texts(entity.getChildByIndex(i), out);
		}
	}
}
