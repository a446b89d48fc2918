/*
 * Stand-in for the 2D engine (see README): what builds a texture out of the images added to it.
 */
package w6;

public interface b_2 {

	/** Thrown when the images cannot be placed on the texture. */
	class a_2 extends Exception {
		public a_2(String message) {
			super(message);
		}
	}
}
