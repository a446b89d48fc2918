/*
 * Stand-in for the 2D engine (see README): its debug log.
 */
package debug;

import android.util.Log;

public final class Debug {
	private Debug() {
	}

	public static void e(Throwable error) {
		Log.e("Engine", error.getMessage(), error);
	}
}
