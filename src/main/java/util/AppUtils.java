package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import app.game.bonus.GameSettings;
import com.rennenia.shoot.the.bottle.R;

public class AppUtils {

    /** One file for the whole app: the default preferences, which GameSettings also uses. */
    public static SharedPreferences getPreferences(Context context) {
        // The application context, so callers may pass an activity and still get the same file.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** Stops the app's only sound player, the menu music. */
    public static void stopSound() {
        GameSettings.releaseMusicPlayer();
    }

    /** The settings dialog's analytics box (GameSettings). */
    public static boolean isAnalyticsEnabled(Context context, boolean defaultValue) {
        return getPreferences(context).getBoolean("checkboxStateAnalytics", defaultValue);
    }

    public static boolean isAdsRemoved(Context context) {
        return getPreferences(context).getBoolean("AdsRemoved", false);
    }

    public static void setAdsRemoved(Context context, boolean removed) {
        // apply() writes to disk in the background; a read right after still sees the new value.
        getPreferences(context).edit().putBoolean("AdsRemoved", removed).apply();
    }

    /** Premium, bought or from a promotion. */
    public static boolean isPremium(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Either flag is enough. setPremium and setPremiumPromo each change only their own flag.
        return prefs.getBoolean("Premium", false) || prefs.getBoolean("PremiumPromo", false);
    }

    public static void setPremium(Context context, boolean premium) {
        getPreferences(context).edit().putBoolean("Premium", premium).apply();
    }

    public static void setPremiumPromo(Context context, boolean premium) {
        getPreferences(context).edit().putBoolean("PremiumPromo", premium).apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network counts as offline.
        return network != null && network.isConnected();
    }

    public static void showOfflineDialog(Activity activity) {
        // OK only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.offline_title).setMessage(R.string.offline_message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Full screen: status and navigation bars hidden until the user swipes them in. */
    public static void refreshSystemUi(Activity activity) {
        // IMMERSIVE_STICKY hides swiped-in bars again. The LAYOUT flags lay content out as if the
        // bars were absent, so it does not move when they appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** A list titled with the app's name; each entry opens its address. */
    public static void showPrivacySettings(final Activity activity, String appName, String privacyUrl,
            String termsUrl, String feedbackUrl, String contactUrl) {
        // Must stay in the same order as entries, because the tapped index selects from both
        // arrays.
        final String[] urls = { privacyUrl, termsUrl, feedbackUrl, contactUrl };
        String[] entries = { activity.getString(R.string.privacy_policy), activity.getString(R.string.terms_of_use),
                activity.getString(R.string.send_feedback), activity.getString(R.string.contact_us) };
        new AlertDialog.Builder(activity).setTitle(appName).setItems(entries, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Any app that handles the address may open it. If none is installed, the
                    // toast is shown instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[which])));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.no_app_to_open, Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
