/*
 * Stand-in for the 2D engine (see README): its debug log.
 */
package x7;

import android.util.Log;

public final class a_2 {
	private a_2() {
	}

	public static void d(Throwable error) {
		Log.e("Engine", error.getMessage(), error);
	}
}
