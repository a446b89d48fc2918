/*
 * Stand-in for the 2D engine (see README): a colour with red, green and blue from 0 to 1.
 */
package color;

public class Color {
	private final float red, green, blue;

	public Color(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getARGB() {
		return 0xFF000000 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255);
	}
}
