/*
 * Stand-in for the 2D engine (see README): the options a game's engine is made with.
 */
package engine;

import engine.AudioManager;

public class EngineOptions {

	public static class AudioOptions {
		boolean needsMusic, needsSound;

		public AudioOptions setNeedsMusic(boolean needsMusic) {
			this.needsMusic = needsMusic;
			return this;
		}

		public AudioOptions setNeedsSound(boolean needsSound) {
			this.needsSound = needsSound;
			return this;
		}
	}

	/** A switch of the renderer (dithering) or of touch (multi-touch). */
	public static class Switch {
		boolean on;

		public Switch setEnabled(boolean on) {
			this.on = on;
			return this;
		}
	}

	private final boolean fullscreen;
	private final ScreenOrientation orientation;
	private final AudioManager camera;
	private final AudioOptions audio = new AudioOptions();
	private final Switch dithering = new Switch(), multiTouch = new Switch();
	private WakeLockOptions wakeLock;

	/**
	 * The resolution policy is ignored in this stub, whereas the engine keeps it and sizes the
	 * game's view by it; here BaseGameActivity scales touches instead.
	 */
	public EngineOptions(boolean fullscreen, ScreenOrientation orientation, FillResolutionPolicy resolutionPolicy, AudioManager camera) {
		this.fullscreen = fullscreen;
		this.orientation = orientation;
		this.camera = camera;
	}

	public AudioOptions getAudioOptions() {
		return audio;
	}

	public Switch getDithering() {
		return dithering;
	}

	public Switch getMultiTouch() {
		return multiTouch;
	}

	public void setWakeLock(WakeLockOptions wakeLock) {
		this.wakeLock = wakeLock;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public ScreenOrientation getOrientation() {
		return orientation;
	}

	public WakeLockOptions getWakeLock() {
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
