package menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** A drawer item: icon, title, and whether it works offline (forceOffline). */
public class MenuAd {

    private final Drawable icon;
    private final CharSequence title;
    /**
     * When true, the row keeps full opacity offline. MenuAdapter reads it.
     */
    private final boolean forceOffline;

    private MenuAd(MenuAdBuilder builder) {
        icon = builder.icon;
        title = builder.title;
        forceOffline = builder.forceOffline;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isForceOffline() {
        return forceOffline;
    }

    public static class MenuAdBuilder {

        private final Drawable icon;
        private final CharSequence title;
        /**
         * False unless setForceOffline is called.
         */
        private boolean forceOffline;

        public MenuAdBuilder(Context context, int iconRes, int titleRes) {
            icon = ContextCompat.getDrawable(context, iconRes);
            title = context.getText(titleRes);
        }

        /**
         * Returns the builder so calls can be chained.
         */
        public MenuAdBuilder setForceOffline(boolean forceOffline) {
            this.forceOffline = forceOffline;
            return this;
        }

        public MenuAd build() {
            return new MenuAd(this);
        }
    }
}
