/*
 * Stand-in for the 2D engine (see README): a font read from the assets at a size. It measures text
 * plainly (an average glyph width) and draws nothing.
 */
package font;

public class Font {
	private static final float GLYPH_WIDTH = 0.6f;

	private final float size;
	private boolean loaded;

	Font(float size) {
		this.size = size;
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

	public float measure(String text) {
		return text.length() * size * GLYPH_WIDTH;
	}

	public float getLineHeight() {
		return size;
	}
}
