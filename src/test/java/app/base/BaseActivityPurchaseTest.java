/*
 * Checks how BaseActivity reacts to what PurchaseManager reports. Owned products set the
 * ads-removed and premium flags, call the purchase hooks and log analytics events, while products
 * that are not owned clear flags that were set earlier. The tests also cover the purchase dialog
 * offline and online, a failed billing setup, and a purchase that settles a pending consent form.
 * unpaid runs before and after each test to reset PurchaseManager's and ConsentManager's static
 * state and to empty the event list.
 */
package app.base;

import static app.base.BaseActivityMenuTest.build;
import static app.base.BaseActivityMenuTest.setOffline;
import static app.base.BaseActivityMenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.rennenia.shoot.the.bottle.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import billing.PurchaseManager;
import core.ConsentManager;
import res.Ids;
import util.Analytics;
import util.AppUtils;

/** Purchases with the billing stand-in, and premium analytics. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityPurchaseTest {

    /**
     * The SKUs come from string resources and are the keys passed to PurchaseManager.setOwned.
     * events is the Analytics list that the tests read back after start-up.
     */
    private final String removeAds = text(R.string.sku_remove_ads);
    private final String premium = text(R.string.sku_premium);
    private final List<String> events = Analytics.getInstance(null).getEvents();

    @Before
    @After
    public void unpaid() {
        PurchaseManager.setOwned(removeAds, false);
        PurchaseManager.setOwned(premium, false);
        PurchaseManager.setBillingAvailable(true);
        ConsentManager.setUserAnswer(DialogInterface.BUTTON_POSITIVE);
        events.clear();
    }

    @Test
    public void storeReportsUnpaidOnStart() {
        // The flag is set beforehand but nothing is owned, so start-up clears it, the banner is
        // added and no hook runs.
        AppUtils.setAdsRemoved(RuntimeEnvironment.getApplication(), true);
        TestActivity a = build(1 | 4, 0).get();
        assertFalse(AppUtils.isAdsRemoved(a));
        assertFalse(AppUtils.isPremium(a));
        assertEquals(1, ((ViewGroup) a.findViewById(Ids.adContainer)).getChildCount());
        assertEquals("[]", TestActivity.hooks.toString());
    }

    @Test
    public void ownedProductsSetFlagsReachHooksAndAnalytics() {
        // With both products owned, both flags are set and the banner is left out. The hooks and
        // the two analytics events follow in remove-ads then premium order.
        PurchaseManager.setOwned(removeAds, true);
        PurchaseManager.setOwned(premium, true);
        ActivityController<TestActivity> c = build(1 | 4 | 2048, 0);
        TestActivity a = c.get();
        assertTrue(AppUtils.isAdsRemoved(a));
        assertTrue(AppUtils.isPremium(a));
        assertEquals(0, ((ViewGroup) a.findViewById(Ids.adContainer)).getChildCount());
        assertEquals("[bought remove_ads, bought premium]", TestActivity.hooks.toString());
        assertEquals("[Premium/Enter/Entered/1, Premium/PAID/purchased/1]", events.toString());

        // Analytics turned off in the settings: the stop says so.
        AppUtils.getPreferences(a).edit().putBoolean("checkboxStateAnalytics", false).commit();
        // The stop logs the analytics-off event last.
        c.stop();
        assertEquals("ui_action/AnalyticsOFF/TurnedOFF/0", events.get(events.size() - 1));
    }

    @Test
    public void purchaseDialogConnectsThenEndsUnpaid() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is saved before going offline so it can be restored later in the
        // test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        setOffline();
        TestActivity a = build(1 | 4, 0).get();
        a.showPurchaseDialog();
        assertEquals(text(R.string.offline_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Online, a ProgressDialog shows until the queued work runs. It then closes, and nothing
        // has been bought.
        a.showPurchaseDialog();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());
        assertFalse(AppUtils.isAdsRemoved(a));
    }

    @Test
    public void failedSetupSaysPurchasesAreUnavailable() {
        // With billing unavailable, setup shows a dialog with the purchase-unavailable message.
        PurchaseManager.setBillingAvailable(false);
        build(1 | 4, 0);
        assertEquals(text(R.string.purchase_unavailable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void boughtRemoveAdsSettlesAPendingConsent() {
        // Answer 0 would leave the form open, but owning remove-ads closes it. The consent hook
        // runs before the purchase hook.
        ConsentManager.setUserAnswer(0);
        PurchaseManager.setOwned(removeAds, true);
        build(1 | 4 | 4096, 0);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(form.isShowing());
        assertEquals("[consentUpdated, bought remove_ads]", TestActivity.hooks.toString());
    }
}
