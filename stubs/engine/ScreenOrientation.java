/*
 * Stand-in for the 2D engine (see README): the screen orientation a game asks for.
 */
package engine;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
