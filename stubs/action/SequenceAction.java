/*
 * Stand-in for the 2D engine (see README): runs modifiers side by side; it finishes with the last.
 */
package action;

import actor.Actor;
import event.Event;

public class SequenceAction extends Actor {
	private final Actor[] modifiers;

	public SequenceAction(Actor... modifiers) {
		super(0, null);
		this.modifiers = modifiers;
	}

	@Override
	public void reset() {
		super.reset();
		for (Actor modifier : modifiers) {
			modifier.reset();
		}
	}

	@Override
	protected float step(float seconds, Event item) {
		float left = seconds;
		for (Actor modifier : modifiers) {
			if (!modifier.isFinished()) {
				left = Math.min(left, modifier.update(seconds, item));
			}
		}
		for (Actor modifier : modifiers) {
			if (!modifier.isFinished()) {
				return -1;
			}
		}
		return left;
	}
}
