package com.rennenia.applib.recom;

import java.util.HashMap;
import java.util.Map;

/** One of the maker's apps: its concepts (phrase to relevance) and its rank for this user. */
public class AppRank {

    public final int appId;
    /**
     * Starts at 0. RecomUpdater adds the weighted phrase overlaps to it.
     */
    public float rank;
    public final Map<String, Float> phrases = new HashMap<String, Float>();

    public AppRank(int appId) {
        this.appId = appId;
    }
}
