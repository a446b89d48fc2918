// Stand-in for Play Games' Leaderboards: keeps the player's best score per leaderboard in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesScreenActivity;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    /** Best score submitted per leaderboard id. */
    public final Map<String, Long> scores = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        // Higher always wins here, whatever the leaderboard's sort order.
        scores.merge(leaderboardId, score, Math::max);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(client.getContext(), GamesScreenActivity.class)
                .putExtra(GamesScreenActivity.EXTRA_TEXT, "Leaderboard " + leaderboardId + ": " + scores.get(leaderboardId));
    }
}
