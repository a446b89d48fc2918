/*
 * Stand-in for the 2D engine (see README): the camera, the part of the world shown on screen, and
 * the heads-up layer shown over every scene.
 */
package engine;

import hud.HudLayer;

public class AudioManager {
	private final float width, height;
	private HudLayer hud;

	public AudioManager(float x, float y, float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScene(HudLayer hud) {
		this.hud = hud;
	}

	public HudLayer getScene() {
		return hud;
	}
}
