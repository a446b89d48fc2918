package com.rennenia.shoot.the.bottle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;

import event.Event;
import loader.AssetLoader;
import pool.ObjectPool;
import res.Ids;
import scene.Scene;
import sprite.Sprite;

/** Drives the game as a user does: starts it from the launcher, lets time pass, touches the view. */
final class Game {
	final ActivityController<GameActivity> controller;
	final GameActivity activity;

	private Game(ActivityController<GameActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts GameActivity from a launcher intent, after resetting what an earlier game left in statics. */
	static Game start() {
		// SceneManager is a singleton that outlives a game. Its engine, activity fields and scene
		// type would otherwise point at the previous run.
		try {
			Field engine = SceneManager.class.getDeclaredField("engine");
			engine.setAccessible(true);
			for (Field field : SceneManager.class.getDeclaredFields()) {
				if (field.getType() == BottleBaseActivity.class) {
					field.setAccessible(true);
					field.set(SceneManager.getInstance(), null);
				}
			}
			Field type = SceneManager.class.getDeclaredField("sceneType");
			type.setAccessible(true);
			type.set(SceneManager.getInstance(), SceneManager.SceneType.SCENE_SPLASH);
			// the device has an accelerometer for the game's shake detector
			RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCallbacks() {
				@Override
				public void onActivityPreCreated(Activity activity, Bundle state) {
					SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
					shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
					// Unregisters itself so that only the first activity created gets the sensor,
					// and gets it once.
					RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			});
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(RuntimeEnvironment.getApplication(), GameActivity.class);
			// Only created and started: the engine is handed to the scene manager before the
			// activity resumes.
			ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).create().start();
			// the engine the scene manager drives is the one this activity made
			engine.set(SceneManager.getInstance(), readField(controller.get(), "engine"));
			controller.resume().visible();
			return new Game(controller);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Object readField(Object target, String name) throws ReflectiveOperationException {
		// Walks up the class chain, so a field declared in a superclass is found. The nearest
		// declaration wins, and NoSuchFieldException is thrown if no class has it.
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A bottle from the named pool of the scene, sent flying as spawnBottle sends one. */
	static Sprite launch(GameScene scene, String pool) throws ReflectiveOperationException {
		Sprite bottle = ((ObjectPool) readField(scene, pool)).obtain();
		scene.attachChild(bottle);
		scene.registerTouchArea(bottle);
		return bottle;
	}

	/** Sets a field of the object, or a static field when the target is a class. */
	static void writeField(Object target, String name, Object value) throws ReflectiveOperationException {
		// Unlike readField, this looks only at the class's own declared fields. For a static
		// field, the target passed to set is ignored.
		Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Lifecycle callbacks with nothing to do but the one a caller overrides. */
	abstract static class ActivityCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
		public void onActivityCreated(Activity activity, Bundle state) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	void advance(double seconds) {
		// Rounded to whole milliseconds: 0.02 s gives 20 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** Lets time pass until the game scene's countdown is over and play has started. */
	GameScene play() {
		// 0.7 + 3.6 + 0.1 = 4.4 s of looper time.
		advance(0.7 + 4 * 0.9 + 0.1);
		return (GameScene) SceneManager.getInstance().getCurrentScene();
	}

	AssetLoader engine() {
		return SceneManager.getInstance().getCurrentScene().engine;
	}

	Scene scene() {
		return engine().getScene();
	}

	/** A touch action at a point of the 800x480 camera, given on the game's view as a finger does. */
	void touch(int action, float x, float y) {
		View view = ((ViewGroup) activity.findViewById(Ids.contentContainer)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Camera y points up and view y points down. On a 1600x960 view, camera (400, 480) lands
		// at (800, 0).
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 800f,
				(480 - y) * view.getHeight() / 480f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags a finger from one point to another in small moves a frame apart, then lifts it. */
	void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// About one move per 5 camera units, and at least one. A 100-unit drag makes 20 moves over
		// 0.4 s.
		int moves = (int) Math.max(1, Math.hypot(x2 - x1, y2 - y1) / 5);
		for (int i = 1; i <= moves; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
			advance(0.02);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** Answers the screen the game opened for a result with its button (back where it has none), as a user does. */
	IntentForResult answer(int button) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		try {
			Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
					.asSubclass(Activity.class), started.intent).setup().get();
			View view = screen.findViewById(button);
			if (view != null) {
				view.performClick();
			} else {
				// With no such button the screen is finished as back would do, so its result code
				// is whatever it set, RESULT_CANCELED by default.
				screen.finish();
			}
			// Hands the screen's result to the game activity, as the framework would on its
			// return.
			shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return started;
	}

	void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the entity where it is now. */
	void tap(Event entity) {
		// The entity's position is in its parent's space, so it is mapped up to the scene first.
		float[] at = inScene(entity.getParent(), entity.getX(), entity.getY());
		tap(at[0], at[1]);
	}

	/** Where a point of the parent's space lies in the scene (parents are not turned). */
	static float[] inScene(Event parent, float x, float y) {
		if (parent == null) {
			return new float[] { x, y };
		}
		// A child at the parent's centre maps to the parent's position. With a parent at x 100,
		// width 40 and scale 2, a child at x 30 maps to 100 + 2 * (30 - 20) = 120.
		return inScene(parent.getParent(), parent.getX() + parent.getScaleX() * (x - parent.getWidth() / 2),
				parent.getY() + parent.getScaleY() * (y - parent.getHeight() / 2));
	}
}
