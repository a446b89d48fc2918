/*
 * Stand-in for the 2D engine (see README): a texture that places the images added to it when it is
 * built, failing when they do not fit.
 */
package t6;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends a_2 {
	final List<int[]> sizes = new ArrayList<int[]>();

	public c_2(Object textureManager, int width, int height, r6.f_2 options) {
		super(textureManager, width, height, options);
	}

	/** Builds the texture: places the images in rows, left to right, with the builder's spacing. */
	public void r(w6.a_2 builder) throws w6.b_2.a_2 {
		int x = builder.border, y = builder.border, rowHeight = 0;
		for (int[] size : sizes) {
			int w = size[0] + 2 * builder.padding, h = size[1] + 2 * builder.padding;
			if (x + w > width - builder.border) {
				x = builder.border;
				y += rowHeight + builder.spacing;
				rowHeight = 0;
			}
			if (x + w > width - builder.border || y + h > height - builder.border) {
				throw new w6.b_2.a_2("Images do not fit in a " + width + "x" + height + " texture");
			}
			x += w + builder.spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
