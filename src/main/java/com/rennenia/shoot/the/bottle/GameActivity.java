/*
 * Hosts the game in the engine's activity callbacks and links it to Google Play Games. The engine
 * callbacks set up options, resources and the splash scene, and onPopulateScene loads sprites and
 * assets and starts the game scene after a short timer. onGameCreated sets gameCreated, which
 * gates the shake handler and music resume. The static googleApiClient is built in onCreate,
 * connected in onStart and disconnected in onStop, while resolvingError, shouldResolve and
 * signInPending keep a failed sign-in from starting more than one resolution at a time.
 */
package com.rennenia.shoot.the.bottle;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import app.game.bonus.AppComponents;
import app.game.bonus.GameSettings;
import app.game.bonus.GamesHelper;
import app.game.bonus.StringIds;
import config.ConsentManagerConfig;
import config.ConsentManagerConfigFactory;
import engine.AudioManager;
import engine.EngineOptions;
import engine.FillResolutionPolicy;
import engine.ScreenOrientation;
import engine.WakeLockOptions;
import host.BaseGameActivity;
import host.SceneHost;
import loader.AssetLoader;
import scene.Scene;
import timer.Timer;
import timer.TimerCallback;

public class GameActivity extends BaseGameActivity  {

	private class ConnectionFailureHandler implements GoogleApiClient.OnConnectionFailedListener
	{
		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			// While a resolution is running, further failures are ignored; otherwise one is
			// started only if a sign-in is pending or the first automatic attempt is still
			// allowed, and both flags are cleared so it does not repeat.
			if (GameActivity.this.resolvingError) {
				Log.d("game activity",
						"onConnectionFailed() ignoring connection failure; already resolving.");
			} else if (GameActivity.signInPending
					|| GameActivity.this.shouldResolve) {
				GameActivity.this.shouldResolve = false;
				GameActivity.signInPending = false;
				GameActivity.this.resolvingError = true;
				// If the helper could not start a resolution, resolvingError is cleared so a later
				// failure can be handled again once signInPending is set anew.
				if (!GamesHelper.resolveConnectionFailure(GameActivity.this.activity, GameActivity.googleApiClient, connectionResult, GameActivity.this.requestCode, "sign in other error")) {
					GameActivity.this.resolvingError = false;
				}
			}
		}

	}

	private class GameConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks
	{
			@Override
			public void onConnected(Bundle connectionHint) {
				Log.d("game activity","onConnected() called. Sign in successful!");
				// Records the sign-in in the preferences, then opens any screen queued in
				// pendingGamesAction.
				GameSettings.getPreferences(GameActivity.this).edit().putBoolean("loginState", true).commit();
				switch (pendingGamesAction) {
				case 2:
					GameActivity.this.showLeaderboards();
					return;
				case 3:
					GameActivity.this.showAchievements();
					return;
				default:
					return;
				}
			}

			@Override
			public void onConnectionSuspended(int cause) {
				Log.d("game activity","onConnectionSuspended() called. Trying to reconnect.");
				connectGoogleClient();
			}
		}

	public static GoogleApiClient googleApiClient;

	/**
	 * Request code for sign-in resolution results; onActivityResult handles only this code, while
	 * the leaderboard and achievement screens use 5001.
	 */
	private final int requestCode = 8001;

	/**
	 * Games screen to open after the next successful connection: 2 for leaderboards, 3 for
	 * achievements, reset to 0 once shown.
	 */
	public static byte pendingGamesAction;
	static boolean signInPending;
	private AppComponents resources;

	private boolean resolvingError = false;
	private boolean shouldResolve = true;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ShakeDetector shakeDetector;
	private GameActivity activity;

	private boolean gameCreated;
	private AudioManager viewport;

	/**
	 * googleApiClient is built in onCreate, so this must not run before an instance of the
	 * activity has been created.
	 */
	public static void connectGoogleClient() {
		googleApiClient.connect();
	}

	public static boolean isGoogleConnected() {
		return (googleApiClient != null) && (googleApiClient.isConnected());
	}

	private void showLeaderboards() 
	{
		// The pending action is cleared only when the screen is actually launched, so a call made
		// while disconnected keeps the request for onConnected.
		if(isGoogleConnected())
		{
			pendingGamesAction=0;
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, getString(StringIds.leaderboardId)), 5001);
		}
	}

	private void showAchievements() 
	{
		if(isGoogleConnected())
		{
			pendingGamesAction=0;
			startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), 5001);
		}
	}


	public boolean showAd(AdListener adListener) {

		return requestInterstitial(false,adListener,10000L);
	}

	@Override
	public AssetLoader onCreateEngine(EngineOptions engineOptions) {
		// Cleared here so the shake handler and music resume stay inactive until onGameCreated
		// sets it again.
		gameCreated = false;
		return new AssetLoader(engineOptions, 60);
	}

	@Override
	public void onGameCreated() {
		gameCreated = true;
		System.out.println("game created = true");
		super.onGameCreated();
	}

	/** 
	 * glowna metoda do konfiguracji silnika
	 */
	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		// The viewport is an 800 by 480 area from 0,0; it is kept in a field because
		// onCreateResources passes it to AppComponents.
		this.viewport=new AudioManager(0.0F,0.0F,800.0F,480.0F);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), this.viewport);
		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		engineOptions.setWakeLock(WakeLockOptions.SCREEN_DIM);
		engineOptions.getDithering().setEnabled(true);
		engineOptions.getMultiTouch().setEnabled(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(final SceneHost.OnCreateResourcesCallback callback) {
		Log.i("GAME ACTIVITY", "przygotowuje manager i splash resources");
		// The resource manager is created here, before loadSplash and the game loading in
		// onPopulateScene, which use it.
		AppComponents.attach(engine,activity,viewport,getVertexBufferObjectManager());
		this.resources=AppComponents.getInstance();
		this.resources.loadSplash();
		callback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(final SceneHost.Callback callback) {
		Log.i("GAME ACTIVITY", "tworzy splash");
		SceneManager.getInstance().startSplash(callback);
		SceneManager.getInstance().activity=this;		
	}
	
	@Override
	public void onPopulateScene(final Scene scene, final SceneHost.OnPopulateSceneCallback callback) {
		// The timer unregisters itself on its first firing, so loading runs once, about half a
		// second later, while onPopulateSceneFinished is called at once without waiting for the
		// game to load.
		this.engine.registerUpdateHandler(new Timer(0.5f, new TimerCallback() {
			@Override
			public void onTimerFired(final Timer timer) {
				engine.unregisterUpdateHandler(timer);
				resources.loadSprites();
				resources.loadAssets();
				Log.i("GAME ACTIVITY", "zaladowano texture pack");
				SceneManager.getInstance().startGame(engine);
				Log.i("GAME ACTIVITY", " zaladowano game scene");
			}
		}));
		callback.onPopulateSceneFinished();
	}

	@Override
	public void finish() {
		Log.i("GAME ACTIVITY","finish");
		// Releases the loaded components, then ends the app's own process with killProcess.
		resources.release();
		resources=null;
		
		Log.i("GAME ACTIVITY","pid "+Process.myPid());
		Process.killProcess(Process.myPid());
		
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		if (requestCode == this.requestCode) {
			signInPending = false;
			this.resolvingError = false;
			// Only on success is the connection retried.
			if (responseCode == RESULT_OK) {
				googleApiClient.connect();
			} else {
				GamesHelper.showActivityResultError(activity, requestCode, responseCode, StringIds.signInFailed);
			}
		}
		super.onActivityResult(requestCode, responseCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		addFeature(16384);
		activity=this;
		
		// The shared static client gets the nested connection and failure handlers here; it is
		// built but not connected until onStart or a sign-in request.
		googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(new GameConnectionCallbacks()).addOnConnectionFailedListener(new ConnectionFailureHandler()).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
		
		sensorManager = ((SensorManager)getSystemService("sensor"));
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A shake sets GameScene's end request only when the game has been created and the game
		// scene is current; in any other state it is only logged.
		shakeDetector = new ShakeDetector(new ShakeDetector.ShakeListener() {
			
			@Override
			public void onShake() {
				Log.d("game activity", "shaked !!");
				if ((gameCreated)&&(SceneManager.getInstance().getSceneType() == SceneManager.SceneType.SCENE_GAME))
					GameScene.setEndRequested(true);
			}
		});
		initConsentManager();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back and menu go to the current scene and return true, so the system does not act on
		// them; all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
		else if (keyCode == KeyEvent.KEYCODE_MENU)
			SceneManager.getInstance().getCurrentScene().onMenuKeyPressed();
		else
			return super.onKeyDown(keyCode, event);
		return true;
	}
	@Override
	protected void onPause() {
		
		// Pairs with the register call in onResume, so no shakes arrive while the activity is
		// paused.
		sensorManager.unregisterListener(shakeDetector);
		// resources is set by the first resume; its music loads only with the game, after the splash.
		if (resources.musicPlayer != null && resources.musicPlayer.isPlaying())
			resources.musicPlayer.pause();
		if (resources.music != null && resources.music.isPlaying())
		  resources.music.pause();
		// Both music players are paused whatever the scene, but the paused flag is set only when
		// the game scene is current.
		if (SceneManager.getInstance().getSceneType() == SceneManager.SceneType.SCENE_GAME)
		{
			GameScene.setPaused(true);
		}
		super.onPause();
	}

	@Override
	protected synchronized void onResume() {
		sensorManager.registerListener(shakeDetector, accelerometer,SensorManager.SENSOR_DELAY_UI);
		System.out.println("game created " + gameCreated);
		// Music is resumed only after onGameCreated has set gameCreated, since the sounds are loaded during
		// game creation.
		if (gameCreated)
		{
			// musicPlayer plays in the game scene and music in the game-over scene, so each is
			// resumed only in its own scene and only when audio and music are both enabled.
			if ((GameSettings.isAudioEnabled(this))
					&& (GameSettings.isMusicEnabled(this))
					&& (SceneManager.getInstance().getSceneType() == SceneManager.SceneType.SCENE_GAME))
				resources.musicPlayer.resume();
			if ((GameSettings.isAudioEnabled(this))
					&& (GameSettings.isMusicEnabled(this))
					&& (SceneManager.getInstance().getSceneType() == SceneManager.SceneType.SCENE_GAME_OVER)) {
				resources.music.resume();
			}
		}

		super.onResume();
		
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// The client connects only when GameSettings reports the player as logged in; onStop
		// disconnects it again, so it is not held while the activity is stopped.
		if (GameSettings.isLoggedIn(this))
			connectGoogleClient();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (googleApiClient.isConnected())
			googleApiClient.disconnect();
	}

	@Override
	protected ConsentManagerConfig getConsentConfig()
	{
		return ConsentManagerConfigFactory.create(this);
	}
}
