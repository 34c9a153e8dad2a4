// Stand-in for Google Play Games' Games entry point (not served here): the signed-in player is
// the one player of this device.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final String API = "games";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Players Players = new Players();

	public static final class Players {
		private static final Player ME = new Player("me", "Player");

		public Player getCurrentPlayer(GoogleApiClient client) {
			return client.isConnected() ? ME : null;
		}
	}

	public static final class GamesOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public GamesOptions build() {
				return new GamesOptions();
			}
		}
	}
}
