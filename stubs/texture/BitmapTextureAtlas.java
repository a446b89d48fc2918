/*
 * Stand-in for the 2D engine (see README): a texture of a given size that image files are placed
 * on. Loading it only marks it loaded: nothing is uploaded anywhere.
 */
package texture;

public class BitmapTextureAtlas {
	final int width, height;
	private boolean loaded;

	public BitmapTextureAtlas(Object textureManager, int width, int height, TextureOptions options) {
		this.width = width;
		this.height = height;
	}

	public void load() {
		loaded = true;
	}

	public void unload() {
		loaded = false;
	}

	public boolean isLoaded() {
		return loaded;
	}
}
