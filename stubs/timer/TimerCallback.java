/*
 * Stand-in for the 2D engine (see README): told each time a timer's interval has passed.
 */
package timer;

public interface TimerCallback {
	void onTimerFired(Timer timer);
}
