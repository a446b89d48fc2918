package menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The drawer header's views. */
public class MenuHeader {
    /**
     * The fields are null until a caller assigns them.
     */
    public View background;
    public TextView title;
    public ImageView icon;
}
