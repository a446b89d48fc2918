package ads;

/** Where an ad comes from: network ("AM" is AdMob), type ("BN" banner, "IN" interstitial), unit, timeout. */
public class AdConfig {

    public final String network;
    public final String adType;
    public final String unitId;
    /**
     * Milliseconds to wait for the ad; AppSettings passes 10000 for both banners and
     * interstitials.
     */
    public final long timeoutMs;

    public AdConfig(String network, String adType, String unitId, long timeoutMs) {
        this.network = network;
        this.adType = adType;
        this.unitId = unitId;
        this.timeoutMs = timeoutMs;
    }
}
