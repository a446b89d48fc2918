package util;

import android.content.Context;

import ads.AdConfig;
import com.rennenia.shoot.the.bottle.R;
import res.Drawables;

/** The app's configuration for the library: its name, addresses, products and ad units. */
public class AppSettings {

    /**
     * Ten seconds, used for both the banner and the interstitial.
     */
    private static final long AD_TIMEOUT = 10000L;

    private static AppSettings instance;

    private final Context context;
    private final AdUnits adUnits;

    private AppSettings(Context context) {
        this.context = context;
        adUnits = new AdUnits(context.getString(R.string.sku_remove_ads), context.getString(R.string.sku_premium),
                context.getString(R.string.sku_promo));
    }

    public static synchronized AppSettings getInstance(Context context) {
        // A different application context replaces the cached instance. The stored context is
        // always the application one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    /** The user's data consent for the maker's services: 0 full (purchases allowed), 1 limited, 2 none. */
    public byte getConsentState() {
        // Stored as an int and cast to byte. When unset it is 0, which means full consent.
        return (byte) AppUtils.getPreferences(context).getInt("ConsentState", 0);
    }

    /** The maker's server (remote config, recommendations). */
    public String getServerUrl() {
        // A stored ServerUrl overrides the address in the resources.
        return AppUtils.getPreferences(context).getString("ServerUrl", context.getString(R.string.server_url));
    }

    public int getBannerPlaceholder() {
        return Drawables.bannerPlaceholder;
    }

    public int getAppIcon() {
        return Drawables.appIcon;
    }

    public String getAppName() {
        // The label from the manifest, in the current locale.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getFeedbackUrl() {
        return context.getString(R.string.feedback_url);
    }

    public String getContactUrl() {
        return context.getString(R.string.contact_url);
    }

    public String getStoreUrl() {
        return context.getString(R.string.store_url);
    }

    public String getPrivacyPolicyUrl() {
        return context.getString(R.string.privacy_url);
    }

    public String getTermsUrl() {
        return context.getString(R.string.terms_url);
    }

    public AdUnits getAdUnits() {
        return adUnits;
    }

    public AdConfig getInterstitialConfig() {
        // A new AdConfig on each call.
        return new AdConfig("AM", "IN", context.getString(R.string.interstitial_unit_id), AD_TIMEOUT);
    }

    public AdConfig getBannerConfig() {
        return new AdConfig("AM", "BN", context.getString(R.string.banner_unit_id), AD_TIMEOUT);
    }
}
