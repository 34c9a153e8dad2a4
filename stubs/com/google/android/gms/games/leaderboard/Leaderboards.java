// Stand-in for Google Play Games' leaderboards (not served here): a small working leaderboard
// kept in memory for the life of the app (one set per application), one per leaderboard id,
// holding each player's best score. Time span and collection are not told apart.
package com.google.android.gms.games.leaderboard;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Leaderboards {

	private final Map<Context, Map<String, Map<String, LeaderboardScore>>> apps = new WeakHashMap<Context, Map<String, Map<String, LeaderboardScore>>>();

	public static class LoadScoresResult {
		private final LeaderboardScoreBuffer scores;

		LoadScoresResult(LeaderboardScoreBuffer scores) {
			this.scores = scores;
		}

		public LeaderboardScoreBuffer getScores() {
			return scores;
		}
	}

	public static class LoadPlayerScoreResult {
		private final LeaderboardScore score;

		LoadPlayerScoreResult(LeaderboardScore score) {
			this.score = score;
		}

		public LeaderboardScore getScore() {
			return score;
		}
	}

	private synchronized Map<String, LeaderboardScore> board(GoogleApiClient client, String leaderboardId) {
		if (!apps.containsKey(client.getContext())) {
			apps.put(client.getContext(), new HashMap<String, Map<String, LeaderboardScore>>());
		}
		Map<String, Map<String, LeaderboardScore>> boards = apps.get(client.getContext());
		if (!boards.containsKey(leaderboardId)) {
			boards.put(leaderboardId, new HashMap<String, LeaderboardScore>());
		}
		return boards.get(leaderboardId);
	}

	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		Player player = Games.Players.getCurrentPlayer(client);
		Map<String, LeaderboardScore> board = board(client, leaderboardId);
		LeaderboardScore best = board.get(player.getPlayerId());
		// Only a higher score replaces the stored best; real leaderboards can instead be set so
		// that smaller is better.
		if (best == null || best.getRawScore() < score) {
			board.put(player.getPlayerId(), new LeaderboardScore(player, score));
		}
	}

	public synchronized PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
			int span, int leaderboardCollection, int maxResults) {
		List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>(board(client, leaderboardId).values());
		Collections.sort(scores, new Comparator<LeaderboardScore>() {
			@Override
			public int compare(LeaderboardScore a, LeaderboardScore b) {
				// Always highest first here, whatever score order the real leaderboard is
				// configured with.
				return Long.compare(b.getRawScore(), a.getRawScore());
			}
		});
		// maxResults is used as given here, while the real call accepts only 1 to 25.
		scores = scores.subList(0, Math.min(maxResults, scores.size()));
		return new PendingResult<LoadScoresResult>(new LoadScoresResult(new LeaderboardScoreBuffer(scores)));
	}

	public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		Player player = Games.Players.getCurrentPlayer(client);
		LeaderboardScore score = player == null ? null : board(client, leaderboardId).get(player.getPlayerId());
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(score));
	}
}
