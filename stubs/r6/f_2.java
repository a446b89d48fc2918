/*
 * Stand-in for the 2D engine (see README): how a texture is filtered when drawn.
 */
package r6;

public enum f_2 {
	/** Bilinear filtering. */
	f,
	/** Bilinear filtering, colours premultiplied by alpha. */
	g
}
