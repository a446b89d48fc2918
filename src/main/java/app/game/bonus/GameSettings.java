/*
 * Static helpers for the app's shell: reading and writing preference flags in the default
 * SharedPreferences, the settings dialog and exit popup, a network check with a warning dialog,
 * and menu music. Flags default to enabled, except loginState, which defaults to false. One static
 * MediaPlayer is shared by all callers. updateMusicPlayback creates it on demand and starts or
 * releases it according to the audio and music flags, and the settings dialog's music checkbox
 * calls it so a change is heard at once.
 */
package app.game.bonus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;

public abstract class GameSettings {
	private static final String[] hashes = new String[]{"75CCD3414C83F34AEF40305BAC11CDAB", "40867CA24107833476C9FBA6E724B125", "3E3BD9BC535AD41B842259F371A4C4A7", "DCF40591AB705695400D97C2CC0F57B0"};

	/**
	 * Null until updateMusicPlayback creates it, and set back to null by releaseMusicPlayer, so
	 * the next update builds a new player.
	 */
	private static MediaPlayer musicPlayer;

	/**
	 * Returns false and shows the no-connection dialog when offline, so callers can return early;
	 * otherwise returns true with no UI.
	 */
	public static boolean checkNetworkOrWarn(final Context context) {
		if (!isOnline(context)) {
			showNoConnectionDialog(context);
			return false;
		} else {
			return true;
		}
	}

	public static boolean isAudioEnabled(final Context context) {
		return getPreferences(context).getBoolean("checkboxStateAudio", true);
	}

	/**
	 * The popup is built but not shown, so the caller must display it. Yes finishes the activity;
	 * No only dismisses the popup.
	 */
	public static PopupWindow createExitPopup(final Activity activity) {
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View view = layoutInflater.inflate(LayoutIds.exitPopup, null);

		// The popup takes the size of the inflated layout.
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		Button buttonYes = (Button) view.findViewById(ViewIds.exitYesButton);
		Button buttonNo = (Button) view.findViewById(ViewIds.exitNoButton);
		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		buttonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);

		return popupWindow;
	}

	public static boolean isLoggedIn(Context context) {
		return getPreferences(context).getBoolean("loginState", false);
	}

	public static boolean isMusicEnabled(Context context) {
		return getPreferences(context).getBoolean("checkboxStateMusic", true);
	}

	/**
	 * Loads the three checkbox states from preferences, all defaulting to true. Every click then
	 * saves all three current states together, so a click on one box never loses the others.
	 */
	public static void showSettingsDialog(final Activity context) {
		final Dialog dialog = new SettingsDialog(context);
		dialog.setContentView(LayoutIds.settingsDialog);
		dialog.setCancelable(true);

		final CheckBox analyticsBox = (CheckBox) dialog.findViewById(ViewIds.analyticsCheckBox);
		final CheckBox soundEffectsBox = (CheckBox) dialog.findViewById(ViewIds.soundEffectsCheckBox);
		final CheckBox musicBox = (CheckBox) dialog.findViewById(ViewIds.musicCheckBox);

		boolean analyticsState = getPreferences(context).getBoolean("checkboxStateAnalytics", true);
		boolean musicState = isMusicEnabled(context);
		boolean soundEffectState = isSoundEffectsEnabled(context);
		analyticsBox.setChecked(analyticsState);
		soundEffectsBox.setChecked(soundEffectState);
		musicBox.setChecked(musicState);
		Log.i("Settings dialog", "loaded " + analyticsState + ", " + musicState + " , " + soundEffectState);
		analyticsBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean analyticsState = analyticsBox.isChecked();
				boolean musicState = musicBox.isChecked();
				boolean soundEffectsState = soundEffectsBox.isChecked();
				saveSoundSettings(view.getContext(), analyticsState, musicState, soundEffectsState);
			}
		});
		musicBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean analyticsState = analyticsBox.isChecked();
				boolean musicState = musicBox.isChecked();
				boolean soundEffectsState = soundEffectsBox.isChecked();
				saveSoundSettings(view.getContext(), analyticsState, musicState, soundEffectsState);
				// Only the music box applies its change at once; the analytics and sound-effect
				// flags are just stored.
				updateMusicPlayback(view.getContext());
			}
		});
		soundEffectsBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean analyticsState = analyticsBox.isChecked();
				boolean musicState = musicBox.isChecked();
				boolean soundEffectsState = soundEffectsBox.isChecked();

				saveSoundSettings(view.getContext(), analyticsState, musicState, soundEffectsState);
			}
		});
		dialog.show();
	}

	public static SharedPreferences getPreferences(final Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean isSoundEffectsEnabled(Context context) {
		return getPreferences(context).getBoolean("checkboxStateSoundEffects", true);
	}

	public static boolean isOnline(Context context) {
		boolean isOnline;

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The device counts as offline when there is no active network, or it is not available, or
		// it is not connected.
		if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
			isOnline = false;
			Log.i("ExaExtra", "Device online false");
		} else {
			isOnline = true;
			Log.i("ExaExtra", "Device online true");
		}

		return isOnline;
	}

	/**
	 * Exceptions from release are printed and swallowed; the field is nulled only after release
	 * returns.
	 */
	public static void releaseMusicPlayer() {
		try {
			if (musicPlayer != null) {
				musicPlayer.release();
				musicPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setAudioEnabled(final Context context, boolean enabled) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean("checkboxStateAudio", enabled);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}

	public static void setLoggedIn(final Context context, boolean loggedIn) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean("loginState", loggedIn);
		editor.commit();
	}

	/**
	 * One editor and one commit store all three flags, so they are saved together.
	 */
	private static void saveSoundSettings(final Context context, boolean analyticsState, boolean musicState, boolean soundEffectsState) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean("checkboxStateAnalytics", analyticsState);
		editor.putBoolean("checkboxStateMusic", musicState);
		editor.putBoolean("checkboxStateSoundEffects", soundEffectsState);
		editor.commit();
		Log.i("Settings dialog", "settings saved " + analyticsState + ", " + musicState + ", " + soundEffectsState);
	}

	private static void showNoConnectionDialog(final Context context) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle(StringIds.noConnectionTitle).setMessage(StringIds.noConnectionMessage).setPositiveButton(StringIds.openSettings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button opens the system Wi-Fi settings screen. The negative
				// listener is empty, so Cancel only closes the dialog.
				context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
			}
		}).setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * When no player exists, creates one and synchronously prepares it from the asset
	 * mfx/menu_music.mp3. It then plays the music looping only if both the audio and music flags
	 * are true; otherwise it stops and releases the player. Any exception is printed and ignored.
	 */
	public static void updateMusicPlayback(Context context) {
		try {
			if (musicPlayer == null) {
				musicPlayer = new MediaPlayer();
				AssetFileDescriptor descriptor = context.getAssets().openFd("mfx/menu_music.mp3");
				musicPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				musicPlayer.prepare();
				descriptor.close();
			}

			if(isAudioEnabled(context) && isMusicEnabled(context)) {
				musicPlayer.setLooping(true);
				musicPlayer.start();
				System.out.println("start playing");
			} else {
				// Stopping also releases the player, so turning music back on rebuilds it from the
				// asset.
				musicPlayer.stop();
				musicPlayer.setLooping(false);
				releaseMusicPlayer();
				System.out.println("stop playing");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Dialog with a transparent window background, no title bar and the settings layout.
     */
    static class SettingsDialog extends Dialog {
		public SettingsDialog(Context context) {
			super(context);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// It must be requested before content is set, as it is here.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutIds.settingsDialog);
		}
	}
}
