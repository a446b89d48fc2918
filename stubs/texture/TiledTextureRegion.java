/*
 * Stand-in for the 2D engine (see README): a texture region cut into columns and rows of tiles.
 */
package texture;

import texture.TextureRegion;

public class TiledTextureRegion extends TextureRegion {
	private final int columns, rows;

	public TiledTextureRegion(Object texture, int x, int y, int width, int height, int columns, int rows) {
		super(texture, x, y, width, height);
		this.columns = columns;
		this.rows = rows;
	}

	@Override
	public int getTileCount() {
		return columns * rows;
	}

	@Override
	public int getTileWidth() {
		return width / columns;
	}

	@Override
	public int getTileHeight() {
		return height / rows;
	}

	@Override
	public TiledTextureRegion copy() {
		return new TiledTextureRegion(texture, x, y, width, height, columns, rows);
	}
}
