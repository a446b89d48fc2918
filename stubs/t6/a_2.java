/*
 * Stand-in for the 2D engine (see README): a texture of a given size that image files are placed
 * on. Loading it only marks it loaded: nothing is uploaded anywhere.
 */
package t6;

public class a_2 {
	final int width, height;
	private boolean loaded;

	public a_2(Object textureManager, int width, int height, r6.f_2 options) {
		this.width = width;
		this.height = height;
	}

	public void i() {
		loaded = true;
	}

	public void h() {
		loaded = false;
	}

	public boolean isLoaded() {
		return loaded;
	}
}
