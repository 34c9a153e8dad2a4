// Stand-in for the Play Games sign-in helper activity (outside code, not served here): it keeps
// one GoogleApiClient and reports the sign-in to the subclass.
package jp.acc;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public abstract class BaseGameActivity extends Activity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private GoogleApiClient apiClient = null;

	public GoogleApiClient getApiClient() {
		if (apiClient == null) {
			apiClient = new GoogleApiClient.Builder(this, this, this)
					.addApi(Games.API, Games.GamesOptions.builder().build()).addScope(Games.SCOPE_GAMES).build();
		}
		return apiClient;
	}

	public void beginUserInitiatedSignIn() {
		getApiClient().connect();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	public void onConnected(Bundle connectionHint) {
		if (getApiClient().isConnected()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		onSignInFailed();
	}
}
