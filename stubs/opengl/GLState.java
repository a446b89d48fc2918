/*
 * Stand-in for the 2D engine's renderer state (see README). This engine draws nothing, so there is
 * no state to restore after an entity has drawn itself.
 */
package opengl;

public class GLState {
	/** Called by an entity after it has drawn itself. */
	public void pop() {
	}
}
