// Stand-in for Google Play Games' LeaderboardScoreBuffer (not served here).
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {
	private final List<LeaderboardScore> scores;

	LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
		this.scores = scores;
	}

	public int getCount() {
		return scores.size();
	}

	public LeaderboardScore get(int position) {
		return scores.get(position);
	}

	/**
	 * Empties the list, where the real buffer closes its data.
	 */
	public void release() {
		scores.clear();
	}
}
