/*
 * Stand-in for the 2D engine (see README): reads a texture pack (TexturePacker's XML: one <texture>
 * with its image file and size, and a <textureregion> per region with its id, x, y, width and
 * height) from the assets.
 */
package texture;

import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TexturePackLoader {
	private final AssetManager assets;

	public TexturePackLoader(AssetManager assets, Object textureManager) {
		this.assets = assets;
	}

	public TexturePack loadFromAsset(String xmlFile, String basePath) throws TexturePackParseException {
		try (InputStream in = assets.open(xmlFile)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			BitmapTextureAtlas texture = null;
			Map<Integer, int[]> regions = new HashMap<Integer, int[]>();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("texture")) {
					assets.open(basePath + parser.getAttributeValue(null, "file")).close();
					texture = new BitmapTextureAtlas(null, number(parser, "width"), number(parser, "height"), TextureOptions.BILINEAR);
				} else if (parser.getName().equals("textureregion")) {
					regions.put(number(parser, "id"), new int[] { number(parser, "x"), number(parser, "y"),
							number(parser, "width"), number(parser, "height") });
				}
			}
			if (texture == null) {
				throw new IllegalStateException("no <texture> in " + xmlFile);
			}
			return new TexturePack(texture, new TexturePackTextureRegionLibrary(texture, regions));
		} catch (Exception e) {
			throw new TexturePackParseException("Could not read the texture pack " + xmlFile, e);
		}
	}

	private static int number(XmlPullParser parser, String attribute) {
		return Integer.parseInt(parser.getAttributeValue(null, attribute));
	}
}
