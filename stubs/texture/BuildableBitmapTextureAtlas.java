/*
 * Stand-in for the 2D engine (see README): a texture that places the images added to it when it is
 * built, failing when they do not fit.
 */
package texture;

import java.util.ArrayList;
import java.util.List;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	final List<int[]> sizes = new ArrayList<int[]>();

	public BuildableBitmapTextureAtlas(Object textureManager, int width, int height, TextureOptions options) {
		super(textureManager, width, height, options);
	}

	/** Builds the texture: places the images in rows, left to right, with the builder's spacing. */
	public void build(SpacingTextureAtlasBuilder builder) throws TextureAtlasBuilder.TextureAtlasBuilderException {
		int x = builder.border, y = builder.border, rowHeight = 0;
		for (int[] size : sizes) {
			int w = size[0] + 2 * builder.padding, h = size[1] + 2 * builder.padding;
			if (x + w > width - builder.border) {
				x = builder.border;
				y += rowHeight + builder.spacing;
				rowHeight = 0;
			}
			if (x + w > width - builder.border || y + h > height - builder.border) {
				throw new TextureAtlasBuilder.TextureAtlasBuilderException("Images do not fit in a " + width + "x" + height + " texture");
			}
			x += w + builder.spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
