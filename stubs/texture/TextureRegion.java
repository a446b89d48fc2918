/*
 * Stand-in for the 2D engine (see README): a rectangle of a texture, with its size in pixels.
 */
package texture;

public class TextureRegion {
	protected final Object texture;
	protected final int x, y, width, height;

	public TextureRegion(Object texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** How many tiles the region holds; a plain region is one tile. */
	public int getTileCount() {
		return 1;
	}

	public int getTileWidth() {
		return width;
	}

	public int getTileHeight() {
		return height;
	}

	public TextureRegion copy() {
		return new TextureRegion(texture, x, y, width, height);
	}
}
