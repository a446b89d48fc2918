/*
 * Stand-in for the 2D engine (see README): what a game activity is told to do as the game is made,
 * and the callbacks through which it says that each step is done.
 */
package host;

import scene.Scene;

public interface SceneHost {

	/** The resources are made. */
	interface OnCreateResourcesCallback {
		void onCreateResourcesFinished();
	}

	/** The first scene is made. */
	interface Callback {
		void onReady(Scene scene);
	}

	/** The first scene is filled. */
	interface OnPopulateSceneCallback {
		void onPopulateSceneFinished();
	}
}
