/*
 * Stand-in for the 2D engine's base game activity (see README). onCreate builds the engine options
 * (m()), the engine (e3(options)) and the game's view, and shows the view as content; the first
 * onResume makes the game: n (resources) -> v (first scene) -> the engine shows that scene -> x
 * (fill it) -> h3 (game made). The engine runs while the activity is resumed. The view passes its
 * touches to the engine in the camera's coordinates.
 */
package i7;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import analytics.AnalyticsTracker;
import app.base.BaseActivity;
import engine.AudioManager;
import host.SceneHost;
import input.TouchEvent;
import loader.AssetLoader;
import scene.Scene;

public abstract class b_2 extends BaseActivity implements SceneHost {
	protected AssetLoader w0;
	private final AnalyticsTracker buffers = new AnalyticsTracker();
	private boolean gameMade;

	public abstract r5.c_2 m();

	public abstract AssetLoader e3(r5.c_2 options);

	public abstract void n(SceneHost.a_3 callback);

	public abstract void v(SceneHost.Callback callback);

	public abstract void x(Scene scene, SceneHost.c_2 callback);

	/** Called once the game is made. */
	public void h3() {
	}

	public AnalyticsTracker d3() {
		return buffers;
	}

	/** The texture manager: the engine keeps the textures. */
	public AssetLoader c3() {
		return w0;
	}

	/** The font manager: the engine keeps the fonts. */
	public AssetLoader Z2() {
		return w0;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r5.c_2 options = m();
		if (options.getOrientation() == r5.f_2.LANDSCAPE_FIXED) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if (options.isFullscreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (options.getWakeLock() != null) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		w0 = e3(options);
		View view = new View(this);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onGameTouch(v, event);
			}
		});
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!gameMade) {
			gameMade = true;
			n(new SceneHost.a_3() {
				@Override
				public void a() {
					v(new SceneHost.Callback() {
						@Override
						public void onReady(Scene scene) {
							w0.setScene(scene);
							x(scene, new SceneHost.c_2() {
								@Override
								public void a() {
									h3();
								}
							});
						}
					});
				}
			});
		}
		w0.start();
	}

	@Override
	protected void onPause() {
		w0.stop();
		super.onPause();
	}

	/** Maps a touch on the view to the camera's coordinates (y grows upwards) and hands it on. */
	private boolean onGameTouch(View v, MotionEvent event) {
		int action;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			action = TouchEvent.ACTION_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			action = TouchEvent.ACTION_MOVE;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			action = TouchEvent.ACTION_UP;
			break;
		default:
			return true;
		}
		AudioManager camera = w0.getCamera();
		float width = v.getWidth() > 0 ? v.getWidth() : camera.getWidth();
		float height = v.getHeight() > 0 ? v.getHeight() : camera.getHeight();
		w0.onTouch(new TouchEvent(action, event.getX() * camera.getWidth() / width,
				camera.getHeight() - event.getY() * camera.getHeight() / height));
		return true;
	}
}
