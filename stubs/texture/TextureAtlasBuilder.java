/*
 * Stand-in for the 2D engine (see README): what builds a texture out of the images added to it.
 */
package texture;

public interface TextureAtlasBuilder {

	/** Thrown when the images cannot be placed on the texture. */
	class TextureAtlasBuilderException extends Exception {
		public TextureAtlasBuilderException(String message) {
			super(message);
		}
	}
}
