/*
 * Stand-in for the 2D engine (see README): turns an entity from one angle to another.
 */
package modifier;

import actor.Actor;
import animation.Trajectory;
import event.Event;

public class RotationData extends Actor {
	private final float from, to;

	public RotationData(float duration, float from, float to) {
		this(duration, from, to, null);
	}

	public RotationData(float duration, float from, float to, Trajectory.ActionListener listener) {
		super(duration, listener);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void applyProgress(float progress, Event item) {
		item.setRotation(from + (to - from) * progress);
	}
}
