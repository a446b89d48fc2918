package menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.rennenia.shoot.the.bottle.R;

/** How the drawer header looks: icon, title, colours and title size (-1 keeps the layout's). */
public class HeaderConfig {

    private final int backgroundColor;
    private final CharSequence title;
    private final int titleColor;
    private final Drawable icon;

    /**
     * Copies the builder's values, so the config does not change afterwards.
     */
    private HeaderConfig(HeaderConfigBuilder builder) {
        backgroundColor = builder.backgroundColor;
        title = builder.title;
        titleColor = builder.titleColor;
        icon = builder.icon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Always -1, so the layout's own title size is used.
     */
    public int getTitleSize() {
        return -1;
    }

    /**
     * Every value is set in the constructor and there are no setters, so build() always gives the
     * library's colours.
     */
    public static class HeaderConfigBuilder {

        private final int backgroundColor;
        private final CharSequence title;
        private final int titleColor;
        private final Drawable icon;

        /** The library's header colours with the given icon and title. */
        public HeaderConfigBuilder(Context context, int iconRes, int titleRes) {
            icon = ContextCompat.getDrawable(context, iconRes);
            title = context.getText(titleRes);
            // Colours come from the library's resources, not from the caller.
            backgroundColor = ContextCompat.getColor(context, R.color.applib_header_background);
            titleColor = ContextCompat.getColor(context, R.color.applib_header_title);
        }

        public HeaderConfig build() {
            return new HeaderConfig(this);
        }
    }
}
