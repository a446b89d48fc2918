/*
 * Tests BaseActivity's side menu, store and more-apps links, privacy list, back key, exit dialog,
 * broadcast receivers, and its pause and focus handling, all through TestActivity under
 * Robolectric. It also holds the helpers that the other BaseActivity test classes import
 * statically: build makes an activity with chosen feature bits and drains the main looper,
 * setOffline clears the active network, and text reads a string resource. Small private helpers
 * find drawer rows and started intents, so the assertions can compare plain strings.
 */
package app.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.rennenia.shoot.the.bottle.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.game.bonus.GameSettings;
import dialog.ExitDialog;
import res.Ids;
import util.AppUtils;

/** Side menu, store and more-apps links, privacy screen, back key, exit dialog, broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityMenuTest {

    /**
     * TestActivity's static fields are read in onCreate, so they are reset first. setup runs
     * create, start, resume and makes the activity visible, and idle then runs whatever start-up
     * posted, so each test begins from a settled activity.
     */
    static ActivityController<TestActivity> build(int features, int later) {
        TestActivity.reset(features, later);
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Clearing the active network info is how the tests go offline; code that checks connectivity
     * afterwards sees no network.
     */
    static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Runs the drawer's slide to its end, frame by frame, as drawing would. */
    static void settle(DrawerLayout drawer) {
        // Forty steps of 20 ms give the slide 800 ms of looper time, and computeScroll after each
        // step moves the drawer as far as its scroller has advanced.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /**
     * Matches a row's whole text against the string resource, but only among the children the
     * ListView has laid out. If nothing matches, the test fails and the message names the missing
     * text.
     */
    private static View row(TestActivity a, int title) {
        ListView list = a.findViewById(Ids.drawerList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text(title))) {
                return v;
            }
        }
        throw new AssertionError("no row " + text(title));
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call uses up one intent. It
     * returns "action data", or null when nothing was started.
     */
    private static String started(TestActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getAction() + " " + i.getDataString();
    }

    @Test
    public void sideMenuShowsItsItemsAndRunsThem() {
        // Bits 1, 4 and 1024 unlock the drawer. The header wrapper hides the item adapter, whose
        // ids run from 1000 to 1400 in steps of 100.
        TestActivity a = build(1 | 4 | 1024, 0).get();
        DrawerLayout drawer = a.findViewById(Ids.drawerLayout);
        ListView list = a.findViewById(Ids.drawerList);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals(text(R.string.app_name), ((TextView) a.findViewById(Ids.headerTitle)).getText().toString());
        ListAdapter items = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        long[] ids = new long[items.getCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.getItemId(i);
        }
        assertArrayEquals(new long[] { 1000, 1100, 1200, 1300, 1400 }, ids);

        // The banner hides while the drawer is open; a tap runs the item and closes the drawer.
        a.openDrawer();
        settle(drawer);
        assertEquals(View.INVISIBLE, a.findViewById(Ids.adContainer).getVisibility());
        // The rate row opens the store address once the drawer has finished closing.
        row(a, R.string.menu_rate_app).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, a.findViewById(Ids.adContainer).getVisibility());
        assertEquals(Intent.ACTION_VIEW + " " + text(R.string.store_url), started(a));

        // Privacy: a list titled with the app's name whose entries open the addresses.
        row(a, R.string.menu_privacy).performClick();
        ShadowAlertDialog privacy = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(text(R.string.app_name), privacy.getTitle().toString());
        // The entry at index 1 opens the terms address.
        privacy.clickOnItem(1);
        assertEquals(Intent.ACTION_VIEW + " " + text(R.string.terms_url), started(a));

        a.findViewById(Ids.moreAppsButton).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + text(R.string.more_apps_url), started(a));
    }

    @Test
    public void menuFollowsTheFeatures() {
        // With ads removed the adapter keeps four items and 1200 moves up to position 1, so 1100
        // no longer sits there. Without bit 1024 the drawer is locked closed.
        AppUtils.setAdsRemoved(RuntimeEnvironment.getApplication(), true);
        TestActivity a = build(1 | 4 | 1024, 0).get();
        ListAdapter items = ((HeaderViewListAdapter) ((ListView) a.findViewById(Ids.drawerList)).getAdapter())
                .getWrappedAdapter();
        assertEquals(4, items.getCount());
        assertEquals(1200, items.getItemId(1));

        TestActivity plain = build(1, 0).get();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) plain.findViewById(Ids.drawerLayout)).getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void storeLinksReportMissingStoresAndOffline() {
        TestActivity a = build(1, 0).get();
        // With checkActivities(true) no intent resolves: the store link shows a store-missing
        // message, while more apps shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.openStoreLink();
        assertEquals(text(R.string.store_missing), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        a.openMoreApps();
        assertEquals(text(R.string.no_app_to_open), ShadowToast.getTextOfLatestToast());

        setOffline();
        a.openMoreApps();
        assertEquals(text(R.string.offline_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The reset drops the dialog from openMoreApps, so the check that follows can only see the
        // store link's own offline dialog.
        ShadowAlertDialog.reset();
        a.openStoreLink();
        assertEquals(text(R.string.offline_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void backClosesTheDrawerThenAsksOrLeaves() {
        // With Feat 2 and bits 32 and 1024, the first back only closes the open drawer and shows
        // no dialog. The second back opens an ExitDialog, whose first button finishes the
        // activity.
        AppUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("Feat", 2).commit();
        TestActivity a = build(1 | 32 | 1024, 0).get();
        DrawerLayout drawer = a.findViewById(Ids.drawerLayout);
        a.openDrawer();
        settle(drawer);
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        exit.findViewById(android.R.id.button1).performClick();
        assertTrue(a.isFinishing());

        // reset clears confirmExit, so the flag is set after reset and before the activity is
        // built. With it set, the first back shows a toast and the second one finishes.
        TestActivity.reset(1, 0);
        TestActivity.confirmExit = true;
        TestActivity b = Robolectric.buildActivity(TestActivity.class).setup().get();
        b.onBackPressed();
        assertEquals(text(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void broadcastsReachTheActivity() {
        TestActivity a = build(1 | 4, 0).get();
        String pkg = a.getPackageName();
        // The broadcasts are limited to this package and reach the activity's receivers; the hooks
        // record rate and then share, in the order they were sent, once the looper runs.
        for (String action : new String[] { "RATE_US_CLICKED", "SHARE_SELECTED" }) {
            a.sendBroadcast(new Intent(action).setPackage(pkg));
        }
        // The config-updated broadcast is sent after Feat is set to 2, and afterwards the banner
        // is allowed.
        AppUtils.getPreferences(a).edit().putInt("Feat", 2).commit();
        a.sendBroadcast(new Intent("a4u_config_updated").setPackage(pkg));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[rate, share]", TestActivity.hooks.toString());
        assertTrue(a.isBannerAllowed());
        AppUtils.setAdsRemoved(a, true);
        // With ads already removed, the buy broadcast answers with the already-purchased dialog.
        a.sendBroadcast(new Intent("com.rennenia.applib.activity.AlertActivity.BUY_ADBLOCK").setPackage(pkg));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.already_purchased_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Each finishing broadcast gets a fresh activity, because the first one leaves its
        // activity finishing.
        for (String action : new String[] { "FINISH_REQUEST", "A4UCLOSING" }) {
            TestActivity b = build(1, 0).get();
            b.sendBroadcast(new Intent("com.rennenia.applib.activity.AlertActivity." + action).setPackage(pkg));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(action, b.isFinishing());
        }
    }

    @Test
    public void soundStopsOnPauseAndSystemUiReturnsOnFocus() throws Exception {
        ActivityController<TestActivity> c = build(1, 0);
        // musicPlayer is a private static field, so reflection puts a player into it. Pausing
        // normally releases the player and sets the field to null.
        Field player = GameSettings.class.getDeclaredField("musicPlayer");
        player.setAccessible(true);
        player.set(null, new MediaPlayer());
        c.pause();
        assertNull(player.get(null));

        c.resume();
        player.set(null, new MediaPlayer());
        // After openPrivacySettings a pause keeps the player. The field is then cleared by hand,
        // because the static value outlives the activity.
        c.get().openPrivacySettings();
        c.pause();
        assertTrue(player.get(null) != null);
        player.set(null, null);

        // Regaining focus sets SYSTEM_UI_FLAG_IMMERSIVE_STICKY again after it has been cleared.
        c.get().getWindow().getDecorView().setSystemUiVisibility(0);
        c.get().onWindowFocusChanged(true);
        assertTrue((c.get().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }
}
