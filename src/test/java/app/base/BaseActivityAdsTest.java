/*
 * Drives BaseActivity through TestActivity under Robolectric's paused main looper to check ad
 * behaviour: the banner and its placeholder image, interstitial requests with their loader dialog
 * and timeouts, house-ad fallbacks, consent forms in two layouts, the launcher splash and a
 * start-up ad. Each test picks feature bits through build or launch, then advances the looper with
 * idleFor so that delayed callbacks fire at exact times. Listener events collect in the got list
 * as short strings, and TestActivity.hooks records which overridden hooks ran. ConsentManager's
 * user answer is static and shared between tests, so answerYes puts back the positive answer after
 * each one.
 */
package app.base;

import static app.base.BaseActivityMenuTest.build;
import static app.base.BaseActivityMenuTest.setOffline;
import static app.base.BaseActivityMenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.rennenia.shoot.the.bottle.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import core.ConsentManager;
import dialog.ExitDialog;
import res.Ids;
import startup.ConsentResult;
import util.AppUtils;

/** Banner, interstitial, consent modes, splash and start-up ad. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityAdsTest {

    /**
     * Holds events in the order they arrive, and a failure carries its error code, so the tests
     * can compare the list's toString with strings such as "[failed 3]".
     */
    private final List<String> got = new ArrayList<String>();
    /**
     * One listener is shared by the requests and wrappers below; each override only records, so
     * the list shows exactly which callbacks the activity forwarded and in what order.
     */
    private final AdListener callback = new AdListener() {
        @Override public void onAdFailedToLoad(LoadAdError e) { got.add("failed " + e.getCode()); }
        @Override public void onAdLoaded() { got.add("loaded"); }
        @Override public void onAdClosed() { got.add("closed"); }
        @Override public void onAdClicked() { got.add("clicked"); }
        @Override public void onAdImpression() { got.add("impression"); }
        @Override public void onAdOpened() { got.add("opened"); }
    };

    /**
     * ConsentManager keeps the answer in static state, so without this a test that set 0 or the
     * negative answer would carry it into the next test.
     */
    @After
    public void answerYes() {
        ConsentManager.setUserAnswer(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs whatever falls due; idleFor(0)
     * runs only what is already queued. Calls add up within a test, so 4900 followed by 100
     * reaches a timeout set for 5000 ms.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Unlike build, this writes the "Feat" preference before the activity exists, starts it from a
     * launcher intent and stops at resume without idling the looper, so splash and start-up timers
     * have not run when the test begins.
     */
    private static ActivityController<TestActivity> launch(int features, int feat) {
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("Feat", feat).commit();
        TestActivity.reset(features, 0);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(TestActivity.class, launcher).create().start().resume();
    }

    @Test
    public void bannerFailsToItsPlaceholder() {
        // With only bit 1 the AdView is added to the container, but the container stays gone and
        // the placeholder image shows in its place.
        TestActivity a = build(1, 0).get();
        ViewGroup ads = a.findViewById(Ids.adContainer);
        ImageView placeholder = a.findViewById(Ids.bannerImage);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(R.drawable.banner_placeholder, shadowOf(placeholder.getDrawable()).getCreatedFromResId());

        // The first tap opens the store address. After checkActivities(true) no activity resolves
        // the intent, so the second tap shows a toast instead, and once offline the third tap
        // shows the offline dialog.
        placeholder.performClick();
        assertEquals(text(R.string.store_url), shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        placeholder.performClick();
        assertEquals(text(R.string.no_app_to_open), ShadowToast.getTextOfLatestToast());
        setOffline();
        placeholder.performClick();
        assertEquals(text(R.string.offline_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Removing ads takes effect on the next setContentView, which empties the container and
        // hides the placeholder.
        AppUtils.setAdsRemoved(a, true);
        a.setContentView(new TextView(a));
        assertEquals(0, ads.getChildCount());
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    @Test
    public void interstitialEndsInNoFillOrTimeout() {
        TestActivity a = build(1, 0).get();
        // True means the request started. The default config fails at once with code 3, and that
        // failure closes the loader; the 5000 ms timeout later adds nothing to the list.
        assertTrue(a.requestInterstitial(true, callback, 5000L));
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        idleFor(0);
        assertEquals("[failed 3]", got.toString());
        assertFalse(loader.isShowing());
        idleFor(5000);
        assertEquals("[failed 3]", got.toString());

        // The wrapper forwards a load inside the window, and the ad's events.
        got.clear();
        // The wrapper returned here is what the activity hands to the ad. Even after a new request
        // is started with a null listener, it still forwards the load and each later event to
        // callback, in the order they are called.
        AdListener wrapper = a.wrapInterstitialListener(callback, 100L);
        a.requestInterstitial(false, null, 5000L);
        wrapper.onAdLoaded();
        wrapper.onAdClicked();
        wrapper.onAdImpression();
        wrapper.onAdOpened();
        wrapper.onAdClosed();
        assertEquals("[loaded, clicked, impression, opened, closed]", got.toString());

        // Another network loads nothing: the timeout reports 7864 and closes the loader.
        got.clear();
        // Any non-null network makes TestActivity supply its own AdConfig. That load never reports
        // anything, so only the timeout ends the request.
        TestActivity.network = "XX";
        a.requestInterstitial(true, callback, 5000L);
        loader = ShadowDialog.getLatestDialog();
        // 4900 ms leaves the 5000 ms timeout 100 ms short, so nothing has been reported yet.
        idleFor(4900);
        assertTrue(got.isEmpty());
        idleFor(100);
        assertEquals("[failed 7864]", got.toString());
        assertFalse(loader.isShowing());

        // A loaded request hears no timeout once a newer one starts, whose loader waits for its own.
        got.clear();
        // Timeline: the first request starts at 0 and is loaded at once. The second starts at 2000
        // and ends at 7000. At 5000 the first one's timeout reports nothing because it has already
        // loaded and been superseded, while the newer loader stays up until 7000.
        a.requestInterstitial(false, callback, 5000L);
        a.wrapInterstitialListener(callback, 100L).onAdLoaded();
        idleFor(2000);
        a.requestInterstitial(true, null, 5000L);
        loader = ShadowDialog.getLatestDialog();
        idleFor(3000);
        assertEquals("[loaded]", got.toString());
        assertTrue(loader.isShowing());
        idleFor(2000);
        assertFalse(loader.isShowing());

        got.clear();
        // Offline, and then on a fresh activity with ads removed, requests return false and never
        // call back, even after 6000 ms.
        setOffline();
        assertFalse(a.requestInterstitial(true, callback, 5000L));
        AppUtils.setAdsRemoved(a, true);
        assertFalse(build(1, 0).get().requestInterstitial(true, callback, 5000L));
        idleFor(6000);
        assertTrue(got.isEmpty());
    }

    @Test
    public void gameModeFallsBackToHouseAds() {
        // Bit 16384 shows no consent dialog, keeps the banner container visible and adds a
        // TextView house ad as the last child of the content root.
        TestActivity a = build(1, 16384).get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, a.findViewById(Ids.adContainer).getVisibility());
        ViewGroup root = a.findViewById(android.R.id.content);
        View houseAd = root.getChildAt(root.getChildCount() - 1);
        assertTrue(houseAd instanceof TextView && houseAd.getVisibility() == View.VISIBLE);

        // Here the interstitial fails with 7865 on the first queue pass and an ExitDialog opens in
        // its place; its first button is reported to the listener as closed.
        assertTrue(a.requestInterstitial(false, callback, 10000L));
        idleFor(0);
        assertEquals("[failed 7865]", got.toString());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        exit.findViewById(android.R.id.button1).performClick();
        assertEquals("[failed 7865, closed]", got.toString());
    }

    @Test
    public void fullConsentFormBlocksBackUntilAnswered() {
        // Answer 0 leaves the bit-4096 form open. Back does nothing while it shows, and only after
        // the positive tap and a queue pass does consentUpdated fire and back finish the activity.
        ConsentManager.setUserAnswer(0);
        TestActivity a = build(1 | 4096, 0).get();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("[consentUpdated]", TestActivity.hooks.toString());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void declinedConsentIsAskedAgainOnResume() {
        // With the negative answer the form is already closed after setup. Pausing and resuming
        // builds a different form, so a refusal is asked about again.
        ConsentManager.setUserAnswer(DialogInterface.BUTTON_NEGATIVE);
        ActivityController<TestActivity> c = build(1 | 4096, 0);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(first.isShowing());
        c.pause().resume();
        idleFor(0);
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());

        // Premium with ads removed: no form, the consent is settled at once.
        ShadowAlertDialog.reset();
        AppUtils.setPremium(c.get(), true);
        AppUtils.setAdsRemoved(c.get(), true);
        TestActivity.hooks.clear();
        build(1 | 4096, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[consentUpdated]", TestActivity.hooks.toString());
    }

    @Test
    public void consentAnsweredBeforeStartArrivesOnStartOrAfter3s() {
        // Create only: the answer is already known, but the hook waits for start and fires once
        // there. Advancing 3000 ms afterwards does not fire it again.
        ConsentManager.setUserAnswer(DialogInterface.BUTTON_POSITIVE);
        TestActivity.reset(1 | 4096, 0);
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).create();
        idleFor(0);
        assertEquals("[]", TestActivity.hooks.toString());
        c.start();
        assertEquals("[consentUpdated]", TestActivity.hooks.toString());
        idleFor(3000);
        assertEquals("[consentUpdated]", TestActivity.hooks.toString());
    }

    @Test
    public void consentSafetyCallbackAfter3s() {
        // Without start, the hook comes from a timer 3000 ms after create: nothing at 2900, then
        // once at 3000.
        ConsentManager.setUserAnswer(DialogInterface.BUTTON_POSITIVE);
        TestActivity.reset(1 | 4096, 0);
        Robolectric.buildActivity(TestActivity.class).create();
        idleFor(0);
        idleFor(2900);
        assertEquals("[]", TestActivity.hooks.toString());
        idleFor(100);
        assertEquals("[consentUpdated]", TestActivity.hooks.toString());
    }

    @Test
    public void compactConsentThenHouseAdsOnNoFill() {
        ConsentManager.setUserAnswer(DialogInterface.BUTTON_POSITIVE);
        // Bit 8192 with a positive answer calls the hook only after 3000 ms. The banner container
        // is then empty but visible, and a TextView house ad is the last child of the content
        // root.
        TestActivity a = build(1 | 8192, 0).get();
        assertEquals("[]", TestActivity.hooks.toString());
        idleFor(3000);
        assertEquals("[consentUpdated]", TestActivity.hooks.toString());
        ViewGroup ads = a.findViewById(Ids.adContainer);
        assertEquals(0, ads.getChildCount());
        assertEquals(View.VISIBLE, ads.getVisibility());
        ViewGroup root = a.findViewById(android.R.id.content);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof TextView);
    }

    @Test
    public void splashOnLauncherStartThenContent() {
        // Feat 8 gives an animated splash, and back is ignored while it runs. The content is still
        // invisible at 3500 ms and visible by 3700, after which back finishes the activity.
        TestActivity a = launch(1 | 256, 8).get();
        View content = a.findViewById(Ids.contentContainer);
        assertTrue(a.findViewById(Ids.splashImage).getAnimation() instanceof AnimationSet);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        idleFor(3500);
        assertEquals(View.INVISIBLE, content.getVisibility());
        idleFor(200);
        assertEquals(View.VISIBLE, content.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Without remote flag 8 there is no splash.
        assertEquals(View.VISIBLE, launch(1 | 256, 0).get().findViewById(Ids.contentContainer).getVisibility());
    }

    @Test
    public void startupAdPreloadedShownThenSplashHides() {
        // AsyncTasks now run inline on the calling thread, so the start-up ad's background work
        // completes without a worker thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With bits 256 and 512 and Feat 4|8, a ConsentResult dialog shows by 3000 ms and the
        // splash image has no drawable. Closing the dialog hides the splash on the next queue
        // pass, and the content is visible 700 ms later.
        TestActivity a = launch(1 | 256 | 512, 4 | 8).get();
        ImageView splash = a.findViewById(Ids.splashImage);
        idleFor(3000);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof ConsentResult && result.isShowing());
        assertNull(splash.getDrawable());
        result.findViewById(android.R.id.closeButton).performClick();
        idleFor(0);
        assertEquals(View.GONE, splash.getVisibility());
        idleFor(700);
        assertEquals(View.VISIBLE, a.findViewById(Ids.contentContainer).getVisibility());
    }
}
