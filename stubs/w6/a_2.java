/*
 * Stand-in for the 2D engine (see README): the spacing a texture build keeps at the texture's border,
 * between images and around each image.
 */
package w6;

public class a_2 implements b_2 {
	public final int border, spacing, padding;

	public a_2(int border, int spacing, int padding) {
		this.border = border;
		this.spacing = spacing;
		this.padding = padding;
	}
}
