/*
 * Stand-in for the 2D engine (see README): a texture pack, its texture and its regions.
 */
package e8;

public class a_2 {
	private final t6.a_2 texture;
	private final e_2 regions;

	a_2(t6.a_2 texture, e_2 regions) {
		this.texture = texture;
		this.regions = regions;
	}

	public void b() {
		texture.i();
	}

	public void c() {
		texture.h();
	}

	public e_2 a() {
		return regions;
	}
}
