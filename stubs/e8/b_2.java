/*
 * Stand-in for the 2D engine (see README): reads a texture pack (TexturePacker's XML: one <texture>
 * with its image file and size, and a <textureregion> per region with its id, x, y, width and
 * height) from the assets.
 */
package e8;

import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class b_2 {
	private final AssetManager assets;

	public b_2(AssetManager assets, Object textureManager) {
		this.assets = assets;
	}

	public a_2 b(String xmlFile, String basePath) throws f8.a_2 {
		try (InputStream in = assets.open(xmlFile)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			t6.a_2 texture = null;
			Map<Integer, int[]> regions = new HashMap<Integer, int[]>();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("texture")) {
					assets.open(basePath + parser.getAttributeValue(null, "file")).close();
					texture = new t6.a_2(null, number(parser, "width"), number(parser, "height"), r6.f_2.f);
				} else if (parser.getName().equals("textureregion")) {
					regions.put(number(parser, "id"), new int[] { number(parser, "x"), number(parser, "y"),
							number(parser, "width"), number(parser, "height") });
				}
			}
			if (texture == null) {
				throw new IllegalStateException("no <texture> in " + xmlFile);
			}
			return new a_2(texture, new e_2(texture, regions));
		} catch (Exception e) {
			throw new f8.a_2("Could not read the texture pack " + xmlFile, e);
		}
	}

	private static int number(XmlPullParser parser, String attribute) {
		return Integer.parseInt(parser.getAttributeValue(null, attribute));
	}
}
