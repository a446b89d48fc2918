/*
 * Stand-in for the 2D engine (see README): makes texture regions from image files in the assets,
 * sized from the images themselves.
 */
package texture;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import texture.TextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
	private static String basePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static void setAssetBasePath(String path) {
		basePath = path;
	}

	/** Places the image at (x, y) on the texture. */
	public static TextureRegion createFromAsset(BitmapTextureAtlas texture, Context context, String file, int x, int y) {
		int[] size = size(context, file);
		if (x + size[0] > texture.width || y + size[1] > texture.height) {
			throw new IllegalArgumentException(file + " does not fit on its " + texture.width + "x" + texture.height + " texture");
		}
		return new TextureRegion(texture, x, y, size[0], size[1]);
	}

	/** Adds the image to the texture's build; it is cut into columns x rows tiles. */
	public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas texture, Context context, String file, int columns, int rows) {
		int[] size = size(context, file);
		texture.sizes.add(size);
		return new TiledTextureRegion(texture, 0, 0, size[0], size[1], columns, rows);
	}

	/** Adds the image to the texture's build. */
	public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas texture, Context context, String file) {
		int[] size = size(context, file);
		texture.sizes.add(size);
		return new TextureRegion(texture, 0, 0, size[0], size[1]);
	}

	private static int[] size(Context context, String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(basePath + file)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading " + basePath + file, e);
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
