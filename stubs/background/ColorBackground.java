/*
 * Stand-in for the 2D engine (see README): a scene background of one colour.
 */
package background;

import color.Color;

public class ColorBackground {
	private final Color color;

	public ColorBackground(Color color) {
		this.color = color;
	}
}
