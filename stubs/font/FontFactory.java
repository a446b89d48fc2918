/*
 * Stand-in for the 2D engine (see README): makes fonts from font files in the assets.
 */
package font;

import android.content.res.AssetManager;

import java.io.IOException;
import texture.BitmapTextureAtlas;

public final class FontFactory {
	private static String basePath = "";

	private FontFactory() {
	}

	public static void setAssetBasePath(String path) {
		basePath = path;
	}

	/** A font with an outline of the given width and colour. */
	public static Font createStrokeFromAsset(Object fontManager, BitmapTextureAtlas texture, AssetManager assets, String file, float size,
			boolean antiAlias, int color, float strokeWidth, int strokeColor) {
		// Ignores the stroke arguments; the engine's stroke font has an outline.
		return createFromAsset(fontManager, texture, assets, file, size, antiAlias, color);
	}

	public static Font createFromAsset(Object fontManager, BitmapTextureAtlas texture, AssetManager assets, String file, float size,
			boolean antiAlias, int color) {
		try {
			assets.open(basePath + file).close();
		} catch (IOException e) {
			throw new RuntimeException("native typeface cannot be made: " + basePath + file, e);
		}
		return new Font(size);
	}
}
