/*
 * Stand-in for the 2D engine (see README): makes music from sound files in the assets.
 */
package audio;

import android.content.Context;

import java.io.IOException;

public final class MusicFactory {
	private static String basePath = "";

	private MusicFactory() {
	}

	public static void setAssetBasePath(String path) {
		basePath = path;
	}

	public static Music createMusicFromAsset(Object musicManager, Context context, String file) throws IOException {
		context.getAssets().open(basePath + file).close();
		return new Music();
	}
}
