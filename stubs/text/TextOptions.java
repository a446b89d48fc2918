/*
 * Stand-in for the 2D engine (see README): how a text is laid out.
 */
package text;

import align.Alignment;

public class TextOptions {
	public final Alignment alignment;

	public TextOptions(Alignment alignment) {
		this.alignment = alignment;
	}
}
