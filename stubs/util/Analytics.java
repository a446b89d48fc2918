// Stand-in for the maker's analytics service: keeps every event it is sent, in order, as
// "category/action/label/value", where tests can read them.
package util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Analytics {

    private static Analytics instance;

    private final List<String> events = new ArrayList<String>();

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public synchronized void sendEvent(String category, String action, String label, long value) {
        events.add(category + "/" + action + "/" + label + "/" + value);
    }

    /** The events sent so far (a live list: a test may clear it). */
    public List<String> getEvents() {
        return events;
    }
}
