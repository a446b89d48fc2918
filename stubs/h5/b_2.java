/*
 * Stand-in for the 2D engine (see README): makes music from sound files in the assets.
 */
package h5;

import android.content.Context;

import java.io.IOException;

public final class b_2 {
	private static String basePath = "";

	private b_2() {
	}

	public static void c(String path) {
		basePath = path;
	}

	public static a_2 a(Object musicManager, Context context, String file) throws IOException {
		context.getAssets().open(basePath + file).close();
		return new a_2();
	}
}
