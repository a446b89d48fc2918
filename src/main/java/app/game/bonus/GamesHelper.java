package app.game.bonus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Play Games sign-in helpers: starts the resolution of a failed connection and reports a sign-in
 * that did not end with RESULT_OK.
 */
public abstract class GamesHelper {

	/**
	 * Returns true when the failure's resolution was started for requestCode; false when there is
	 * none (fallbackErrorMessage is shown) or it could not be started (the client connects again).
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			try {
				// The outcome comes back to the activity's onActivityResult with requestCode.
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// The resolution could not be started, so the client connects again and no error
				// is shown.
				client.connect();
				return false;
			}
		}
		Log.w("GamesHelper", "connection failed with error " + result.getErrorCode());
		showError(activity, fallbackErrorMessage);
		return false;
	}

	/**
	 * Logs the request and its result, then shows the given string resource in a dialog with an OK
	 * button.
	 */
	public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescriptionStringRes) {
		Log.w("GamesHelper", "request " + requestCode + " ended with result " + actResp);
		showError(activity, activity.getString(errorDescriptionStringRes));
	}

	private static void showError(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
	}
}
