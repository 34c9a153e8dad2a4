// Stand-in for the old Facebook SDK (a sign-in and post service, not rebuilt): authorize signs
// in at once for an hour, and request answers from its input without a network.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

public class Facebook {
	public static final int FORCE_DIALOG_AUTH = -1;

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;
	private int posts = 0;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * The permissions and activityCode are ignored here; in the real SDK the permissions are the
	 * requested scope and activityCode starts single sign-on unless it is FORCE_DIALOG_AUTH.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = appId + "-" + System.currentTimeMillis();
		accessExpires = System.currentTimeMillis() + 3600 * 1000L;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		if (!isSessionValid()) {
			return "{\"error\":{\"message\":\"no session\"}}";
		}
		if (!"POST".equals(httpMethod)) {
			return "{\"id\":\"" + graphPath + "\"}";
		}
		byte[] picture = parameters.getByteArray("picture");
		if (picture == null || picture.length == 0) {
			return "{\"error\":{\"message\":\"picture is empty\"}}";
		}
		return "{\"id\":\"" + graphPath + "/" + (++posts) + "\"}";
	}
}
