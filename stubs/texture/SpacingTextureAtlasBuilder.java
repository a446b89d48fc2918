/*
 * Stand-in for the 2D engine (see README): the spacing a texture build keeps at the texture's border,
 * between images and around each image.
 */
package texture;

public class SpacingTextureAtlasBuilder implements TextureAtlasBuilder {
	public final int border, spacing, padding;

	public SpacingTextureAtlasBuilder(int border, int spacing, int padding) {
		this.border = border;
		this.spacing = spacing;
		this.padding = padding;
	}
}
