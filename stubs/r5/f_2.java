/*
 * Stand-in for the 2D engine (see README): the screen orientation a game asks for.
 */
package r5;

public enum f_2 {
	LANDSCAPE_FIXED
}
