/*
 * Stand-in for the 2D engine (see README): how a sprite is blended over what lies beneath it.
 */
package graphics;

public enum BlendMode {
	DEFAULT
}
