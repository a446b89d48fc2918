package res;

import com.rennenia.shoot.the.bottle.R;

public class Drawables {
    /**
     * Static, non-final resource ids. AppSettings returns appIcon and bannerPlaceholder.
     */
    public static int appIcon = R.drawable.app_icon;
    public static int bannerPlaceholder = R.drawable.banner_placeholder;
    public static int menuMain = R.drawable.menu_main;
    public static int menuRemoveAds = R.drawable.menu_remove_ads;
    public static int menuRateApp = R.drawable.menu_rate_app;
    public static int menuPrivacy = R.drawable.menu_privacy;
    public static int menuClose = R.drawable.menu_close;
}
