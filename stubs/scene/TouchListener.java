/*
 * Stand-in for the 2D engine (see README): listens to touches a scene's touch areas did not use.
 */
package scene;

import input.TouchEvent;

public interface TouchListener {
	boolean onSceneTouch(Scene scene, TouchEvent event);
}
