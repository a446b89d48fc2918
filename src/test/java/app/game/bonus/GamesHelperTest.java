/*
 * Tests GamesHelper's handling of connection failures, using a Robolectric activity and a
 * GoogleApiClient whose failure listener counts each failure and passes it to
 * resolveConnectionFailure with request code 8001. The signIn helper connects, idles the main
 * looper so the failure is handled, and builds the activity that was started for result. It then
 * clicks one of that activity's buttons and returns the result code it finished with. Tests
 * reconnect afterwards or show the result error dialog, and check the shared connected and
 * failures counters, which setUp rebuilds for each test.
 */
package app.game.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The sign-in flow GameActivity runs: failure, resolution (request 8001), then its result. */
@RunWith(RobolectricTestRunner.class)
public class GamesHelperTest {
	private AppCompatActivity activity;
	private GoogleApiClient client;
	private int connected;
	private int failures;
	private boolean resolutionStarted;

	@Before
	public void setUp() {
		// Resets the static signedIn flag so a sign-in from an earlier test does not carry into
		// this one.
		SignInActivity.signedIn = false;
		activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		client = new GoogleApiClient.Builder(activity).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle hint) {
				connected++;
			}

			@Override
			public void onConnectionSuspended(int cause) {
			}
		}).addOnConnectionFailedListener(result -> {
			failures++;
			// Kept so signIn can assert that handing the failure to the helper started a
			// resolution.
			resolutionStarted = GamesHelper.resolveConnectionFailure(activity, client, result, 8001, "other error");
		}).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
	}

	/** Connects, lets the failure start the resolution and answers it with the given button. */
	private int signIn(int button) {
		client.connect();
		// Idling runs the pending main-looper work; the failure listener must have run before
		// resolutionStarted is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(resolutionStarted);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(8001, started.requestCode);
		Activity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
		signIn.findViewById(button).performClick();
		assertTrue(signIn.isFinishing());
		return shadowOf(signIn).getResultCode();
	}

	@Test
	public void resultOkConnects() {
		assertEquals(Activity.RESULT_OK, signIn(android.R.id.button1));
		// An OK result does not connect the client by itself; connect has to be called again, and
		// this time it succeeds with one failure in total.
		assertFalse(client.isConnected());
		client.connect();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(client.isConnected());
		assertEquals(1, connected);
		assertEquals(1, failures);
	}

	@Test
	public void otherResultShowsTheSignInError() {
		int result = signIn(android.R.id.button2);
		assertEquals(Activity.RESULT_CANCELED, result);
		GamesHelper.showActivityResultError(activity, 8001, result, StringIds.signInFailed);
		assertEquals(activity.getString(StringIds.signInFailed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		client.connect();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(client.isConnected());
		assertEquals(2, failures);
	}

	@Test
	public void failureWithoutResolutionShowsTheFallbackMessage() {
		// A ConnectionResult with a null resolution cannot be resolved, so the helper returns
		// false, starts no activity and shows the fallback text as a dialog message.
		assertFalse(GamesHelper.resolveConnectionFailure(activity, client, new ConnectionResult(8, null), 8001, "other error"));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("other error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
