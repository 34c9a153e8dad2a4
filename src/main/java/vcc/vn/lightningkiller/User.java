/*
 * Holds a user's avatar URL, set directly or read from a JSON response.
 */
package vcc.vn.lightningkiller;

import org.json.JSONObject;

public class User {
	private String avatarUrl = "";

	final String TAG = "User";

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/**
	 * Reads result's image.url; on any parse error or missing key the old URL stays.
	 */
	public void setAvatarUrlPlus(String result) {
		try {
			avatarUrl = new JSONObject(result).getJSONObject("image").getString(
					"url");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
