/*
 * Stand-in for the 2D engine (see README): makes sound effects from sound files in the assets.
 */
package audio;

import android.content.Context;

import java.io.IOException;

import audio.Sound;

public final class SoundFactory {
	private static String basePath = "";

	private SoundFactory() {
	}

	public static void setAssetBasePath(String path) {
		basePath = path;
	}

	public static Sound createSoundFromAsset(Object soundManager, Context context, String file) throws IOException {
		context.getAssets().open(basePath + file).close();
		return new Sound();
	}
}
