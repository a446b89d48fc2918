/*
 * Stand-in for the 2D engine (see README): horizontal alignment of text lines.
 */
package align;

public enum Alignment {
	LEFT, CENTER, RIGHT
}
