/*
 * Stand-in for the 2D engine (see README): moves an entity along a cubic Bézier curve from a start
 * point through two control points to an end point.
 */
package modifier;

import actor.Actor;
import animation.Trajectory;
import event.Event;

public class PathModifier extends Actor {
	private final float x1, y1, cx1, cy1, cx2, cy2, x2, y2;

	public PathModifier(float duration, float x1, float y1, float cx1, float cy1, float cx2, float cy2,
			float x2, float y2, Trajectory.ActionListener listener) {
		super(duration, listener);
		this.x1 = x1;
		this.y1 = y1;
		this.cx1 = cx1;
		this.cy1 = cy1;
		this.cx2 = cx2;
		this.cy2 = cy2;
		this.x2 = x2;
		this.y2 = y2;
	}

	@Override
	protected void applyProgress(float t, Event item) {
		float u = 1 - t;
		float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
		item.setPosition(a * x1 + b * cx1 + c * cx2 + d * x2, a * y1 + b * cy1 + c * cy2 + d * y2);
	}
}
