/*
 * Stand-in for the 2D engine (see README): the options a game's engine is made with.
 */
package r5;

import engine.AudioManager;

public class c_2 {

	public static class AudioOptions {
		boolean needsMusic, needsSound;

		public AudioOptions d(boolean needsMusic) {
			this.needsMusic = needsMusic;
			return this;
		}

		public AudioOptions e(boolean needsSound) {
			this.needsSound = needsSound;
			return this;
		}
	}

	/** A switch of the renderer (dithering) or of touch (multi-touch). */
	public static class Switch {
		boolean on;

		public Switch c(boolean on) {
			this.on = on;
			return this;
		}
	}

	private final boolean fullscreen;
	private final f_2 orientation;
	private final AudioManager camera;
	private final AudioOptions audio = new AudioOptions();
	private final Switch dithering = new Switch(), multiTouch = new Switch();
	private i_2 wakeLock;

	public c_2(boolean fullscreen, f_2 orientation, s5.b_2 resolutionPolicy, AudioManager camera) {
		this.fullscreen = fullscreen;
		this.orientation = orientation;
		this.camera = camera;
	}

	public AudioOptions a() {
		return audio;
	}

	public Switch d() {
		return dithering;
	}

	public Switch g() {
		return multiTouch;
	}

	public void n(i_2 wakeLock) {
		this.wakeLock = wakeLock;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public f_2 getOrientation() {
		return orientation;
	}

	public i_2 getWakeLock() {
		return wakeLock;
	}

	public AudioManager getCamera() {
		return camera;
	}

	public boolean needsMusic() {
		return audio.needsMusic;
	}

	public boolean needsSound() {
		return audio.needsSound;
	}
}
