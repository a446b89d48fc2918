// Stand-in for the maker's start-up consent/ad service: preloads the start-up result (a house ad;
// the service always has one) in the background and hands it over on the main thread, with the
// caller's wish to show it at once.
package startup;

import android.app.Activity;
import android.os.AsyncTask;

public abstract class ConsentTask extends AsyncTask<Void, Void, String> {

    private static final String[] HOUSE_ADS = { "More games from our studio", "New arcade games every month" };
    private static int next;

    private final Activity activity;
    private final boolean immediateShow;

    public ConsentTask(Activity activity, boolean immediateShow) {
        this.activity = activity;
        this.immediateShow = immediateShow;
    }

    @Override
    protected String doInBackground(Void... params) {
        synchronized (ConsentTask.class) {
            return HOUSE_ADS[next++ % HOUSE_ADS.length];
        }
    }

    @Override
    protected void onPostExecute(String houseAd) {
        onResult(activity.isFinishing() ? null : new ConsentResult(activity, houseAd), immediateShow);
    }

    public abstract void onResult(ConsentResult result, boolean show);
}
