/*
 * Stand-in for the 2D engine (see README): what every entity modifier is; its listener is told when
 * the modifier starts and finishes, with the modifier and the entity it runs on.
 */
package animation;

import actor.Actor;

public interface Trajectory {

	interface ActionListener<T> {
		void onFlightStart(Actor actor, T item);

		void onFlightEnd(Actor actor, T item);
	}
}
