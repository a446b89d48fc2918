/*
 * Stand-in for the 2D engine (see README): a modifier that only lets its duration pass.
 */
package action;

import actor.Actor;

public class DelayAction extends Actor {
	public DelayAction(float duration) {
		super(duration, null);
	}
}
