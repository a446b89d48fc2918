/*
 * An abstract activity base that wraps every subclass screen in one shared base layout. It drives
 * banner and interstitial ads, a consent form, in-app purchases, a side drawer menu and a launcher
 * splash, all gated by two bitmasks. featureMask is set in code and read through hasFeature.
 * featureFlags comes from the "Feat" preference and is reread on start and on a config broadcast.
 * A subclass enters through onCreate or setupActivity, which run initActivity. Each setContentView
 * override then inflates the subclass content into the shared container and calls
 * setupAdsAfterLayout, which goes through the consent manager into refreshBannerAd and
 * loadBannerAd.
 */
package app.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import core.AppLibUtils;
import core.ConsentManager;
import core.PurchaseEvent;

import com.rennenia.applib.recom.RecomUpdater;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import recom.RecomTask;
import menu.HeaderConfig;
import menu.MenuAd;
import menu.MenuAdapter;
import menu.MenuHeader;
import config.ConsentDialogConfig;
import config.ConsentManagerConfig;
import res.Animations;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import ads.AdConfig;
import ads.AdFetchTask;
import billing.PurchaseManager;
import dialog.ExitDialog;
import startup.ConsentResult;
import startup.ConsentTask;
import util.AdUnits;
import util.AppSettings;
import util.AppUtils;
import util.Analytics;

/**
 * Subclasses must implement getConsentConfig. The many empty protected methods are hooks that the
 * ad, consent and purchase callbacks below invoke at fixed points.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Gates only logDebug; logAdWarning and the direct Log.d calls write regardless of this flag.
     */
    protected boolean loggingEnabled;

    /**
     * While true, onPause, onStop and onDestroy stop the shared sound. Paths that open an outside
     * screen or dialog clear it so that the pause they cause leaves the sound alone. onRestart,
     * onResume, onStart and registerActionReceiver set it back to true.
     */
    protected boolean soundPlaying = true;
    /**
     * Kept false by initActivity until content is visible, up to 3700 ms on the splash path. While
     * false, onBackPressed does nothing at all.
     */
    protected boolean backPressEnabled = true;

    private PurchaseManager purchaseManager;
    protected boolean exitDialogShown = false;
    protected View contentContainer;
    private AppActionReceiver actionReceiver;
    private Analytics analytics;
    private Handler mainHandler;
    private AppSettings appSettings;
    private boolean adsBlocked;
    protected boolean hasWindowFocus = true;
    /**
     * Runtime flag bits read from the "Feat" preference: bit 1 enables recommendations, 2 banners,
     * 4 interstitials and 8 the splash. Each is combined with a matching featureMask bit.
     */
    private int featureFlags;
    /**
     * Fallback for the "Feat" preference, stored by initActivity and reused by onStart and the
     * config-updated broadcast.
     */
    private int defaultFeatureFlags;

    private boolean bannerAdLoaded;
    /**
     * Holds 1 until initActivity replaces it with the caller's features, so before that only
     * banner-related checks (bit 1) pass.
     */
    private int featureMask = 1;
    private ImageView bannerFallbackImage;
    /**
     * Set when startup skips the interstitial path. onPostResume consumes it exactly once to run
     * scheduleDelayedChecks.
     */
    protected boolean pendingAdCheck = false;
    /**
     * Reset to false by every requestInterstitial. It becomes true on a load, or on a failure that
     * arrives inside the timeout window, so the timeout runnable reports a failure only when
     * neither callback came back in time.
     */
    protected boolean interstitialLoaded = false;
    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    private AdListener interstitialListener;
    private Dialog loaderDialog;
    protected int adConfigMode = 1;
    private ConsentManager consentManager;
    private AdListener externalAdListener;
    /**
     * True when the consent dialog finished before the first onStart. onStart then replays the
     * finish, because onCreateFinished was still false when the callback arrived.
     */
    private boolean consentDialogFinishedDelayed = false;
    private boolean onCreateFinished = false;
    /**
     * Set when a banner failure switched the container to the consent manager's alternative ads.
     * onConsentDialogFinish re-applies them while it is true.
     */
    private boolean exaAdsFallback = false;
    /**
     * Set when the user rejects consent. onResume reads it to show the form again and then clears
     * it.
     */
    private boolean consentDeclined = false;
    /**
     * Marks that onAdsConsentUpdated already ran for a finished dialog, so the 3000 ms safety
     * timer in onConsentDialogFinish does not run it a second time.
     */
    public boolean consentSafetyCalled = false;
    private boolean adsPaused = false;
    // Consent Form
    private ConsentManager.ConsentListener consentListener;
    /**
     * Filled by ConsentTask in prepareAdConsent and shown once by showPendingInterstitial, which
     * then nulls it.
     */
    private ConsentResult preloadedConsentResult = null;

    private SharedPreferences prefs;
    // Drawer
    private DrawerLayout drawerLayout;
    private ImageView menuButton;
    private MenuAdapter menuAdapter;
    private MenuHeader menuHeader;
    private DrawerLayout.DrawerListener drawerListener;
    private View footerView;

    /**
     * Time of the last back press that showed the "press back again" toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Interstitial timeout in ms. It defaults to 10000, each requestInterstitial overwrites it,
     * and the fallback AdConfig objects carry it too.
     */
    private long adTimeout = 10000L;
    /**
     * Set when a request starts; the wrapped interstitial listener measures elapsed time from
     * here.
     */
    private long adRequestStartTime = 0L;
    /**
     * Counter of interstitial requests; a timeout runnable acts only if its captured number is
     * still the latest.
     */
    private int interstitialRequests;

    /**
     * Runs during construction, so the activity is attached before any lifecycle callback,
     * including onCreate.
     */
    public BaseActivity() {
        AppLibUtils.attach(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase results are forwarded only at consent state 0, the same gate initPurchases uses
        // to create purchaseManager. The null checks cover a manager that was never built and a
        // result that carries no Intent.
        if (getConsentState() == 0) {
            if (purchaseManager != null && data != null) {
                purchaseManager.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With feature 4096 active, a consent config present and consent not yet given, back
        // presses are swallowed. This keeps the user from leaving past a pending consent form.
        if (hasFeature(4096) && consentManager != null && !consentManager.isConsentGiven() && getConsentConfig() != null) {
            return;
        }

        // Precedence: an open drawer is closed first, then the exit dialog, then the double-press
        // toast, and only then the default back behaviour.
        if (backPressEnabled) {
            if ((drawerLayout != null) && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                closeDrawer();
            } else if (shouldShowExitConfirm()) {
                new ExitDialog(this) {

                    @Override
                    public void onClose() {
                        finish();
                    }
                }.show();
            } else if (shouldConfirmExit() && (System.currentTimeMillis() - lastBackPressTime >= 2000L)) {
                lastBackPressTime = System.currentTimeMillis();
                showToast(getString(Strings.pressBackAgain), Toast.LENGTH_SHORT);
            } else {
                super.onBackPressed();
            }
        }
    }

    private boolean shouldShowExitConfirm() {
        // Requires feature 32 plus banner permission, meaning flag bit 2 is set and ads are not
        // removed. Ad-free users therefore fall through to the other back paths.
        return hasFeature(32) && isBannerAllowed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLibUtils.onConfigurationChanged(getApplication(), newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity itself calls AppCompatActivity.onCreate, so a subclass wanting other
        // features should call setupActivity or setupActivityWithFlags in place of super.onCreate,
        // not in addition to it. This default uses feature mask 1 and ad config mode 1.
        setupActivityWithFlags(savedInstanceState, 1, 1);
    }

    @Override
    protected void onDestroy() {
        // The receiver may never have been registered, because registerActionReceiver runs after a
        // delay on the splash paths and the activity can be destroyed first.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        if (soundPlaying) {
            AppUtils.stopSound();
        }
        // Only the first child is checked; loadBannerAd places its AdView in this container.
        ViewGroup adContainer = (RelativeLayout) findViewById(Ids.adContainer);
        if (adContainer != null && adContainer.getChildCount() > 0 && adContainer.getChildAt(0) instanceof AdView) {
            ((AdView) adContainer.getChildAt(0)).destroy();
        }
        // The consent manager exists only under the consent feature bits, so teardown uses the
        // same three bits.
        if (hasFeature(4096) || hasFeature(8192) || hasFeature(16384)) {
            if (consentManager != null) {
                consentManager.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Banner pausing also pauses the consent manager's alternative ads inside pauseBannerAd.
        if (hasFeature(1)) {
            pauseBannerAd();
        }
        if (soundPlaying) {
            AppUtils.stopSound();
            logDebug("onStop - Sound");
        }
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Cleared before use, so the delayed checks run once per flagged start and not on every
        // resume.
        if (pendingAdCheck) {
            pendingAdCheck = false;
            scheduleDelayedChecks();
        }
    }

    @Override
    protected void onRestart() {
        soundPlaying = true;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasFeature(1)) {
            resumeBannerAd();
            // Shows the form again only if the user previously declined and the manager has not
            // shown its dialog yet. Because of the ||, a user who has premium but not ad removal,
            // or the reverse, still qualifies; only both together skip it.
            if (hasFeature(4096) && (!AppUtils.isPremium(getApplicationContext()) || !AppUtils.isAdsRemoved(getApplicationContext())) && consentDeclined && !getConsentManager().dialogShowed) {
                showConsentFormIfNeeded();
                onAdsResumed();
                consentDeclined = false;
            }
        }
        // Focus is tracked in onWindowFocusChanged; without focus the refresh is postponed until
        // focus returns.
        if (hasWindowFocus) {
            AppUtils.refreshSystemUi(this);
        }
        soundPlaying = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        if (hasFeature(4)) {
            startPurchaseCheck();
        }
        soundPlaying = true;
        // Analytics is obtained only while enabled. The reference is kept so onStop can detect
        // that the user switched analytics off after this start.
        if (AppUtils.isAnalyticsEnabled(this, true)) {
            analytics = Analytics.getInstance(this);
        }
        super.onStart();
        // Rereads flags on each start so a config stored while the activity was stopped takes
        // effect for the recommendation, banner and interstitial checks.
        featureFlags = getPrefs().getInt("Feat", defaultFeatureFlags);
        if (isAppRecomEnabled() && isOnline()) {
            new RecomTask(this).start();
        }
        // On the first onStart with feature 4096, a consent finish that arrived earlier
        // (consentDialogFinishedDelayed) is replayed here. onCreateFinished then becomes true, so
        // later finishes call onAdsConsentUpdated directly.
        if (hasFeature(4096) && !onCreateFinished) {
            if (consentDialogFinishedDelayed) {
                consentManager.setConsentFinished(true);
                onAdsConsentUpdated();
                consentSafetyCalled = true;
                Log.d("Applib 268", "onStart: isConsentDialogFinishedDelayed= " + consentDialogFinishedDelayed);
            }
            Log.d("Applib 268", "onStart: isOnCreateFinished = " + onCreateFinished);
            onCreateFinished = true;
        }
    }

    @Override
    protected void onStop() {
        if (hasFeature(4)) {
            pausePurchaseManagerIfReady();
        }
        if (soundPlaying) {
            AppUtils.stopSound();
            logDebug("onStop - Sound");
        }
        // Fires when analytics was enabled at onStart but is disabled now, recording that the user
        // turned it off.
        if ((analytics != null) && !AppUtils.isAnalyticsEnabled(this, true)) {
            analytics.sendEvent("ui_action", "AnalyticsOFF", "TurnedOFF", 0L);
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Stored for onResume, which refreshes the system UI only while the window has focus.
        hasWindowFocus = hasFocus;
        if (hasFocus) {
            AppUtils.refreshSystemUi(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Builds the purchase manager for the app's ad units. Every listener callback posts its work
     * through runOnUiThread, so dialogs and views are only touched on the main thread whichever
     * thread the manager calls from.
     */
    private void initPurchaseManager() {
        AdUnits adUnit = getAdUnits();
        purchaseManager = new PurchaseManager.PurchaseManagerBuilder(this, adUnit)
                .setListener(new PurchaseManager.PurchaseListener() {

                    @Override
                    public void onSetupFinished(final boolean isOpened) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // progressDialog is created in onConnectionRequested; the null
                                // check covers a setup that finishes without that request having
                                // run.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // A false result means billing could not be opened; the user gets
                                // a message with one OK button.
                                if (!isOpened) {
                                    new AlertDialog.Builder(BaseActivity.this).setMessage(Strings.purchaseUnavailable).setPositiveButton("OK", null).create().show();
                                }
                            }
                        });

                    }

                    @Override
                    public void onPurchaseState(final String sku, final boolean owned) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Each ownership update persists the matching flag and refreshes
                                // the banner, so owning ad removal makes refreshBannerAd take the
                                // banner down. Consent is refreshed only when owned is true. An
                                // sku matching none of the three is ignored.
                                if (sku.equals(getAdUnits().getRemoveAdsSku())) {
                                    // REMOVE ADS
                                    AppUtils.setAdsRemoved(getApplicationContext(), owned);
                                    refreshBannerAd();
                                    if (owned) {
                                        // The remove-ads variant also selects menu item 1100 and
                                        // notifies the consent hook only when the consent manager
                                        // has not handled consent yet.
                                        refreshConsentAfterPurchaseAll();
                                    }
                                } else if (sku.equals(getAdUnits().getPremiumSku())) {
                                    // PREMIUM
                                    AppUtils.setPremium(getApplicationContext(), owned);
                                    refreshBannerAd();
                                    if (owned) {
                                        refreshConsentAfterPurchase();
                                        // Purchase analytics is sent only under feature 2048, the
                                        // same bit that logs entry in initActivity.
                                        if (hasFeature(2048)) {
                                            Analytics.getInstance(BaseActivity.this).sendEvent("Premium", "PAID", "purchased", 1L);
                                        }
                                    }
                                } else if (sku.equals(getAdUnits().getPromoSku())) {
                                    // PROMO
                                    AppUtils.setPremiumPromo(getApplicationContext(), owned);
                                    refreshBannerAd();
                                    if (owned) {
                                        refreshConsentAfterPromo();
                                        if (hasFeature(2048)) {
                                            Analytics.getInstance(BaseActivity.this).sendEvent("Premium", "PAID_PROMO", "purchased", 1L);
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onPurchaseEvent(final PurchaseEvent event) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Routes purchase events to the three purchase hooks by sku;
                                // unmatched skus are dropped.
                                if (event.getSku().equals(getAdUnits().getRemoveAdsSku())) {
                                    onRemoveAdsPurchased(event);
                                } else if (event.getSku().equals(getAdUnits().getPremiumSku())) {
                                    onPremiumPurchased(event);
                                } else if (event.getSku().equals(getAdUnits().getPromoSku())) {
                                    onPromoPurchased(event);
                                }
                            }
                        });
                    }

                    @Override
                    public void onConnectionRequested() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The progress dialog is not cancelable, so it stays up until
                                // onSetupFinished dismisses it after start, or until the offline
                                // branch cancels it.
                                progressDialog = new ProgressDialog(BaseActivity.this);
                                progressDialog.setMessage(getString(Strings.pleaseWait));
                                progressDialog.setIndeterminate(false);
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                if (isOnline()) {
                                    purchaseManager.start();
                                } else {
                                    progressDialog.cancel();
                                    openOfflineDialog();
                                }
                            }
                        });
                    }
                })
                .build();
    }

    /**
     * Besides registering broadcasts, this resets soundPlaying, builds purchases under feature 4
     * and builds the drawer. On the splash paths none of these exist until the delayed runnable
     * calls this method.
     */
    private void registerActionReceiver() {
        soundPlaying = true;
        if (hasFeature(4)) {
            initPurchases();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rennenia.applib.activity.AlertActivity.FINISH_REQUEST");
        filter.addAction("com.rennenia.applib.activity.AlertActivity.BUY_ADBLOCK");
        filter.addAction("com.rennenia.applib.activity.AlertActivity.A4UCLOSING");
        filter.addAction("SHARE_SELECTED");
        filter.addAction("RATE_US_CLICKED");
        filter.addAction("a4u_config_updated");
        actionReceiver = new AppActionReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The drawer is set up here, after content is in place, and not in initActivity.
        setupDrawer();
    }

    /**
     * Returns 0 when no settings object exists. Purchases run only at state 0, and the update
     * check runs only below 2.
     */
    protected byte getConsentState() {
        return appSettings == null ? 0 : appSettings.getConsentState();
    }

    protected int getBannerPlaceholder() {
        return appSettings == null ? Drawables.bannerPlaceholder : appSettings.getBannerPlaceholder();
    }

    public int getAppIconResource() {
        return appSettings == null ? Drawables.appIcon : appSettings.getAppIcon();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content goes into contentContainer, not the window, so initActivity must have run first
        // to install the base layout. removeAllViewsInLayout skips the layout request, which the
        // inflation that follows will trigger anyway.
        ViewGroup container = (ViewGroup) contentContainer;
        container.removeAllViewsInLayout();
        getLayoutInflater().inflate(layoutResID, container, true);
        // Post-layout ad initialization
        setupAdsAfterLayout();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup container = (ViewGroup) contentContainer;
        // Replaces any earlier content; the ad setup then sees the new view tree.
        container.removeAllViews();
        container.addView(view, params);
        // Post-layout ad initialization
        setupAdsAfterLayout();
    }

    @Override
    public void setContentView(View view) {
        ViewGroup container = (ViewGroup) contentContainer;
        container.removeAllViews();
        container.addView(view);
        // Post-layout ad initialization
        setupAdsAfterLayout();
    }


    // ==================== AD SYSTEM ====================

    protected static void logAdWarning(String message) {
        // Always logged, unlike logDebug.
        Log.w("Applib BaseActivity ", "AppLib Warning: " + message);
    }

    protected void logDebug(String message) {
        if (loggingEnabled) {
            Log.d("Applib BaseActivity ", message);
        }
    }

    /**
     * After 500 ms, runs the update check and recommendation generation. Update check: feature 64,
     * consent state below 2, online, and more than "UpdateDelay" ms since "a4uUptime". The default
     * of 8640000 ms is 144 minutes. The timestamp is written even when startUpdateCheck returns
     * false because a task is already running.
     */
    private void scheduleDelayedChecks() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasFeature(64) && (getConsentState() < 2)) {
                    long lastCheckTime = AppUtils.getPreferences(BaseActivity.this).getLong("a4uUptime", 0L);
                    if ((System.currentTimeMillis() - lastCheckTime) > getPrefs().getLong("UpdateDelay", 8640000L) && isOnline()) {
                        startUpdateCheck();
                        SharedPreferences.Editor edit = AppUtils.getPreferences(BaseActivity.this).edit();
                        edit.putLong("a4uUptime", System.currentTimeMillis());
                        edit.apply();
                    }
                }
                // Recommendations need feature 128, flag bit 1, connectivity and an elapsed
                // timeout; see isRecomDue.
                if (isAppRecomEnabled() && isOnline() && isRecomDue()) {
                    generateRecommendations();
                }
            }
        }, 500L);
    }

    /**
     * Startup interstitial needs feature 512, flag bit 4 and no ad removal.
     */
    private boolean canShowStartupAd() {
        return hasFeature(512) && isInterstitialAllowed();
    }

    /**
     * Example: with featureFlags 6 (binary 0110), bits 2 and 4 are set, so banners and
     * interstitials are allowed while recommendations (1) and the splash (8) are not.
     */
    private boolean isInterstitialAllowed() {
        return ((featureFlags & 4) == 4) && !isAdFree();
    }

    protected final boolean isSplashEnabled() {
        return hasFeature(256) && ((featureFlags & 8) == 8);
    }

    /**
     * Only the removed-ads flag counts here; premium alone does not make the activity ad-free for
     * these checks.
     */
    protected boolean isAdFree() {
        return AppUtils.isAdsRemoved(getApplicationContext());
    }

    /**
     * Subclass hook; when true, the fallback banner image is hidden even while ads are otherwise
     * allowed.
     */
    protected boolean shouldHideAds() {
        return false;
    }

    protected void onAdsConsentUpdated() {}
    protected void onAdsConsentRefreshed() {}
    protected void onAdsResumed() {}
    protected void onConsentDialogClosed() {}
    /**
     * By default, dismissing consent through the purchase option opens the remove-ads purchase
     * flow.
     */
    protected void onConsentDismissed() { showPurchaseDialog(); }
    protected void onConsentStateChanged() {}
    protected void onStoreOpened() {}

    protected boolean shouldConfirmExit() {
        return false;
    }

    private void pausePurchaseManager() {
        if (purchaseManager != null) {
            purchaseManager.stop();
        }
    }

    /**
     * Prepares the manager before launching the purchase flow on this activity.
     */
    private void refreshPurchaseState() {
        if (purchaseManager != null) {
            purchaseManager.prepare();
            purchaseManager.launchPurchaseFlow(this);
        }
    }

    private void startPurchaseManager() {
        if (purchaseManager != null) {
            purchaseManager.start();
        }
    }

    // Banner and Drawer configuration
    protected String getAppName() {
        // Fallback display name used when app settings could not be loaded.
        return appSettings == null ? "Example Studio" : appSettings.getAppName();
    }

    private boolean isRecomDue() {
        // Default timeout is 86400000 ms, which is 24 hours. LAST_RECOM_GENERATION starts at 0, so
        // on first use the elapsed time is the whole clock value and generation is due at once.
        return isAppRecomEnabled() && System.currentTimeMillis() - getPrefs().getLong("LAST_RECOM_GENERATION", 0L) > getAutoRecomTimeout();
    }

    private void generateRecommendations() {
        // commit writes the timestamp synchronously before the service starts, so the next due
        // check already sees it.
        getPrefs().edit().putLong("LAST_RECOM_GENERATION", System.currentTimeMillis()).commit();
        startService(new Intent(this, RecomUpdater.class));
    }

    /**
     * All bits of the argument must be set. With featureMask 4097, hasFeature(1) and
     * hasFeature(4096) are true, hasFeature(8192) is false, and hasFeature(4097) is true.
     */
    protected boolean hasFeature(int feature) {
        return (featureMask & feature) == feature;
    }

    /**
     * The base layout must contain the drawer. Feature 1024 unlocks it and builds the list;
     * without it the drawer is locked closed and nothing else is set up.
     */
    protected void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(Ids.drawerLayout);
        if (hasFeature(1024)) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            menuButton = (ImageView) findViewById(Ids.menuButton);
            if (hasFeature(1)) {
                // setupDrawer can run again, so the previous listener is removed first to avoid
                // stacking duplicates.
                if (drawerListener != null) {
                    drawerLayout.removeDrawerListener(drawerListener);
                }
                drawerListener = new DrawerLayout.SimpleDrawerListener() {

                    @Override
                    public void onDrawerOpened(View view) {
                        // While the drawer is open, ads are hidden for users with neither premium
                        // nor ad removal; either one is enough to skip this. When the layout has
                        // no ad container, getFallbackView is used, and with neither, nothing
                        // changes.
                        if (!(AppUtils.isPremium(getApplicationContext()) || AppUtils.isAdsRemoved(getApplicationContext()))) {
                            View adLayout = (RelativeLayout) findViewById(Ids.adContainer);
                            if (adLayout == null) {
                                if (getFallbackView() == null) { return; }
                                adLayout = getFallbackView();
                            }
                            adLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onDrawerClosed(View view) {
                        if (!(AppUtils.isPremium(getApplicationContext()) || AppUtils.isAdsRemoved(getApplicationContext()))) {
                            View adLayout = (RelativeLayout) findViewById(Ids.adContainer);
                            if (adLayout == null) {
                                if (getFallbackView() == null) { return; }
                                adLayout = getFallbackView();
                            }
                            adLayout.setVisibility(View.VISIBLE);
                        }
                    }
                };
                drawerLayout.addDrawerListener(drawerListener);
            }
            ListView drawerList = (ListView) findViewById(Ids.drawerList);
            footerView = findViewById(Ids.drawerFooter);
            // Prefers a footer already in the layout. Otherwise it inflates one into the list when
            // the list has none, and if the list already has a footer from an earlier call it uses
            // the footer container view.
            if (footerView == null && drawerList.getFooterViewsCount() == 0) {
                footerView = getLayoutInflater().inflate(Layouts.drawerFooter, drawerList, false);
                drawerList.addFooterView(footerView);
            } else if (footerView == null) {
                footerView = findViewById(Ids.drawerFooterContainer);
            }
            if (footerView != null) {
                // The button is looked up in the activity's tree, so it is found only once the
                // footer is attached there.
                View moreAppsButton = findViewById(Ids.moreAppsButton);
                if (moreAppsButton != null) {
                    moreAppsButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            openMoreApps();
                        }
                    });
                }
            }
            // Setup header and Drawer
            if (menuHeader == null) {
                View headerView = getLayoutInflater().inflate(Layouts.drawerHeader, drawerList, false);
                if (headerView != null) {
                    menuHeader = new MenuHeader();
                    menuHeader.background = headerView.findViewById(Ids.headerBackground);
                    menuHeader.title = (TextView) headerView.findViewById(Ids.headerTitle);
                    menuHeader.icon = (ImageView) headerView.findViewById(Ids.headerIcon);
                }
                if (drawerList.getHeaderViewsCount() == 0) {
                    drawerList.addHeaderView(headerView);
                }
            }
            // A null config skips styling. applySideMenuHeader assumes the three header views were
            // found.
            HeaderConfig headerConfig = createDefaultMenuHeader();
            if (headerConfig != null) { applySideMenuHeader(headerConfig); }
            // The adapter is rebuilt on each setup, so the items match the current state, for
            // example dropping "remove ads" after that purchase.
            menuAdapter = createMenuAdapter();
            drawerList.setAdapter(menuAdapter);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    protected MenuAd createMenuItem(int iconRes, int titleRes) {
        return buildMenuItem(iconRes, titleRes, false);
    }

    /**
     * The main entry passes true for forceOffline; every other entry goes through createMenuItem
     * with false.
     */
    protected MenuAd buildMenuItem(int iconRes, int titleRes, boolean forceOffline) {
        return new MenuAd.MenuAdBuilder(this, iconRes, titleRes).setForceOffline(forceOffline).build();
    }

    private void applySideMenuHeader(HeaderConfig config) {
        menuHeader.background.setBackgroundColor(config.getBackgroundColor());
        menuHeader.title.setText(config.getTitle());
        menuHeader.title.setTextColor(config.getTitleColor());
        menuHeader.icon.setImageDrawable(config.getIcon());
        // A title size of -1 keeps the layout's size; any other value is applied in pixels.
        if (config.getTitleSize() != -1) {
            menuHeader.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getTitleSize());
        }
        Log.d("AppLib230", "Set side menu header contentt");
        menuHeader.background.invalidate();
    }

    protected MenuAdapter createMenuAdapter() {
        return new MenuAdapter(this, buildMenuItems()) {

            @Override
            public void onItemClick(int itemId) {
                // The adapter's own click handling runs before the activity's dispatch by item id.
                super.onItemClick(itemId);
                onMenuItemSelected(itemId);
            }
        };
    }

    protected String getFeedbackUrl() {
        return appSettings == null ? "nolink" : appSettings.getFeedbackUrl();
    }

    protected ConsentDialogConfig createConsentConfig() {
        return null;
    }

    protected HeaderConfig createDefaultMenuHeader() {
        return new HeaderConfig.HeaderConfigBuilder(this, Drawables.appIcon, Strings.menuHeaderTitle).build();
    }

    protected String getContactUrl() {
        return appSettings == null ? "nolink" : appSettings.getContactUrl();
    }

    protected String getStoreUrl() {
        return appSettings == null ? getString(Strings.storeUrl) : appSettings.getStoreUrl();
    }

    protected String getPrivacyPolicyUrl() {
        return appSettings == null ? "nolink" : appSettings.getPrivacyPolicyUrl();
    }

    protected String getTermsUrl() {
        return appSettings == null ? "nolink" : appSettings.getTermsUrl();
    }

    private long getAutoRecomTimeout() {
        return getPrefs().getLong("AutoRecomTimeout", 86400000L);
    }

    protected View getFallbackView() {
        return null;
    }

    public AdUnits getAdUnits() {
        return appSettings.getAdUnits();
    }

    /**
     * SparseArray keeps keys sorted, so ids 1000 to 1400 fix the order. Item 1100 is added only
     * under feature 4 while ads are not removed.
     */
    protected SparseArray buildMenuItems() {
        SparseArray items = new SparseArray();
        items.put(1000, buildMenuItem(Drawables.menuMain, Strings.menuMain, true));
        if (hasFeature(4) && !AppUtils.isAdsRemoved(this)) {
            items.put(1100, createMenuItem(Drawables.menuRemoveAds, Strings.menuRemoveAds));
        }
        items.put(1200, createMenuItem(Drawables.menuRateApp, Strings.menuRateApp));
        items.put(1300, createMenuItem(Drawables.menuPrivacy, Strings.menuPrivacy));
        items.put(1400, createMenuItem(Drawables.menuClose, Strings.menuClose));
        return items;
    }

    protected SharedPreferences getPrefs() {
        if (prefs == null) {
            // Cached on first use so repeated flag and timestamp reads share one preferences
            // object.
            prefs = AppUtils.getPreferences(getApplicationContext());
        }
        return prefs;
    }

    protected void onMenuItemSelected(int itemId) {
        // Items 1000 and 1400 have no case here and only close the drawer unless a subclass
        // overrides this; every selection ends by closing the drawer.
        switch (itemId) {
            case 1100:
                showPurchaseDialog();
                break;
            case 1200:
                openStoreLink();
                break;
            case 1300:
                openPrivacySettings();
                break;
        }
        closeDrawer();
    }

    protected void addFeature(int feature) {
        // Only adds bits; a feature cannot be cleared this way once set.
        featureMask |= feature;
    }

    protected void setMenuSelection(int itemId) {
        if (menuAdapter != null) {
            menuAdapter.setSelection(itemId);
        }
    }

    protected void onRateUsClicked() {}
    protected void onPromoPurchased(PurchaseEvent event) {}
    protected void onPremiumPurchased(PurchaseEvent event) {}
    protected void onRemoveAdsPurchased(PurchaseEvent event) {}

    protected void onShareSelected() {}

    protected void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    protected void openMoreApps() {
        if (isOnline()) {
            try {
                // onStoreOpened runs only if the activity was started; when nothing can handle the
                // link, a toast is shown and the hook is skipped.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(Strings.moreAppsUrl))));
                onStoreOpened();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, Strings.noAppToOpen, Toast.LENGTH_LONG).show();
            }
        } else {
            // Clears soundPlaying before the offline dialog so the pause that follows does not
            // stop the sound.
            soundPlaying = false;
            openOfflineDialog();
        }
    }

    protected void openPrivacySettings() {
        // Clears soundPlaying so the pause caused by the privacy screen leaves the sound running.
        soundPlaying = false;
        AppUtils.showPrivacySettings(this, getAppName(), getPrivacyPolicyUrl(),
                getTermsUrl(), getFeedbackUrl(), getContactUrl());
    }

    protected void openStoreLink() {
        if (AppUtils.isOnline(getApplicationContext())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getStoreUrl()));
            try {
                startActivity(intent);
            } catch (Exception ex) {
                // Concatenating with "" turns a null message into "null", so the contains checks
                // never fail. Two store-specific URI markers choose a tailored message, and any
                // other exception gets the generic store message.
                String message = "" + ex.getMessage();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                if (message.contains("samsungapps")) {
                    message = getString(Strings.samsungStoreMissing);
                } else if (message.contains("amzn://")) {
                    message = getString(Strings.amazonStoreMissing);
                } else {
                    message = getString(Strings.storeMissing);
                }
                builder.setMessage(message);
                builder.setTitle(Strings.storeErrorTitle);
                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Not cancelable, so only the OK button closes the error dialog.
                builder.setCancelable(false);
                builder.show();
            }
        } else {
            AppUtils.showOfflineDialog(this);
        }
    }

    protected boolean isOnline() {
        return AppUtils.isOnline(getApplicationContext());
    }

    protected void openOfflineDialog() {
        soundPlaying = false;
        AppUtils.showOfflineDialog(this);
    }

    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    protected void startPurchaseCheck() {
        // Starts billing only when online and at consent state 0; onStart and the splash runnables
        // both call this.
        if (isOnline() && (getConsentState() == 0)) {
            startPurchaseManager();
        }
    }

    protected void pausePurchaseManagerIfReady() {
        // Stopping follows the same consent-state gate as starting.
        if (getConsentState() == 0) {
            pausePurchaseManager();
        }
    }


    protected AdConfig getInterstitialConfig() {
        // Fallback config with placeholder values and the current adTimeout. Loading happens only
        // when the network field equals "AM", here and in refreshBannerAd.
        return appSettings == null ? new AdConfig("AM", "IN", "0", adTimeout) : appSettings.getInterstitialConfig();
    }

    protected AdConfig getBannerConfig() {
        return appSettings == null ? new AdConfig("AM", "BN", "0", adTimeout) : appSettings.getBannerConfig();
    }

    // Consent Manager lifecycle
    protected void initConsentManager() {
        // The manager and its listener are built once; attach runs on every call so the current
        // activity is bound.
        if (consentManager == null) {
            consentListener = new ConsentManager.ConsentListener() {

                @Override
                public void onFormClosed() {
                    onConsentDialogClosed();
                }

                @Override
                public void onLoadingStarted() {
                    // Loading callbacks post to the UI thread because they show or dismiss the
                    // loader dialog.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showLoader();
                        }
                    });
                }

                @Override
                public void onConsentUpdated() {
                    // A consent change reloads the banner, so the next ad request reflects the new
                    // state, and then notifies the refresh hook.
                    refreshBannerAd();
                    onAdsConsentRefreshed();
                }

                @Override
                public void onLoadingFinished() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissLoader();
                        }
                    });
                }

                @Override
                public void onConsentResult(boolean isAccepted) {
                    onConsentStateChanged();
                    // A rejection only records consentDeclined so onResume can show the form
                    // again; an acceptance marks consent finished right away.
                    if (!isAccepted) {
                        consentDeclined = true;
                    } else if (consentManager != null) {
                        consentManager.setConsentFinished(true);
                    }
                }

                @Override
                public void onPurchaseRequested() {
                    consentDeclined = false;
                    onConsentDismissed();
                }

                @Override
                public void onConsentDialogFinish(boolean isFinished) {

                    // If the first onStart already ran, the update hook fires now; otherwise
                    // onStart replays it via consentDialogFinishedDelayed. Either way a 3000 ms
                    // timer fires it if consentSafetyCalled is still false by then.
                    if (isFinished) {
                        consentDialogFinishedDelayed = true;
                        if (onCreateFinished) {
                            onAdsConsentUpdated();
                            consentSafetyCalled = true;
                        }
                        // Safety circuit in case the delayed finish never reaches onStart
                        new Handler().postDelayed(() -> {
                            if (!consentSafetyCalled) {
                                consentManager.setConsentFinished(true);
                                onAdsConsentUpdated();
                            }
                            Log.d("Applib 268", "onConsentDialogFinish: safety circuit: onConsentDialogFinishCalled = " + consentSafetyCalled);
                        }, 3000L);
                    } else {
                        // A non-delayed finish is applied immediately and counted, so the safety
                        // timer is not involved.
                        consentDialogFinishedDelayed = false;
                        consentManager.setConsentFinished(true);
                        onAdsConsentUpdated();
                        consentSafetyCalled = true;
                    }

                    Log.d("Applib 268", "onConsentDialogFinish: isConsentDialogFinishedDelayed = " + consentDialogFinishedDelayed);
                    // Re-applies the alternative ads set up after a banner no-fill, now that the
                    // dialog is done.
                    if (exaAdsFallback) {
                        consentManager.setupExaAds(BaseActivity.this, getBannerMode());
                        consentManager.setExaAdsVisibility(View.VISIBLE);
                    }
                    if (consentManager.shouldLoadBanner()) {
                        refreshBannerAd();
                    }
                }
            };
            // analytics may still be null here, when analytics is disabled or onStart has not run
            // yet.
            consentManager = new ConsentManager(this, analytics, consentListener,
                    getConsentConfig(), createConsentConfig());
        }
        consentManager.attach(this);
    }

    /**
     * Wraps a caller listener so a loaded ad is shown only inside the timeout window and failures
     * are filtered by the same window. Each event is forwarded to the caller when one was given.
     */
    protected AdListener wrapInterstitialListener(final AdListener listener, final long delay) {
        return new AdListener() {

            @Override
            public void onAdLoaded() {
                interstitialLoaded = true;
                // Example: with timeout 5000, a load at 4200 ms is shown after the delay; a load
                // at 5300 ms takes the timeout branch.
                if (System.currentTimeMillis() - adRequestStartTime < adTimeout) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (interstitialAd != null) {
                                interstitialAd.show(BaseActivity.this);
                            }
                        }
                    }, delay);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    Log.w("Ads Failed", "timeout: " + adTimeout);
                    // The late load is routed into onAdFailedToLoad below, where the same window
                    // test fails again, so the caller hears of the timeout only from the runnable
                    // in requestInterstitial.
                    onAdFailedToLoad(new LoadAdError(7864, "Timeout on loading ads", "com.rennenia.applib", null, null));
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                // Closing the ad also dismisses the loader in case it was still showing.
                logAdWarning("Interstitial Closed");
                if (listener != null) {
                    listener.onAdClosed();
                }
                dismissLoader();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Failures after the window are dropped, since the timeout runnable already
                // reported them. Inside it, interstitialLoaded is set so that runnable does not
                // report a second failure.
                if (System.currentTimeMillis() - adRequestStartTime < adTimeout) {
                    interstitialLoaded = true;
                    logAdWarning("Interstitial Failed To Load ErrocCode:" + error.getCode());

                    dismissLoader();
                    if (hasFeature(4096) || hasFeature(8192) || hasFeature(16384)) {
                        // With a consent feature and alternative ads available, an exit dialog is
                        // shown instead and the caller gets a separate custom error code carrying
                        // the original message, domain and cause.
                        if (consentManager != null && consentManager.hasExaAds()) {
                            showExitDialog(listener);
                            if (listener != null) {
                                listener.onAdFailedToLoad(new LoadAdError(7865, error.getMessage(),
                                        error.getDomain(), error.getCause(), error.getResponseInfo()));
                                return;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onAdFailedToLoad(error);
                    }
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (listener != null) {
                    listener.onAdImpression();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        };
    }

    protected AdRequest getBannerRequest() {
        return buildAdRequest();
    }

    protected AdRequest getInterstitialRequest() {
        return buildAdRequest();
    }

    protected ConsentManager.BannerMode getBannerMode() {
        return ConsentManager.BannerMode.BANNER_ROTATING;
    }

    protected AdSize getAdSize() {
        return AdSize.SMART_BANNER;
    }

    /**
     * Both banner and interstitial requests come from here unless a subclass overrides the
     * specific getters.
     */
    protected AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    protected void setAdConfigMode(int mode) {
        adConfigMode = mode;
    }

    protected ConsentManager getConsentManager() {
        return consentManager;
    }

    protected abstract ConsentManagerConfig getConsentConfig();

    /**
     * Returns false with no side effects when ads are removed or the device is offline. True means
     * a request was scheduled, not that an ad loaded.
     */
    protected boolean requestInterstitial(boolean shouldShowLoader, final AdListener callback,
            final long timeout) {
        if (AppUtils.isAdsRemoved(getApplicationContext())) {
            return false;
        }
        if (!isOnline()) {
            return false;
        }
        adTimeout = timeout;
        // Example: request 1 with 8000 ms, then request 2 at 2000 ms with 5000 ms. Request 1's
        // timer at 8000 ms sees counter 2 and returns; request 2's timer at 7000 ms dismisses the
        // loader.
        final int request = ++interstitialRequests;
        // Scheduled before the request starts so the loader is always dismissed after timeout ms,
        // even if the ad network never calls back; a newer request's own timeout replaces it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (request != interstitialRequests) {
                    return;
                }
                dismissLoader();
                if (callback != null && !interstitialLoaded) {
                    callback.onAdFailedToLoad(new LoadAdError(7864, "Timeout on loading ads",
                            "com.rennenia.applib", null, null));
                }
            }
        }, timeout);
        if (shouldShowLoader) {
            showLoader();
        }
        // The start time and the loaded flag are reset before the load is posted, so the wrapper's
        // window begins here.
        adRequestStartTime = System.currentTimeMillis();
        interstitialLoaded = false;
        // The load is posted so it runs after this method returns. A config whose network is not
        // "AM" starts no load, leaving only the timeout runnable to report.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AdConfig interstitialConfig = getInterstitialConfig();
                if (interstitialConfig.network.equals("AM")) {
                    loadInterstitial(interstitialConfig.unitId, callback);
                }
            }
        });
        return true;
    }

    private void loadInterstitial(String adUnitId, AdListener callback) {
        // A loaded interstitial is shown 100 ms after its load callback.
        loadInterstitialAd(adUnitId, callback, 100L);
    }

    private void loadInterstitialAd(String adUnitId, AdListener callback, long delay) {
        AdRequest request = getInterstitialRequest();
        // The content callbacks below read this field when they fire, so they reach whichever
        // wrapper the most recent load installed.
        interstitialListener = wrapInterstitialListener(callback, delay);
        InterstitialAd.load(this, adUnitId, request, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // The ad is stored before the wrapper's onAdLoaded runs, because the wrapper's
                // delayed show reads this field.
                BaseActivity.this.interstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        interstitialListener.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        interstitialListener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // A show failure is converted to a LoadAdError without response info, so
                        // the wrapper treats it like a load failure, subject to the same timeout
                        // window.
                        interstitialListener.onAdFailedToLoad(new LoadAdError(adError.getCode(),
                                adError.getMessage(), adError.getDomain(), adError.getCause(),
                                null));
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        interstitialListener.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        interstitialListener.onAdOpened();
                    }
                });
                interstitialListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialListener.onAdFailedToLoad(loadAdError);
            }
        });
    }

    protected void showExitDialog(final AdListener callback) {
        // Both back and close report onAdClosed to the callback, so callers continue the same way
        // either way.
        new ExitDialog(this) {

            @Override
            public void onBackPressed() {
                super.onBackPressed();
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
        }.show();
    }

    protected void showLoader() {
        Log.d("Applib 268", "showLoader");
        // A new dialog is built only when none is showing, so repeated calls show a single loader.
        // It is fullscreen, transparent and not cancelable, so only dismissLoader removes it.
        if ((loaderDialog == null) || !loaderDialog.isShowing()) {
            Log.d("Applib 268", "showLoader pdialog");
            loaderDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loaderDialog.setCancelable(false);
            loaderDialog.setContentView(Layouts.loader);
            loaderDialog.show();
        }
    }

    protected void dismissLoader() {
        if (loaderDialog != null) {
            if (loaderDialog.isShowing()) {
                try {
                    // Dismiss errors are ignored, and the reference is cleared in every case so
                    // the next showLoader builds a fresh dialog.
                    loaderDialog.dismiss();
                } catch (Exception e) {}
            }
            loaderDialog = null;
        }
    }

    // Banner and Ad handling

    protected void refreshConsentAfterPurchaseAll() {
        // Marks the remove-ads menu item, then, under features 1 and 4096, finishes consent, flags
        // ads as removed and turns off alternative ads. The hook runs only if consent was not
        // handled yet.
        setMenuSelection(1100);
        if (hasFeature(1) && hasFeature(4096)) {
            ConsentManager consentMgr = consentManager;
            if (consentMgr != null) {
                consentMgr.setConsentFinished(true);
                consentManager.setAdsRemoved(true);
                consentManager.disableExaAds(getBannerMode());
                if (!consentManager.isConsentHandled()) {
                    onAdsConsentUpdated();
                }
            }
        }
    }

    protected void refreshConsentAfterPurchase() {
        if (hasFeature(1) && hasFeature(4096)) {
            ConsentManager consentMgr = consentManager;
            if (consentMgr != null) {
                consentMgr.setConsentFinished(true);
                consentManager.setAdsRemoved(true);
                consentManager.disableExaAds(getBannerMode());
                // Unlike the remove-ads and promo variants, premium always notifies the hook, even
                // when consent was already handled.
                onAdsConsentUpdated();
            }
        }
    }

    protected void refreshConsentAfterPromo() {
        if (hasFeature(1) && hasFeature(4096)) {
            ConsentManager consentMgr = consentManager;
            if (consentMgr != null) {
                consentMgr.setConsentFinished(true);
                consentManager.setAdsRemoved(true);
                consentManager.disableExaAds(getBannerMode());
                if (!consentManager.isConsentHandled()) {
                    onAdsConsentUpdated();
                }
            }
        }
    }

    protected void pauseBannerAd() {
        try {
            // Any exception, including a missing container, is printed and ignored so that consent
            // pausing below still runs.
            ViewGroup adContainer = (RelativeLayout) findViewById(Ids.adContainer);
            if (adContainer.getChildCount() > 0 && adContainer.getChildAt(0) instanceof AdView) {
                ((AdView) adContainer.getChildAt(0)).pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasFeature(4096) || hasFeature(8192) || hasFeature(16384)) {
            ConsentManager consentMgr = consentManager;
            if (consentMgr != null) { consentMgr.pause(getBannerMode()); }
        }
    }

    protected void resumeBannerAd() {
        try {
            ViewGroup adContainer = (RelativeLayout) findViewById(Ids.adContainer);
            if (adContainer.getChildCount() > 0 && adContainer.getChildAt(0) instanceof AdView) {
                ((AdView) adContainer.getChildAt(0)).resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Alternative ads are resumed only while ads are not removed, whereas pausing has no such
        // check.
        if (!AppUtils.isAdsRemoved(this)) {
            if (hasFeature(4096) || hasFeature(8192) || hasFeature(16384)) {
                ConsentManager consentMgr = consentManager;
                if (consentMgr != null) { consentMgr.resume(getBannerMode()); }
            }
        }
    }

    protected final boolean isBannerAllowed() {
        // Flag bit 2 and no ad removal; example featureFlags 13 (binary 1101) lacks bit 2, so
        // banners are off.
        return ((featureFlags & 2) == 2) && !isAdFree();
    }

    private void prepareAdConsent(boolean immediateShow) {
        // Offline or ad-free clears any earlier result so showPendingInterstitial takes its plain
        // path.
        if (!isOnline() || isAdFree()) {
            preloadedConsentResult = null;
            return;
        }
        new ConsentTask(this, immediateShow) {

            @Override
            public void onResult(ConsentResult result, boolean show) {
                preloadedConsentResult = result;
                // With show true, as on the non-splash launcher path, the result is shown as soon
                // as it arrives; the splash path shows it later from its 3000 ms timer.
                if (show) {
                    showPendingInterstitial();
                }
            }
        }.execute(new Void[0]);
    }

    private void showPendingInterstitial() {
        // With a result present, the splash stays until the dialog is dismissed, then hides and
        // the delayed checks run. Without one, content is revealed and the splash hidden right
        // away.
        if (preloadedConsentResult != null && !isAdFree()) {
            preloadedConsentResult.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    View splash = findViewById(Ids.splashImage);
                    if (splash != null) {
                        splash.clearAnimation();
                        splash.setVisibility(View.GONE);
                        scheduleDelayedChecks();
                    }
                }
            });
            // While finishing, the result is neither shown nor cleared; the splash image drawable
            // is released in both cases.
            if (!isFinishing()) {
                preloadedConsentResult.show();
                preloadedConsentResult = null;
            }
            View splash = findViewById(Ids.splashImage);
            if (splash != null) {
                splash.clearAnimation();
                ((ImageView) splash).setImageDrawable(null);
            }
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            View splash = findViewById(Ids.splashImage);
            if (splash != null) {
                splash.clearAnimation();
                splash.setVisibility(View.GONE);
            }
            scheduleDelayedChecks();
        }
    }

    protected void setupAdsAfterLayout() {
        // Initialize Ads
        if (hasFeature(1)) {
            if (hasFeature(4096)) {
                initConsentManager();
                // Only a user who is both premium and ad-free skips the form; having one of them
                // still shows it.
                if (!AppUtils.isPremium(getApplicationContext()) || !AppUtils.isAdsRemoved(getApplicationContext())) {
                    showConsentFormIfNeeded();
                } else {
                    // Update consent state
                    consentManager.setConsentFinished(true);
                    onAdsConsentUpdated();
                }
            } else if (hasFeature(8192)) {
                if (!AppUtils.isPremium(getApplicationContext()) || !AppUtils.isAdsRemoved(getApplicationContext())) {
                    showConsentFormOnPause();
                } else {
                    // Update consent state
                    if (consentManager != null) { consentManager.setConsentFinished(true); }
                    onAdsConsentUpdated();
                }
            } else if (hasFeature(16384)) {
                initConsentManager();
            } else {
                refreshBannerAd();
            }
            if (isOnline()) {
                bannerFallbackImage = (ImageView) findViewById(Ids.bannerImage);
                // Without a fallback image view the method returns early, so no click listener is
                // attached.
                if (bannerFallbackImage == null) { return; }
                bannerFallbackImage.setImageResource(getBannerPlaceholder());
                if (isAdFree() || shouldHideAds()) {
                    bannerFallbackImage.setVisibility(View.GONE);
                }
            } else {
                if (externalAdListener != null) {
                    externalAdListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "App is Offline",
                            "com.rennenia.applib", null, null));
                }
                bannerFallbackImage = (ImageView) findViewById(Ids.bannerImage);
                if (bannerFallbackImage == null) { return; }
                bannerFallbackImage.setImageResource(getBannerPlaceholder());
                if (isAdFree() || shouldHideAds()) {
                    bannerFallbackImage.setVisibility(View.GONE);
                }
            }
            bannerFallbackImage.setOnClickListener(createBannerClickListener());
        } else if (hasFeature(4096)) {
            // Without banner support, feature 4096 still marks consent finished and counts the
            // update so the safety timer stays idle.
            if (consentManager != null) { consentManager.setConsentFinished(true); }
            onAdsConsentUpdated();
            consentSafetyCalled = true;
        }
    }

    protected final boolean isAppRecomEnabled() {
        // Feature 128 plus flag bit 1.
        return hasFeature(128) && ((featureFlags & 1) == 1);
    }

    protected void refreshBannerAd() {

        Log.d("Applib BaseActivity ", "initAdBanner: 1");
        // Returns before any view work when banners are not a feature.
        if (!hasFeature(1))
            return;
        RelativeLayout adLayout = (RelativeLayout) findViewById(Ids.adContainer);
        bannerFallbackImage = (ImageView) findViewById(Ids.bannerImage);
        if (bannerFallbackImage != null) {
            bannerFallbackImage.setImageResource(getBannerPlaceholder());
        }
        // Ads load only when not ad-free and not blocked; otherwise any AdView is destroyed, the
        // container emptied and the fallback image hidden.
        if (!isAdFree() && !adsBlocked) {
            AdConfig bannerCfg = getBannerConfig();
            if (adLayout != null && bannerCfg.network.equals("AM")) {
                loadBannerAd(adLayout, bannerCfg.unitId);
            }
            if (bannerFallbackImage != null) {
                bannerFallbackImage.setOnClickListener(createBannerClickListener());
            }
        } else {
            if (adLayout != null && adLayout.getChildCount() > 0) {
                if (adLayout.getChildAt(0) instanceof AdView) {
                    ((AdView) adLayout.getChildAt(0)).destroy();
                }
                adLayout.removeAllViews();
            }
            if (bannerFallbackImage != null) {
                bannerFallbackImage.setVisibility(View.GONE);
            }
        }

        // Runs last so a subclass asking to hide ads always hides the fallback image, whichever
        // branch ran.
        if (shouldHideAds() && bannerFallbackImage != null) {
            bannerFallbackImage.setVisibility(View.GONE);
        }
    }

    protected View.OnClickListener createBannerClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Before a banner loads, the fallback image acts as a store link, or shows the
                // offline dialog when there is no connection. After a load, a tap only reacts when
                // offline.
                if (!bannerAdLoaded) {
                    if (AppUtils.isOnline(getApplicationContext())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getStoreUrl()));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(BaseActivity.this, Strings.noAppToOpen, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        AppUtils.showOfflineDialog(BaseActivity.this);
                    }
                } else if (!AppUtils.isOnline(getApplicationContext())) {
                    soundPlaying = false;
                    AppUtils.showOfflineDialog(BaseActivity.this);
                }
            }
        };
    }

    private void loadBannerAd(RelativeLayout adContainer, String adUnitId) {

        // A new AdView is created on every refresh; the old ones are removed below.
        BaseAdView adView = new AdView(this);

        adView.setAdUnitId(adUnitId);
        adView.setAdSize(getAdSize());

        AdListener adListener = new AdListener() {

            @Override
            public void onAdClicked() {
                if (externalAdListener != null) {
                    externalAdListener.onAdClicked();
                }
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                if (externalAdListener != null) {
                    externalAdListener.onAdClosed();
                }
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // On failure the fallback image shows unless hidden and the container is hidden.
                // Under features 4096 or 8192, a no-fill with alternative ads available fills the
                // container with them, kept invisible until consent is given; other errors turn
                // alternative ads off. Feature 16384 always uses alternative ads.
                bannerAdLoaded = false;
                logAdWarning("FAILED TO LOAD ADS: " + errorCode.getCode());
                if (bannerFallbackImage != null && !shouldHideAds()) {
                    bannerFallbackImage.setVisibility(View.VISIBLE);
                }
                super.onAdFailedToLoad(errorCode);
                if (externalAdListener != null) {
                    externalAdListener.onAdFailedToLoad(errorCode);
                }
                RelativeLayout adLayout = (RelativeLayout) findViewById(Ids.adContainer);
                if (adLayout != null) {
                    adLayout.setVisibility(View.GONE);
                }
                if (hasFeature(4096) || hasFeature(8192)) {
                    if (errorCode.getCode() == AdRequest.ERROR_CODE_NO_FILL && consentManager.hasExaAds()) {
                        consentManager.setupExaAds(BaseActivity.this, getBannerMode());
                        exaAdsFallback = true;
                        if (adLayout.getChildCount() > 0) {
                            adLayout.removeAllViewsInLayout();
                        }
                        adLayout.setVisibility(View.VISIBLE);
                        if (!consentManager.isConsentGiven()) {
                            consentManager.setExaAdsVisibility(View.GONE);
                        }
                    } else {
                        consentManager.disableExaAds(getBannerMode());
                        exaAdsFallback = false;
                        Log.d("Applib 268", "disableExaAds");
                        return;
                    }
                } else if (hasFeature(16384)) {
                    if (adLayout != null) {
                        adLayout.setVisibility(View.VISIBLE);
                    }
                    consentManager.setupExaAds(BaseActivity.this, getBannerMode());
                    exaAdsFallback = true;
                } else {
                    return;
                }
                Log.d("Applib 268", "setupExaAds");
            }

            @Override
            public void onAdImpression() {
                if (externalAdListener != null) {
                    externalAdListener.onAdImpression();
                }
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                // A loaded banner hides the fallback image, shows the container and, under any
                // consent feature, turns alternative ads off so only one source shows.
                bannerAdLoaded = true;
                if (bannerFallbackImage != null) {
                    bannerFallbackImage.setVisibility(View.GONE);
                }
                super.onAdLoaded();
                if (externalAdListener != null) {
                    externalAdListener.onAdLoaded();
                }
                View adLayout = (RelativeLayout) findViewById(Ids.adContainer);
                if (adLayout != null) { adLayout.setVisibility(View.VISIBLE); }
                if (hasFeature(4096) || hasFeature(8192) || hasFeature(16384)) {
                    consentManager.disableExaAds(getBannerMode());
                }
            }

            @Override
            public void onAdOpened() {
                if (externalAdListener != null) {
                    externalAdListener.onAdOpened();
                }
                super.onAdOpened();
            }
        };

        adView.setAdListener(adListener);

        // Existing AdView children are destroyed and removed before the new view is added.
        for (int i = 0; i < adContainer.getChildCount(); i++) {
            if (adContainer.getChildAt(i) instanceof AdView) {
                ((AdView) adContainer.getChildAt(i)).destroy();
                adContainer.removeView(adContainer.getChildAt(i));
            }
        }
        adContainer.addView(adView);

        // Exceptions from loadAd are swallowed; no listener callback is made in that case.
        try {
            adView.loadAd(getBannerRequest());
        } catch (Exception e) {}
    }

    protected void initPurchases() {
        // The purchase manager is built only at consent state 0; otherwise the purchase paths find
        // it null.
        if (getConsentState() == 0)
            initPurchaseManager();
    }

    protected void showPurchaseDialog() {
        // Offline shows the offline dialog. Already ad-free shows an informational dialog. At
        // consent state 0 the purchase flow starts; in any other state nothing happens.
        if (!isOnline()) {
            openOfflineDialog();
            return;
        }
        if (AppUtils.isAdsRemoved(getApplicationContext())) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(Strings.alreadyPurchasedTitle);
            dialog.setMessage(getResources().getString(Strings.alreadyPurchasedMessage));
            dialog.show();
        } else if (getConsentState() == 0) {
            refreshPurchaseState();
        }
    }

    protected void showConsentFormIfNeeded() {
        initConsentManager();
        if (consentManager != null) {
            // If the manager already showed its dialog, consent is finished at once and counted;
            // otherwise the full form is requested.
            if (getConsentManager().dialogShowed) {
                consentManager.setConsentFinished(true);
                onAdsConsentUpdated();
                consentSafetyCalled = true;
                Log.d("Applib 268", "showConsentForm: getConsentManager().dialogShowed = " + getConsentManager().dialogShowed);
            } else {
                consentManager.showConsentForm();
            }
        }
    }

    protected void showConsentFormOnPause() {
        initConsentManager();
        if (consentManager != null) {
            if (getConsentManager().dialogShowed) {
                consentManager.setConsentFinished(true);
                onAdsConsentUpdated();
                consentSafetyCalled = true;
                Log.d("Applib 274", "showConsentForm: getConsentManager().dialogShowed = " + getConsentManager().dialogShowed);
            } else {
                // Same rule as showConsentFormIfNeeded, but for the 8192 path it requests the
                // compact form.
                consentManager.showConsentFormCompact();
            }
        }
    }

    protected void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    protected boolean startUpdateCheck() {
        // Returns true only when a new task was started; at most one task runs at a time.
        if (AppUtils.isOnline(this) && !AdFetchTask.isRunning()) {
            AdFetchTask updateTask = new AdFetchTask(getConsentState());
            updateTask.execute(new Context[]{ this });
            return true;
        }
        return false;
    }

    protected void setupActivity(Bundle bundle, int features) {
        // Uses ad config mode 1.
        setupActivityWithFlags(bundle, features, 1);
    }

    protected void setupActivityWithFlags(Bundle bundle, int features, int flags) {
        // Passes the defaultFeatureFlags field, which is 0 on a first call, so the "Feat"
        // preference falls back to 0 unless initActivity is called directly with another default.
        initActivity(bundle, features, flags, defaultFeatureFlags);
    }

    // Main Activity Initialization
    protected void initActivity(Bundle bundle, int features, int flags, int defaultFlags) {
        // Order matters. super.onCreate runs first, and featureMask is set before any hasFeature
        // call. appSettings is loaded before the getters that read it. The base layout is
        // installed through super.setContentView, bypassing this class's override so no ad setup
        // runs yet.
        super.onCreate(bundle);
        backPressEnabled = false;
        featureMask = features;
        defaultFeatureFlags = defaultFlags;
        mainHandler = new Handler();
        featureFlags = getPrefs().getInt("Feat", defaultFeatureFlags);
        setAdConfigMode(flags);
        appSettings = AppSettings.getInstance(getApplicationContext());
        super.setContentView(Layouts.base);
        contentContainer = findViewById(Ids.contentContainer);
        // Splash and startup ads apply only to a launcher start; any other start shows content at
        // once and defers the delayed checks to onPostResume.
        if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            if (isSplashEnabled()) {
                // Timeline with a startup ad: the splash fades in over 300 ms. At 600 ms consent
                // and ad data are prepared, broadcasts registered and purchases checked. At 3000
                // ms the pending result is shown, and at 3700 ms content appears and back is
                // enabled.
                if (canShowStartupAd()) {
                    // Fade in splash image
                    Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
                    fadeIn.setDuration(300L);
                    fadeIn.setFillAfter(true);
                    findViewById(Ids.splashImage).startAnimation(fadeIn);
                    // Start ad and consent preparation after splash fade-in
                    mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            prepareAdConsent(false);
                            registerActionReceiver();
                            startPurchaseCheck();
                        }
                    }, 600L);
                    mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showPendingInterstitial();
                        }
                    }, 3000L);
                } else {
                    // Without a startup ad, the splash animation's end runs the delayed checks,
                    // and the receiver and purchase check start at 300 ms.
                    Animation scaleFade = AnimationUtils.loadAnimation(getApplicationContext(),
                            Animations.splash);
                    scaleFade.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            scheduleDelayedChecks();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationStart(Animation animation) {}
                    });
                    findViewById(Ids.splashImage).startAnimation(scaleFade);
                    mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            registerActionReceiver();
                            startPurchaseCheck();
                        }
                    }, 300L);
                }
                // Show content after animation
                mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        contentContainer.setVisibility(View.VISIBLE);
                        backPressEnabled = true;
                    }
                }, 3700L);
            } else {
                if (canShowStartupAd()) {
                    // Without a splash, the startup ad is prepared and shown as soon as it
                    // arrives; otherwise the delayed checks wait for onPostResume.
                    prepareAdConsent(true);
                } else {
                    pendingAdCheck = true;
                }
                contentContainer.setVisibility(View.VISIBLE);
                registerActionReceiver();
                backPressEnabled = true;
            }
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            registerActionReceiver();
            backPressEnabled = true;
            pendingAdCheck = true;
        }
        if (hasFeature(2048)) {
            // Entry is logged only under feature 2048.
            Analytics.getInstance(this).sendEvent("Premium", "Enter", "Entered", 1L);
        }
    }

    public class AppActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The two closing actions both finish the activity. The config update rereads the
            // flags, which affects later checks but not ads already shown. Unknown actions are
            // ignored.
            switch (intent.getAction()) {
                case "com.rennenia.applib.activity.AlertActivity.A4UCLOSING":
                case "com.rennenia.applib.activity.AlertActivity.FINISH_REQUEST":
                    finish();
                    break;
                case "com.rennenia.applib.activity.AlertActivity.BUY_ADBLOCK":
                    showPurchaseDialog();
                    break;
                case "RATE_US_CLICKED":
                    onRateUsClicked();
                    break;
                case "a4u_config_updated":
                    featureFlags = getPrefs().getInt("Feat", defaultFeatureFlags);
                    break;
                case "SHARE_SELECTED":
                    onShareSelected();
                    break;
                default:
                    break;
            }
        }
    }
}
