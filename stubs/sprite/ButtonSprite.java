/*
 * Stand-in for the 2D engine (see README): a sprite showing one tile of a tiled region at a time.
 */
package sprite;

import analytics.AnalyticsTracker;
import texture.TextureRegion;

public class ButtonSprite extends Sprite {
	private int tileIndex;

	public ButtonSprite(float x, float y, TextureRegion region, AnalyticsTracker buffers) {
		super(x, y, region, buffers);
		this.width = region.getTileWidth();
		this.height = region.getTileHeight();
	}

	public int getTileCount() {
		return getTextureRegion().getTileCount();
	}

	public void setCurrentTileIndex(int tileIndex) {
		if (tileIndex < 0 || tileIndex >= getTileCount()) {
			throw new IndexOutOfBoundsException("tile " + tileIndex + " of " + getTileCount());
		}
		this.tileIndex = tileIndex;
	}

	public int getCurrentTileIndex() {
		return tileIndex;
	}
}
