/*
 * Stand-in for the 2D engine (see README): shrinks an entity from its size to nothing.
 */
package animation;

import actor.Actor;
import event.Event;

public class ScaleAction extends Actor {
	private float fromX, fromY;

	public ScaleAction(float duration) {
		this(duration, null);
	}

	public ScaleAction(float duration, Trajectory.ActionListener listener) {
		super(duration, listener);
	}

	@Override
	protected void onStart(Event item) {
		fromX = item.getScaleX();
		fromY = item.getScaleY();
	}

	@Override
	protected void applyProgress(float progress, Event item) {
		item.setScale(fromX * (1 - progress), fromY * (1 - progress));
	}
}
