/*
 * Stand-in for the 2D engine's physics extension (see README): the material of a body.
 */
package physics;

public class SpringParams {
	public final float density;
	public final float elasticity;
	public final float friction;

	public SpringParams(float density, float elasticity, float friction) {
		this.density = density;
		this.elasticity = elasticity;
		this.friction = friction;
	}
}
