package res;

import com.rennenia.shoot.the.bottle.R;

public class Strings {
    /**
     * String resource ids. Each one can be reassigned, which changes the text used wherever it is
     * read.
     */
    public static int pressBackAgain = R.string.press_back_again;
    public static int purchaseUnavailable = R.string.purchase_unavailable;
    public static int pleaseWait = R.string.please_wait;
    public static int menuHeaderTitle = R.string.menu_header_title;
    /**
     * storeUrl and moreAppsUrl hold ids of string resources, not the addresses themselves.
     */
    public static int storeUrl = R.string.store_url;
    public static int menuMain = R.string.menu_main;
    public static int menuRemoveAds = R.string.menu_remove_ads;
    public static int menuRateApp = R.string.menu_rate_app;
    public static int menuPrivacy = R.string.menu_privacy;
    public static int menuClose = R.string.menu_close;
    public static int moreAppsUrl = R.string.more_apps_url;
    public static int noAppToOpen = R.string.no_app_to_open;
    public static int samsungStoreMissing = R.string.samsung_store_missing;
    public static int amazonStoreMissing = R.string.amazon_store_missing;
    public static int storeMissing = R.string.store_missing;
    public static int storeErrorTitle = R.string.store_error_title;
    public static int alreadyPurchasedTitle = R.string.already_purchased_title;
    public static int alreadyPurchasedMessage = R.string.already_purchased_message;
}
