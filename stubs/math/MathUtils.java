/*
 * Stand-in for the 2D engine (see README): random numbers in a range.
 */
package math;

import java.util.Random;

public final class MathUtils {
	private static final Random RANDOM = new Random();

	private MathUtils() {
	}

	/** A float from min (inclusive) to max (exclusive). */
	public static float random(float min, float max) {
		return min + RANDOM.nextFloat() * (max - min);
	}

	/** An int from min to max, both inclusive. */
	public static int random(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}
}
