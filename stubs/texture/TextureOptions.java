/*
 * Stand-in for the 2D engine (see README): how a texture is filtered when drawn.
 */
package texture;

public enum TextureOptions {
	/** Bilinear filtering. */
	BILINEAR,
	/** Bilinear filtering, colours premultiplied by alpha. */
	BILINEAR_PREMULTIPLYALPHA
}
