/*
 * Lets each test choose BaseActivity's features through static fields, which reset sets before the
 * activity is built, and records every hook call as a short string in hooks for the assertions.
 */
package app.base;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ads.AdConfig;
import config.ConsentManagerConfig;
import core.PurchaseEvent;

/** A BaseActivity that only chooses its features (before and after its layout, as GameActivity does) and records its hooks. */
public class TestActivity extends BaseActivity {

    /**
     * features go to setupActivity before the layout. A non-zero laterFeatures is added after
     * setContentView, and the consent manager is then set up again.
     */
    static int features = 1;
    static int laterFeatures;
    static boolean confirmExit;
    /**
     * null keeps the parent's interstitial config; any other value builds an AdConfig around it
     * with 10000L.
     */
    static String network;
    static final List<String> hooks = new ArrayList<String>();

    /**
     * The statics outlive each activity, so tests call this before building one. It also clears
     * confirmExit, network and the hook record.
     */
    static void reset(int f, int later) {
        features = f;
        laterFeatures = later;
        confirmExit = false;
        network = null;
        hooks.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupActivity(savedInstanceState, features);
        setContentView(new TextView(this));
        if (laterFeatures != 0) {
            addFeature(laterFeatures);
            initConsentManager();
        }
    }

    @Override
    protected ConsentManagerConfig getConsentConfig() {
        return new ConsentManagerConfig("Test", "https://example.com/privacy", true);
    }

    @Override
    protected AdConfig getInterstitialConfig() {
        return network == null ? super.getInterstitialConfig() : new AdConfig(network, "IN", "0", 10000L);
    }

    @Override
    protected boolean shouldConfirmExit() {
        return confirmExit;
    }

    @Override
    protected void onAdsConsentUpdated() { hooks.add("consentUpdated"); }
    @Override
    protected void onRateUsClicked() { hooks.add("rate"); }
    @Override
    protected void onShareSelected() { hooks.add("share"); }
    /**
     * Both purchase hooks record the SKU in the same form, so the order of hooks shows which
     * purchase was handled first.
     */
    @Override
    protected void onRemoveAdsPurchased(PurchaseEvent e) { hooks.add("bought " + e.getSku()); }
    @Override
    protected void onPremiumPurchased(PurchaseEvent e) { hooks.add("bought " + e.getSku()); }
}
