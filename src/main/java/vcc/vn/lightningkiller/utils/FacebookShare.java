package vcc.vn.lightningkiller.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import vcc.vn.lightningkiller.R;
import vcc.vn.lightningkiller.activities.MainActivity;

/**
 * Constructing this starts the whole flow: it restores the saved session, then either asks for
 * login or posts right away.
 */
public class FacebookShare {
	public static String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private MainActivity mActivity;
	/**
	 * facebook user's token that we saved to have a user session
	 */
	private static final String TOKEN = "access_token";
	/**
	 * facebook toke expire time that we save to have a user session
	 */
	private static final String EXPIRES = "expires_in";
	/**
	 * key for save facebook user session details
	 */
	private static final String KEY = "facebook-credentials";
	/**
	 * facebook user object
	 */
	private Facebook facebook;
	/**
	 * permissions that we need in our app
	 */
	private static final String[] PERMISSIONS = new String[] { "publish_stream", "publish_actions" };

	/**
	 * init the facebook sdk
	 *
	 * @param activity
	 *            context of our app
	 **/
	public FacebookShare(MainActivity activity) {

		mActivity = activity;
		facebook = new Facebook(APP_ID);

		// get the old user session
		restoreCredentials(facebook);
		if (!facebook.isSessionValid()) {
			// force user to login
			loginAndPostToWall();
		} else {
			// valid session . get the old token with same user
			postToWall();
		}
	}

	/**
	 * Save facebook user credentials just need access token and expire time
	 *
	 * @param facebook
	 *            facebook user object
	 */
	private boolean saveCredentials(Facebook facebook) {
		// Writes to the same preference file the constructor restores from, so a later instance
		// with an unexpired token skips the login.
		SharedPreferences.Editor editor = mActivity.getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	/**
	 * Restore facebook user credentials just need access token and expire time *
	 *
	 * @param facebook
	 *            facebook user object
	 */
	private boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = mActivity.getApplicationContext().getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// With nothing saved, the token is read as null and the expiry as 0.
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	/**
	 * Login to facebook and post the screen shot
	 */
	private void loginAndPostToWall() {
		// Forces the web dialog. Success saves credentials and posts; error, Facebook error and
		// cancel all end in showPopupFail.
		facebook.authorize(mActivity, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
	}

	/**
	 * Post the last saved image to facebook
	 */
	private void postToWall() {
		// Facebook.request blocks on the network, so both requests run on a separate thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
					String path = "me";
					// This response is replaced by the photo post's response below and is never
					// inspected.
					String strFeed = facebook.request(path);
					Bundle parameter = new Bundle();
					byte[] bs = readLastImage();
					parameter.putByteArray("picture", bs);
					strFeed = facebook.request("me/photos/feed", parameter, "POST");
					// A response counts as failure if it mentions "Duplicate" or "error", or is
					// empty or "false". Any exception thrown in this block also reports failure.
					if (strFeed.contains("Duplicate") || strFeed == null || strFeed.equals("") || strFeed.equals("false")
							|| strFeed.contains("error")) {
						showPopupFail();
					} else {
						showPopupSuccess();
					}
				} catch (Exception e) {
					showPopupFail(); 
					e.printStackTrace();
				}
			}
		}).start();
	}

	// facebook login dialog listener
	private class LoginDialogListener implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
			saveCredentials(facebook);
			postToWall();
		}

		@Override
		public void onFacebookError(FacebookError e) {
			showPopupFail();
		}

		@Override
		public void onError(DialogError e) {
			showPopupFail();
		}

		@Override
		public void onCancel() {
			showPopupFail();
		}

	}

	private void showPopupFail() {
		showPopup(R.string.share_fail);
	}

	private void showPopupSuccess() {
		showPopup(R.string.share_success);
	}

	/**
	 * The post ends on its own thread, so the message is shown on the UI thread.
	 */
	private void showPopup(final int message) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Reads the whole file into an array sized by File.length. A missing or unreadable file
	 * throws, and postToWall reports the failure.
	 */
	private byte[] readLastImage() throws IOException {
		File file = new File(Environment.getExternalStorageDirectory() + "/Thunder" + File.separator
				+ "thunder_last.png");
		int size = (int) file.length();
		byte[] bytes = new byte[size];
		DataInputStream buf = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		buf.readFully(bytes, 0, bytes.length);
		buf.close();
		return bytes;
	}
}
