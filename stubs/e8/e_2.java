/*
 * Stand-in for the 2D engine (see README): the regions of a texture pack by id. An id the pack lacks
 * gives null.
 */
package e8;

import java.util.Map;

import texture.TextureRegion;

public class e_2 {
	private final t6.a_2 texture;
	private final Map<Integer, int[]> regions;

	e_2(t6.a_2 texture, Map<Integer, int[]> regions) {
		this.texture = texture;
		this.regions = regions;
	}

	public TextureRegion b(int id) {
		int[] r = regions.get(id);
		return r == null ? null : new TextureRegion(texture, r[0], r[1], r[2], r[3]);
	}

	public c7.c_2 a(int id, int columns, int rows) {
		int[] r = regions.get(id);
		return r == null ? null : new c7.c_2(texture, r[0], r[1], r[2], r[3], columns, rows);
	}
}
