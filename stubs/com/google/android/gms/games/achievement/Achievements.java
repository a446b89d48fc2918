// Stand-in for Play Games' Achievements: keeps the steps added and the achievements unlocked in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesScreenActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {
    /** Steps added so far per incremental achievement id. */
    public final Map<String, Integer> steps = new HashMap<>();
    public final Set<String> unlocked = new HashSet<>();

    public void increment(GoogleApiClient client, String achievementId, int numSteps) {
        // Unlike Play Games, reaching the step total unlocks nothing here.
        steps.merge(achievementId, numSteps, Integer::sum);
    }

    public void unlock(GoogleApiClient client, String achievementId) {
        unlocked.add(achievementId);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GamesScreenActivity.class)
                .putExtra(GamesScreenActivity.EXTRA_TEXT, "Unlocked " + unlocked + ", steps " + steps);
    }
}
