package res;

import com.rennenia.shoot.the.bottle.R;

public class Layouts {
    /**
     * Layout resource ids, non-final like the other res classes.
     */
    public static int base = R.layout.base;
    public static int drawerHeader = R.layout.drawer_header;
    public static int drawerFooter = R.layout.drawer_footer;
    public static int loader = R.layout.loader;
}
