/*
 * Stand-in for the 2D engine (see README): how the screen is kept on while the game runs.
 */
package engine;

public enum WakeLockOptions {
	SCREEN_DIM
}
