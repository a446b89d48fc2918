/*
 * Stand-in for the 2D engine (see README): makes sound effects from sound files in the assets.
 */
package j5;

import android.content.Context;

import java.io.IOException;

import audio.Sound;

public final class b_2 {
	private static String basePath = "";

	private b_2() {
	}

	public static void c(String path) {
		basePath = path;
	}

	public static Sound a(Object soundManager, Context context, String file) throws IOException {
		context.getAssets().open(basePath + file).close();
		return new Sound();
	}
}
