/*
 * Stand-in for the 2D engine (see README): a texture pack that cannot be read.
 */
package f8;

public class a_2 extends Exception {
	public a_2(String message, Throwable cause) {
		super(message, cause);
	}
}
