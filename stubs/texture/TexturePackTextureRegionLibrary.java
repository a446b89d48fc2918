/*
 * Stand-in for the 2D engine (see README): the regions of a texture pack by id. An id the pack lacks
 * gives null.
 */
package texture;

import java.util.Map;

import texture.TextureRegion;

public class TexturePackTextureRegionLibrary {
	private final BitmapTextureAtlas texture;
	private final Map<Integer, int[]> regions;

	TexturePackTextureRegionLibrary(BitmapTextureAtlas texture, Map<Integer, int[]> regions) {
		this.texture = texture;
		this.regions = regions;
	}

	public TextureRegion get(int id) {
		int[] r = regions.get(id);
		return r == null ? null : new TextureRegion(texture, r[0], r[1], r[2], r[3]);
	}

	public TiledTextureRegion get(int id, int columns, int rows) {
		int[] r = regions.get(id);
		return r == null ? null : new TiledTextureRegion(texture, r[0], r[1], r[2], r[3], columns, rows);
	}
}
