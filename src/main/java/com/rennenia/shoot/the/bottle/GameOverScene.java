/*
 * Game-over screen. Creation reads the audio settings, adds the background, starts looping music
 * and plays an effect when allowed, then builds a menu overlay of four buttons plus the score
 * label, with a sound toggle placed on the scene itself. It then pushes achievement progress and
 * the score to Google Play Games, but only while connected. Menu choices dispatch on item id:
 * finish the activity, restart the game through SceneManager, or open the leaderboard or
 * achievements screens, which first request sign-in when disconnected. Teardown is posted to the
 * engine.
 */
package com.rennenia.shoot.the.bottle;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

import app.game.bonus.GameSettings;
import app.game.bonus.StringIds;
import app.game.bonus.ValueIds;
import opengl.GLState;
import audio.Sound;
import input.TouchEvent;
import align.Alignment;
import engine.AudioManager;
import scene.Scene;
import menu.Menu;
import item.Item;
import item.ItemSprite;
import frame.Frame;
import sprite.ButtonSprite;
import sprite.Sprite;
import text.Text;
import text.TextOptions;

public class GameOverScene extends BottleBaseActivity implements Menu.Listener {

	/**
	 * These ids must stay final with literal values, because onItemSelected uses them as switch
	 * case labels.
	 */
	private final int buttonExit = 0;
	private final int buttonMenu = 1;
	private final int buttonLeaderboard = 2;
	private final int buttonAchievements = 3;
	/**
	 * Alias to this scene, read by the teardown runnable posted in disposeScene.
	 */
	private Scene scene;
	private Text scoreLabel;
	private Menu menu;
	/**
	 * Cached settings filled by loadSettings; startMusic and playSound gate on them, and the sound
	 * toggle updates soundEnabled.
	 */
	private boolean soundEnabled;
	private boolean musicEnabled;
	private boolean effectsEnabled;

	private void addBackground() {
		attachChild(new Sprite(400f, 240f, appComponents.backgroundTexture, analyticsTracker) {
			@Override
			protected void onManagedDraw(GLState e, AudioManager audio) {
				super.onManagedDraw(e, audio);
				e.pop();
			}
		});
	}

	/**
	 * Each button is a Frame around an ItemSprite carrying its menu id, with a centred, half-scale
	 * caption attached as a child.
	 */
	private void buildMenu() {
		menu = new Menu(camera);

		Frame exit = new Frame(new ItemSprite(buttonExit, appComponents.menuItemTexture, analyticsTracker), 1.1f, 1f);
		Frame playAgain = new Frame(new ItemSprite(buttonMenu, appComponents.menuItemTexture, analyticsTracker), 1.1f, 1f);
		Frame leaderboard = new Frame(new ItemSprite(buttonLeaderboard, appComponents.menuItemTexture, analyticsTracker), 1.1f, 1f);
		Frame achievements = new Frame(new ItemSprite(buttonAchievements, appComponents.menuItemTexture, analyticsTracker), 1.1f, 1f);


		// Tile index 1 shows sound on and 0 shows it off.
		final ButtonSprite soundSprite = new ButtonSprite(750, 430, appComponents.soundToggleRegion, analyticsTracker) {
			@Override
			protected void onManagedDraw(GLState e, AudioManager audio) {
				super.onManagedDraw(e, audio);
				e.pop();
			}

			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				// Only touch-down flips the state, so one tap toggles once rather than on both
				// press and release.
				if (event.isDown()) {
					boolean enabled;
					// For example, tile 0 flips to tile 1, the setting is stored as enabled, and
					// music and effects resume together.
					if (getCurrentTileIndex() == 0) {
						enabled = true;
						setCurrentTileIndex(1);
						GameSettings.setAudioEnabled(hostActivity, true);
						appComponents.music.resume();
						appComponents.soundEffects.resume();
					} else {
						enabled = false;
						setCurrentTileIndex(0);
						GameSettings.setAudioEnabled(hostActivity, false);
						appComponents.music.pause();
						appComponents.soundEffects.pause();
					}
					soundEnabled = enabled;
				}
				// The touch is always passed on to the base sprite, whichever branch ran.
				return super.onAreaTouched(event, x, y);
			}
		};
		System.out.println("sound set to " + GameSettings.isAudioEnabled(hostActivity));
		// The starting tile mirrors the stored setting, so the icon matches before any tap.
		if (GameSettings.isAudioEnabled(hostActivity)) {
			soundSprite.setCurrentTileIndex(1);
		} else {
			soundSprite.setCurrentTileIndex(0);
		}

		// Each caption sits at half its frame's width and height, which centres it once attached
		// to that frame.
		Text textMainMenu = new Text(exit.getWidth() / 2, exit.getHeight() / 2, appComponents.textFont, hostActivity.getResources().getString(StringIds.exitButtonText), new TextOptions(Alignment.CENTER), analyticsTracker);
		Text textReplay = new Text(playAgain.getWidth() / 2, playAgain.getHeight() / 2, appComponents.textFont, hostActivity.getResources().getString(StringIds.playAgainButtonText), new TextOptions(Alignment.CENTER), analyticsTracker);
		Text textLeaderboard = new Text(leaderboard.getWidth() / 2, leaderboard.getHeight() / 2, appComponents.textFont, hostActivity.getResources().getString(StringIds.leaderboardButtonText), new TextOptions(Alignment.CENTER), analyticsTracker);
		Text textAchievements = new Text(achievements.getWidth() / 2, achievements.getHeight() / 2, appComponents.textFont, hostActivity.getResources().getString(StringIds.achievementsButtonText), new TextOptions(Alignment.CENTER), analyticsTracker);

		textMainMenu.setColor(hostActivity.getResources().getColor(ValueIds.menuTextColor));
		textReplay.setColor(hostActivity.getResources().getColor(ValueIds.menuTextColor));
		textLeaderboard.setColor(hostActivity.getResources().getColor(ValueIds.menuTextColor));
		textAchievements.setColor(hostActivity.getResources().getColor(ValueIds.menuTextColor));
		textMainMenu.setScale(0.5f);
		textReplay.setScale(0.5f);
		textLeaderboard.setScale(0.5f);
		textAchievements.setScale(0.5f);
		exit.attachChild(textMainMenu);
		playAgain.attachChild(textReplay);
		leaderboard.attachChild(textLeaderboard);
		achievements.attachChild(textAchievements);
		// Items are added before build(); the positions below are set afterwards, forming two rows
		// at y 130 and 70 with columns at x 266 and 532.
		menu.addMenuItem(exit);
		menu.addMenuItem(playAgain);
		menu.addMenuItem(leaderboard);
		menu.addMenuItem(achievements);
		menu.build();
		// The menu draws no background of its own over the scene.
		menu.setBackgroundEnabled(false);
		exit.setPosition(266, 130);
		playAgain.setPosition(532, 130);
		leaderboard.setPosition(266, 70);
		achievements.setPosition(532, 70);


		// Score Label
		scoreLabel = new Text(400, 200f, appComponents.largeFont, hostActivity.getResources().getString(StringIds.scoreText) + " " + appComponents.getScore(), analyticsTracker);
		// The label reads the localized score text, a space, then the current score; it is built
		// once, so it does not update later.
		scoreLabel.setColor(hostActivity.getResources().getColor(ValueIds.scoreTextColor));

		// Attached to the menu, so the score shows as part of the overlay.
		menu.attachChild(scoreLabel);

		// Without this listener, button presses would never reach onItemSelected.
		menu.setListener(this);

		// The toggle goes on the scene rather than the menu, and registering it is what routes
		// touches to its onAreaTouched.
		attachChild(soundSprite);
		registerTouchArea(soundSprite);

		showOverlay(menu, false, false, false);
	}

	/**
	 * Must run before startMusic and playSound; otherwise the flags keep their default of false
	 * and nothing plays.
	 */
	private void loadSettings() {
		soundEnabled = GameSettings.isAudioEnabled(hostActivity);
		musicEnabled = GameSettings.isMusicEnabled(hostActivity);
		effectsEnabled = GameSettings.isSoundEffectsEnabled(hostActivity);
	}

	/**
	 * When connected, opens the leaderboard screen with request code 5001. Otherwise it stores
	 * pending action 2, flags a sign-in as pending and starts connecting.
	 */
	private void showLeaderboards() {
		if (GameActivity.isGoogleConnected()) {
			Activity ac = hostActivity;
			ac.startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(GameActivity.googleApiClient, ac.getString(StringIds.leaderboardId)),
					5001);
		} else {
			GameActivity.pendingGamesAction = 2;
			GameActivity.signInPending = true;
			GameActivity.connectGoogleClient();
		}
	}

	/**
	 * Same pattern as showLeaderboards, with pending action 3 when not connected.
	 */
	private void showAchievements() {
		if (GameActivity.isGoogleConnected()) {
			hostActivity.startActivityForResult(
					Games.Achievements.getAchievementsIntent(GameActivity.googleApiClient),
					5001);
		} else {
			GameActivity.pendingGamesAction = 3;
			GameActivity.signInPending = true;
			GameActivity.connectGoogleClient();
		}
	}

	/**
	 * Reports only while connected; a game ending while disconnected queues nothing.
	 */
	private void submitAchievements() {
		System.out.println("time " + appComponents.getTime() + " score " + appComponents.getScore() + " score round " + Math.round(appComponents.getScore()));
		// The play time increments all three time achievements by the same amount, and games
		// played goes up by one per game over.
		if (GameActivity.isGoogleConnected()) {
			Achievements achievementsClient = Games.Achievements;
			achievementsClient.increment(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementPlayTime), appComponents.getTime());
			achievementsClient.increment(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementPlayTimeLonger), appComponents.getTime());
			achievementsClient.increment(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementPlayTimeLongest), appComponents.getTime());
			achievementsClient.increment(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementGamesPlayed), 1);

			// The score counts in hundreds through integer division: 1450 gives 14, and scores
			// below 100 give 0, which this guard skips.
			if (Math.round(appComponents.getScore() / 100) > 0) {
				achievementsClient.increment(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementTotalScore), Math.round(appComponents.getScore() / 100));
				achievementsClient.increment(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementTotalScoreHigher), Math.round(appComponents.getScore() / 100));
			}

			// Each of these unlocks when the condition did not hold in this game; the repeats one
			// also needs a score above 1400.
			if (!appComponents.isFlawless()) {
				achievementsClient.unlock(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementNotFlawless));
			}
			if (!appComponents.hasNoMisses()) {
				achievementsClient.unlock(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementWithMisses));
			}
			if (!appComponents.hasNoEmpty()) {
				achievementsClient.unlock(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementWithEmpty));
			}
			if (!appComponents.hasNoSkips()) {
				achievementsClient.unlock(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementWithSkips));
			}
			if (!appComponents.hasNoRepeats() && appComponents.getScore() > 1400) {
				achievementsClient.unlock(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementWithRepeats));
			}

			// 777 must match exactly. The thresholds below are strict, so 1600 unlocks 1000 and
			// 1500 but not 2000, and exactly 1000 unlocks none.
			if (appComponents.getScore() == 777) {
				achievementsClient.unlock(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementScore777));
			}
			if (appComponents.getScore() > 1000) {
				achievementsClient.unlock(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementScore1000));
			}
			if (appComponents.getScore() > 1500) {
				achievementsClient.unlock(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementScore1500));
			}
			if (appComponents.getScore() > 2000) {
				achievementsClient.unlock(GameActivity.googleApiClient, hostActivity.getString(StringIds.achievementScore2000));
			}

			// The score goes to the same leaderboard that showLeaderboards opens.
			Games.Leaderboards.submitScore(GameActivity.googleApiClient, hostActivity.getString(StringIds.leaderboardId), appComponents.getScore());
		}
	}

	/**
	 * Returns true for the four known ids and false for any other item.
	 */
	@Override
	public boolean onItemSelected(Menu menu, Item item, float touchX, float touchY) {
		switch (item.getId()) {
			case buttonExit:
				appComponents.activity.finish();
				return true;
			case buttonMenu:
				// startGame sees the game-over type and disposes this scene before switching.
				SceneManager.getInstance().startGame(engine);
				return true;
			case buttonLeaderboard:
				showLeaderboards();
				return true;
			case buttonAchievements:
				showAchievements();
				return true;
		}
		return false;
	}

	/**
	 * The order matters: settings load before music and sound check them, and scene is set before
	 * any later dispose uses it.
	 */
	@Override
	public void createScene() {
		scene = this;
		loadSettings();
		addBackground();
		startMusic();
		playSound(appComponents.soundEffects);
		buildMenu();
		submitAchievements();
	}

	@Override
	public void disposeScene() {
		// Teardown is posted so it runs on the engine rather than in the caller.
		engine.post(new Runnable() {
			@Override
			public void run() {
				System.out.println("dispose game over scene");
				scene.detachChildren();
				scene.clearTouchAreas();
				scene.dispose();
				// Music is paused only if it is playing, so the game scene inherits a stopped
				// track.
				if (appComponents.music.isPlaying()) {
					appComponents.music.pause();
				}
				detach();
				unloadResources();
				endScene();
			}
		});
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME_OVER;
	}

	/**
	 * Back acts like the Exit button and finishes the activity.
	 */
	@Override
	public void onBackKeyPressed() {
		appComponents.activity.finish();
	}

	/**
	 * Needs both the master sound flag and the music flag. A track that is already playing is left
	 * running rather than restarted.
	 */
	public void startMusic() {
		if (soundEnabled && musicEnabled) {
			if (!appComponents.music.isPlaying()) {
				appComponents.music.play();
				appComponents.music.setLooping(true);
			}
		}
	}

	/**
	 * Needs both the master sound flag and the effects flag.
	 */
	public void playSound(Sound sound) {
		if (soundEnabled && effectsEnabled) {
			sound.play();
		}
	}

	@Override
	public void onMenuKeyPressed() {

	}
}
