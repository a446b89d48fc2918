/*
 * Stand-in for the 2D engine's base game activity (see README). onCreate builds the engine options
 * (onCreateEngineOptions), the engine (onCreateEngine) and the game's view, and shows the view as
 * content; the first onResume makes the game: onCreateResources -> onCreateScene -> the engine
 * shows that scene -> onPopulateScene -> onGameCreated. The engine runs while the activity is
 * resumed. The view passes its touches to the engine in the camera's coordinates.
 */
package host;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import analytics.AnalyticsTracker;
import app.base.BaseActivity;
import engine.AudioManager;
import engine.EngineOptions;
import engine.ScreenOrientation;
import host.SceneHost;
import input.TouchEvent;
import loader.AssetLoader;
import scene.Scene;

public abstract class BaseGameActivity extends BaseActivity implements SceneHost {
	protected AssetLoader engine;
	private final AnalyticsTracker buffers = new AnalyticsTracker();
	private boolean gameMade;

	public abstract EngineOptions onCreateEngineOptions();

	public abstract AssetLoader onCreateEngine(EngineOptions options);

	public abstract void onCreateResources(SceneHost.OnCreateResourcesCallback callback);

	public abstract void onCreateScene(SceneHost.Callback callback);

	public abstract void onPopulateScene(Scene scene, SceneHost.OnPopulateSceneCallback callback);

	/** Called once the game is made. */
	public void onGameCreated() {
	}

	public AnalyticsTracker getVertexBufferObjectManager() {
		return buffers;
	}

	/** The texture manager: the engine keeps the textures. */
	public AssetLoader getTextureManager() {
		return engine;
	}

	/** The font manager: the engine keeps the fonts. */
	public AssetLoader getFontManager() {
		return engine;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EngineOptions options = onCreateEngineOptions();
		if (options.getOrientation() == ScreenOrientation.LANDSCAPE_FIXED) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if (options.isFullscreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (options.getWakeLock() != null) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		engine = onCreateEngine(options);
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
			onCreateResources(new SceneHost.OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					onCreateScene(new SceneHost.Callback() {
						@Override
						public void onReady(Scene scene) {
							engine.setScene(scene);
							onPopulateScene(scene, new SceneHost.OnPopulateSceneCallback() {
								@Override
								public void onPopulateSceneFinished() {
									onGameCreated();
								}
							});
						}
					});
				}
			});
		}
		engine.start();
	}

	@Override
	protected void onPause() {
		engine.stop();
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
		AudioManager camera = engine.getCamera();
		float width = v.getWidth() > 0 ? v.getWidth() : camera.getWidth();
		float height = v.getHeight() > 0 ? v.getHeight() : camera.getHeight();
		engine.onTouch(new TouchEvent(action, event.getX() * camera.getWidth() / width,
				camera.getHeight() - event.getY() * camera.getHeight() / height));
		return true;
	}
}
