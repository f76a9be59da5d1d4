package com.google.android.gms.games;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for Google Play Games' leaderboards: no sign-in and no server. Submitted scores are kept
 * in this process, and the leaderboards' screen is asked for with an intent that nothing here
 * answers.
 */
public class LeaderboardsClient {
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	/** The leaderboard to show; empty for all of them. */
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	private static final HashMap<String, List<Long>> sScores = new HashMap<String, List<Long>>();

	public void submitScore(final String pLeaderboardId, final long pScore) {
		synchronized (sScores) {
			sScores.computeIfAbsent(pLeaderboardId, k -> new ArrayList<Long>()).add(pScore);
		}
	}

	public Intent getLeaderboardIntent(final String pLeaderboardId) {
		return new Intent(ACTION_SHOW_LEADERBOARDS).putExtra(EXTRA_LEADERBOARD_ID, pLeaderboardId);
	}

	/** The scores submitted to a leaderboard in this process, oldest first. */
	public static List<Long> getSubmittedScores(final String pLeaderboardId) {
		synchronized (sScores) {
			return new ArrayList<Long>(sScores.getOrDefault(pLeaderboardId, new ArrayList<Long>()));
		}
	}
}
