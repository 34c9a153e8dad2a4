// Stand-in for Google Play Games' GoogleApiClient (not served here): a plain sign-in that
// always succeeds, delivered later on the main looper as the real client does.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private boolean connected = false;

	private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context.getApplicationContext();
		this.callbacks = callbacks;
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connected = true;
				callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		private final Context context;
		private final ConnectionCallbacks callbacks;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
			this.context = context;
			this.callbacks = callbacks;
		}

		/**
		 * The API and options are dropped, and addScope below drops its scope; the real builder
		 * records both for the connection.
		 */
		public Builder addApi(Object api, Object options) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}
}
