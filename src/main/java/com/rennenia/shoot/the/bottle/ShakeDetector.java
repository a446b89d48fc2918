/*
 * Detects shakes from accelerometer events. A low-pass filter with ALPHA 0.8 estimates gravity,
 * which is subtracted to give linear acceleration. A spike is any reading whose largest axis
 * exceeds 2. A second spike within 600 ms of the first calls onShake, and both timing and count
 * are then reset.
 */
package com.rennenia.shoot.the.bottle;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener
{
	private final static float ALPHA = 0.8f;
	/**
	 * Window in milliseconds, measured from the first spike, within which the second one must
	 * arrive.
	 */
	private static final long MAX_DURATION = 600;
	private ShakeListener listener;

	/**
	 * Gravity starts at zero, so the first readings look like large accelerations. A steady 9.8 on
	 * z gives gravity 1.96 and linear 7.84, which counts as a spike.
	 */
	private float[] gravity = { 0, 0, 0 };
	private float[] linearAcceleration = { 0, 0, 0 };
	long shakeStartTime = 0;
	int shakeCount = 0;

	/**
	* Handler for shake signal
	*/
	public interface ShakeListener
	{
	  void onShake();
	}

	/**
	 * Compares signed values, so only positive readings can win. Readings of -5, 0 and 0 give 0,
	 * not 5.
	 */
	private float maxAcceleration() {
		float look = linearAcceleration[0];

		if (linearAcceleration[1] > look) {
			look = linearAcceleration[1];
		}

		if (linearAcceleration[2] > look) {
			look = linearAcceleration[2];
		}

		return look;
	}

	private void reset() {
		shakeStartTime = 0;
		shakeCount = 0;
	}

	public ShakeDetector(ShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSensorChanged(SensorEvent event) {
		updateAcceleration(event);

		if (maxAcceleration() > 2) {
			long currentTime = System.currentTimeMillis();

			// The first spike of a window sets the start time.
			if (shakeStartTime == 0) {
				shakeStartTime = currentTime;
			}

			if (currentTime - shakeStartTime <= MAX_DURATION) {
				shakeCount++;

				// The first spike only counts and returns without resetting, so the window stays
				// open.
				if (shakeCount <= 1) {
					return;
				}
				listener.onShake();
			}

			// Reached after a shake fires or when the window has expired. In the second case the
			// spike is dropped and the next spike starts a new window.
			reset();
		}
	}

	private void updateAcceleration(SensorEvent event) {
		// New gravity is 0.8 times the old value plus 0.2 times the reading, so gravity follows
		// slow changes while quick jolts stay in the linear part.
		gravity[0] = ALPHA * gravity[0] + (1 - ALPHA) * event.values[0];
		gravity[1] = ALPHA * gravity[1] + (1 - ALPHA) * event.values[1];
		gravity[2] = ALPHA * gravity[2] + (1 - ALPHA) * event.values[2];

		linearAcceleration[0] = event.values[0] - gravity[0];
		linearAcceleration[1] = event.values[1] - gravity[1];
		linearAcceleration[2] = event.values[2] - gravity[2];
	}

}
