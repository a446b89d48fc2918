/*
 * Stand-in for the 2D engine (see README): a texture pack, its texture and its regions.
 */
package texture;

public class TexturePack {
	private final BitmapTextureAtlas texture;
	private final TexturePackTextureRegionLibrary regions;

	TexturePack(BitmapTextureAtlas texture, TexturePackTextureRegionLibrary regions) {
		this.texture = texture;
		this.regions = regions;
	}

	public void loadTexture() {
		texture.load();
	}

	public void unloadTexture() {
		texture.unload();
	}

	public TexturePackTextureRegionLibrary getTextureRegionLibrary() {
		return regions;
	}
}
