/*
 * Stand-in for the 2D engine (see README): a texture pack that cannot be read.
 */
package texture;

public class TexturePackParseException extends Exception {
	public TexturePackParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
