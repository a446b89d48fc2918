/*
 * Stand-in for the 2D engine (see README): a modifier that changes an entity over a duration,
 * telling its listener when it starts and when it finishes.
 */
package actor;

import animation.Trajectory;
import event.Event;

public abstract class Actor implements Trajectory {
	protected final float duration;
	private final Trajectory.ActionListener listener;
	private float elapsed;
	private boolean started, finished;

	protected Actor(float duration, Trajectory.ActionListener listener) {
		this.duration = duration;
		this.listener = listener;
	}

	public boolean isFinished() {
		return finished;
	}

	/** Makes the modifier run again from its start. */
	public void reset() {
		elapsed = 0;
		started = finished = false;
	}

	/** Runs the modifier for up to the given seconds; returns the seconds it did not need. */
	@SuppressWarnings("unchecked")
	public float update(float seconds, Event item) {
		if (finished) {
			return seconds;
		}
		if (!started) {
			started = true;
			onStart(item);
			if (listener != null) {
				listener.onFlightStart(this, item);
			}
		}
		float left = step(seconds, item);
		if (left < 0) {
			return 0;
		}
		finished = true;
		if (listener != null) {
			listener.onFlightEnd(this, item);
		}
		return left;
	}

	/** Called once, when the modifier first runs on the entity. */
	protected void onStart(Event item) {
	}

	/** Advances the modifier; returns the seconds left over once it has finished, else -1. */
	protected float step(float seconds, Event item) {
		float used = Math.min(seconds, duration - elapsed);
		elapsed += used;
		applyProgress(duration <= 0 ? 1 : Math.min(1, elapsed / duration), item);
		return elapsed >= duration - 1e-4f ? seconds - used : -1;
	}

	/** Puts the entity where the modifier has it at progress 0 (start) to 1 (end). */
	protected void applyProgress(float progress, Event item) {
	}
}
