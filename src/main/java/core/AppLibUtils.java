package core;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;

import app.base.BaseActivity;
import util.AppUtils;

/** The library's hold on the app: the activity in front and the configuration it runs with. */
public class AppLibUtils {

    /**
     * Weak, so recording an activity does not keep it alive after it is destroyed.
     */
    private static WeakReference<Activity> current = new WeakReference<Activity>(null);

    /** Runs in the activity's constructor: it only records the activity. */
    public static void attach(BaseActivity activity) {
        current = new WeakReference<Activity>(activity);
    }

    /**
     * Gives the application's resources the new configuration (locale, orientation), so texts the
     * library loads through the application match the activity, and restores the full-screen UI
     * the change may have reset.
     */
    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        application.getResources().updateConfiguration(newConfig, application.getResources().getDisplayMetrics());
        Activity activity = current.get();
        // Skips an activity that has been collected or is finishing.
        if (activity != null && !activity.isFinishing()) {
            AppUtils.refreshSystemUi(activity);
        }
    }
}
