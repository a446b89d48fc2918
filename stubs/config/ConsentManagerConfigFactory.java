// Stand-in for GameActivity's consent-configuration factory (part of the consent service): the
// app's name and privacy address from util.AppSettings, with the purchase option off (the game
// sells nothing).
package config;

import android.app.Activity;

import config.ConsentManagerConfig;
import util.AppSettings;

public class ConsentManagerConfigFactory {

    public static ConsentManagerConfig create(Activity activity) {
        AppSettings settings = AppSettings.getInstance(activity);
        return new ConsentManagerConfig(settings.getAppName(), settings.getPrivacyPolicyUrl(), false);
    }
}
