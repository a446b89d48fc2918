/*
 * Stand-in for the 2D engine (see README): how the screen is kept on while the game runs.
 */
package r5;

public enum i_2 {
	SCREEN_DIM
}
