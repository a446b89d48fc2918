/*
 * Stand-in for the 2D engine (see README): an entity showing a texture region, at the region's size.
 */
package sprite;

import analytics.AnalyticsTracker;
import event.Event;
import graphics.BlendMode;
import texture.TextureRegion;

public class Sprite extends Event {
	private final TextureRegion region;
	private BlendMode blendMode = BlendMode.DEFAULT;

	public Sprite(float x, float y, TextureRegion region, AnalyticsTracker buffers) {
		super(x, y);
		this.region = region;
		this.width = region.getWidth();
		this.height = region.getHeight();
	}

	public TextureRegion getTextureRegion() {
		return region;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setBlendMode(BlendMode blendMode) {
		this.blendMode = blendMode;
	}
}
