/*
 * Stand-in for the 2D engine (see README): scales an entity from one size to another.
 */
package action;

import actor.Actor;
import event.Event;

public class KeyframeCurve extends Actor {
	private final float fromX, toX, fromY, toY;

	public KeyframeCurve(float duration, float fromX, float toX, float fromY, float toY) {
		super(duration, null);
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	@Override
	protected void applyProgress(float progress, Event item) {
		item.setScale(fromX + (toX - fromX) * progress, fromY + (toY - fromY) * progress);
	}
}
