// Stand-in for Google Play services' ConnectionResult: why GoogleApiClient.connect() failed, with the
// activity that resolves it (the stand-in sign-in screen).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final Intent resolution;

    public ConnectionResult(int errorCode, Intent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /** Starts the resolution; its result comes back to the activity's onActivityResult. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            // Real ConnectionResult sends a PendingIntent with startIntentSenderForResult instead.
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
