/*
 * Stand-in for the 2D engine (see README): runs modifiers one after another.
 */
package action;

import actor.Actor;
import animation.Trajectory;
import event.Event;

public class Tween extends Actor {
	private final Actor[] modifiers;
	private int current;

	public Tween(Actor... modifiers) {
		this(null, modifiers);
	}

	public Tween(Trajectory.ActionListener listener, Actor... modifiers) {
		super(0, listener);
		this.modifiers = modifiers;
	}

	@Override
	public void reset() {
		super.reset();
		current = 0;
		for (Actor modifier : modifiers) {
			modifier.reset();
		}
	}

	@Override
	protected float step(float seconds, Event item) {
		while (current < modifiers.length) {
			seconds = modifiers[current].update(seconds, item);
			if (!modifiers[current].isFinished()) {
				return -1;
			}
			current++;
		}
		return seconds;
	}
}
