/*
 * Stand-in for the 2D engine (see README): repeats a modifier without end.
 */
package modifier;

import actor.Actor;
import event.Event;

public class RotationModifier extends Actor {
	private final Actor modifier;

	public RotationModifier(Actor modifier) {
		super(0, null);
		this.modifier = modifier;
	}

	@Override
	public void reset() {
		super.reset();
		modifier.reset();
	}

	@Override
	protected float step(float seconds, Event item) {
		float left = modifier.update(seconds, item);
		while (modifier.isFinished()) {
			modifier.reset();
			if (left <= 0) {
				break;
			}
			left = modifier.update(left, item);
		}
		return -1;
	}
}
