/*
 * Stand-in for the 2D engine's physics extension (see README): makes the material of a body.
 */
package scene;

import physics.SpringParams;

public final class Springs {
	private Springs() {
	}

	public static SpringParams create(float density, float elasticity, float friction) {
		return new SpringParams(density, elasticity, friction);
	}
}
