// Stand-in for the consent service's configuration: the app name and privacy address the consent
// form names, and whether the full form offers buying the ad-free version instead.
package config;

public class ConsentManagerConfig {

    public final String appName;
    public final String privacyUrl;
    public final boolean purchaseOption;

    public ConsentManagerConfig(String appName, String privacyUrl, boolean purchaseOption) {
        this.appName = appName;
        this.privacyUrl = privacyUrl;
        this.purchaseOption = purchaseOption;
    }
}
