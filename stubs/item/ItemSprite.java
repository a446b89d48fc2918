/*
 * Stand-in for the 2D engine (see README): a menu item shown as a sprite.
 */
package item;

import analytics.AnalyticsTracker;
import sprite.Sprite;
import texture.TextureRegion;

public class ItemSprite extends Sprite implements Item {
	private final int id;

	public ItemSprite(int id, TextureRegion region, AnalyticsTracker buffers) {
		super(0, 0, region, buffers);
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}
}
