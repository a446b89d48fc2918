/*
 * Stand-in for the 2D engine (see README): an update handler that calls back once its interval has
 * passed, once or, when repeating, every interval.
 */
package timer;

public class Timer {
	private float interval;
	private final boolean repeating;
	private final TimerCallback callback;
	private float elapsed;
	private boolean done;

	public Timer(float interval, TimerCallback callback) {
		this(interval, false, callback);
	}

	public Timer(float interval, boolean repeating, TimerCallback callback) {
		this.interval = interval;
		this.repeating = repeating;
		this.callback = callback;
	}

	public void setInterval(float interval) {
		this.interval = interval;
	}

	/** Starts the count again from zero, so the timer fires one full interval from now. */
	public void stop() {
		elapsed = 0;
		done = false;
	}

	/** Advances the count by one frame's seconds, firing as often as intervals have passed. */
	public void update(float seconds) {
		if (done) {
			return;
		}
		elapsed += seconds;
		while (!done && elapsed >= interval - 1e-4f) {
			elapsed -= interval;
			done = !repeating;
			callback.onTimerFired(this);
		}
	}
}
