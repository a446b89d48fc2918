/*
 * Stand-in for the 2D engine (see README): makes fonts from font files in the assets.
 */
package m6;

import android.content.res.AssetManager;

import java.io.IOException;

public final class b_2 {
	private static String basePath = "";

	private b_2() {
	}

	public static void d(String path) {
		basePath = path;
	}

	/** A font with an outline of the given width and colour. */
	public static a_2 b(Object fontManager, t6.a_2 texture, AssetManager assets, String file, float size,
			boolean antiAlias, int color, float strokeWidth, int strokeColor) {
		return a(fontManager, texture, assets, file, size, antiAlias, color);
	}

	public static a_2 a(Object fontManager, t6.a_2 texture, AssetManager assets, String file, float size,
			boolean antiAlias, int color) {
		try {
			assets.open(basePath + file).close();
		} catch (IOException e) {
			throw new RuntimeException("native typeface cannot be made: " + basePath + file, e);
		}
		return new a_2(size);
	}
}
