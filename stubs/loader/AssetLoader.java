/*
 * Stand-in for the 2D engine (see README). It runs on the main looper: a Handler posts one frame
 * every 1/fps s, and each frame runs the queued runnables, the engine's update handlers, then the
 * scene (with its child scene) and the camera's heads-up layer, and visits them in a draw pass that
 * draws nothing. Touches from the game's view reach the heads-up layer, then the scene.
 */
package loader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import engine.AudioManager;
import engine.EngineOptions;
import hud.HudLayer;
import input.TouchEvent;
import opengl.GLState;
import scene.Scene;
import timer.Timer;

public class AssetLoader {
	private final EngineOptions options;
	private final double frameMillis;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Runnable> queue = new ArrayList<Runnable>();
	private final List<Timer> updateHandlers = new ArrayList<Timer>();
	private final GLState glState = new GLState();
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			onFrame();
		}
	};
	private Scene scene;
	private boolean running;
	private long startTime, lastTime, frames;

	public AssetLoader(EngineOptions options, int framesPerSecond) {
		this.options = options;
		this.frameMillis = 1000.0 / framesPerSecond;
	}

	public AudioManager getCamera() {
		return options.getCamera();
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public Scene getScene() {
		return scene;
	}

	public void registerUpdateHandler(Timer handler) {
		updateHandlers.add(handler);
	}

	public void unregisterUpdateHandler(Timer handler) {
		updateHandlers.remove(handler);
	}

	/** Runs the runnable at the start of the next frame, on the engine's thread. */
	public void post(Runnable runnable) {
		synchronized (queue) {
			queue.add(runnable);
		}
	}

	/** The music manager; music needs the engine options to ask for it. */
	public AssetLoader getMusicManager() {
		if (!options.needsMusic()) {
			throw new IllegalStateException("The engine options do not ask for music");
		}
		return this;
	}

	/** The sound manager; sounds need the engine options to ask for them. */
	public AssetLoader getSoundManager() {
		if (!options.needsSound()) {
			throw new IllegalStateException("The engine options do not ask for sound");
		}
		return this;
	}

	public void start() {
		if (!running) {
			running = true;
			startTime = lastTime = SystemClock.uptimeMillis();
			frames = 0;
			scheduleFrame();
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(frame);
	}

	private void scheduleFrame() {
		frames++;
		handler.postAtTime(frame, startTime + Math.round(frames * frameMillis));
	}

	private void onFrame() {
		long now = SystemClock.uptimeMillis();
		float seconds = (now - lastTime) / 1000f;
		lastTime = now;
		onUpdate(seconds);
		if (running) {
			scheduleFrame();
		}
	}

	/** One frame of the given seconds. */
	private void onUpdate(float seconds) {
		List<Runnable> runnables;
		synchronized (queue) {
			runnables = new ArrayList<Runnable>(queue);
			queue.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		for (Timer handler : new ArrayList<Timer>(updateHandlers)) {
			if (updateHandlers.contains(handler)) {
				handler.update(seconds);
			}
		}
		Scene current = scene;
		HudLayer hud = getCamera().getScene();
		if (current != null) {
			current.update(seconds);
			current.drawScene(glState, getCamera());
		}
		if (hud != null) {
			hud.update(seconds);
			hud.drawScene(glState, getCamera());
		}
	}

	/** A touch in camera coordinates: the heads-up layer first, then the scene. */
	public boolean onTouch(TouchEvent event) {
		HudLayer hud = getCamera().getScene();
		if (hud != null && hud.onSceneTouchEvent(event)) {
			return true;
		}
		return scene != null && scene.onSceneTouchEvent(event);
	}
}
