package res;

import com.rennenia.shoot.the.bottle.R;

/** View ids BaseActivity looks up in its layouts. */
public class Ids {
    /**
     * Static and not final. Reassigning one changes which view id is used wherever the field is
     * read.
     */
    public static int contentContainer = R.id.content_container;
    public static int drawerLayout = R.id.drawer_layout;
    public static int drawerList = R.id.drawer_list;
    public static int menuButton = R.id.menu_button;
    public static int drawerFooter = R.id.drawer_footer;
    public static int drawerFooterContainer = R.id.drawer_footer_container;
    public static int moreAppsButton = R.id.more_apps_button;
    public static int headerBackground = R.id.header_background;
    public static int headerTitle = R.id.header_title;
    public static int headerIcon = R.id.header_icon;
    public static int adContainer = R.id.ad_container;
    public static int bannerImage = R.id.banner_image;
    public static int splashImage = R.id.splash_image;
}
