/*
 * Tests GameSettings against a running GameActivity: the settings dialog's three check boxes and
 * what each click saves, the looping menu music and its release, the exit popup, the offline
 * warning with its Wi-Fi button, and the login flag. musicPlayer is a private static field read by
 * reflection, and tearDown releases it so that no player outlives a test. Every media source is
 * faked as 1000 ms long with no preparation delay, so the player can start at once.
 */
package app.game.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.rennenia.shoot.the.bottle.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
	private AppCompatActivity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// the running game's activity, its game made (GameActivity.finish releases what it loaded)
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// One second of looper time lets the game's start-up posts run before the tests use the
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		prefs = GameSettings.getPreferences(activity);
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		// musicPlayer is static, so a player started in one test would otherwise still be there in
		// the next.
		GameSettings.releaseMusicPlayer();
	}

	private static MediaPlayer player() {
		return ReflectionHelpers.getStaticField(GameSettings.class, "musicPlayer");
	}

	@Test
	public void settingsDialogLoadsTheBoxesAndEachClickSavesAllThree() {
		// Analytics saved as false loads unchecked, while sound effects and music load checked.
		prefs.edit().putBoolean("checkboxStateAnalytics", false).commit();
		GameSettings.showSettingsDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		CheckBox analytics = dialog.findViewById(ViewIds.analyticsCheckBox);
		CheckBox effects = dialog.findViewById(ViewIds.soundEffectsCheckBox);
		assertFalse(analytics.isChecked());
		assertTrue(effects.isChecked());
		assertTrue(((CheckBox) dialog.findViewById(ViewIds.musicCheckBox)).isChecked());

		// Clicking one box saves all three: analytics stays false and a music key now exists. The
		// analytics click then saves true without changing sound effects, and neither click starts
		// music.
		effects.performClick();
		assertFalse(GameSettings.isSoundEffectsEnabled(activity));
		assertFalse(prefs.getBoolean("checkboxStateAnalytics", true));
		assertTrue(prefs.contains("checkboxStateMusic"));
		analytics.performClick();
		assertTrue(prefs.getBoolean("checkboxStateAnalytics", false));
		assertFalse(GameSettings.isSoundEffectsEnabled(activity));
		assertNull(player());
	}

	@Test
	public void musicBoxStartsTheLoopingMenuMusicAndStopsIt() {
		GameSettings.showSettingsDialog(activity);
		CheckBox music = ShadowDialog.getLatestDialog().findViewById(ViewIds.musicCheckBox);
		// The first click turns music off and leaves no player. The second starts a looping
		// player.
		music.performClick();
		assertFalse(GameSettings.isMusicEnabled(activity));
		assertNull(player());

		music.performClick();
		MediaPlayer started = player();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(started).getState());
		assertTrue(started.isLooping());

		// Turning audio off and updating playback releases the player, which ends in END, and sets
		// the field to null.
		GameSettings.setAudioEnabled(activity, false);
		GameSettings.updateMusicPlayback(activity);
		assertNull(player());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(started).getState());
	}

	@Test
	public void exitPopupYesFinishesAndNoDismisses() {
		PopupWindow popup = GameSettings.createExitPopup(activity);
		assertTrue(popup.isFocusable());
		// -2 is WRAP_CONTENT. No only dismisses the popup, while Yes finishes the activity.
		assertEquals(-2, popup.getWidth());
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		popup.getContentView().findViewById(ViewIds.exitNoButton).performClick();
		assertFalse(popup.isShowing());
		assertFalse(activity.isFinishing());
		popup.getContentView().findViewById(ViewIds.exitYesButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineCheckWarnsAndOffersWifiSettings() {
		// Online, the check returns true and shows no dialog. Offline, it returns false and shows
		// "No connection", whose positive button starts the Wi-Fi settings action once the looper
		// runs.
		assertTrue(GameSettings.checkNetworkOrWarn(activity));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(GameSettings.checkNetworkOrWarn(activity));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("No connection", shadowOf(dialog).getTitle());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void loginStateIsSavedUnderTheKeyItIsReadFrom() {
		assertFalse(GameSettings.isLoggedIn(activity));
		GameSettings.setLoggedIn(activity, true);
		// Reading the raw preference checks that setLoggedIn writes to loginState, the same key
		// that isLoggedIn reads.
		assertTrue(prefs.getBoolean("loginState", false));
		assertTrue(GameSettings.isLoggedIn(activity));
	}
}
