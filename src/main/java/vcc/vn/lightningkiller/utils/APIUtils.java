/*
 * Fetches a profile document, lets User pick the avatar address from its text, then fetches and
 * decodes that avatar; get reads each response whole into memory.
 */
package vcc.vn.lightningkiller.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import vcc.vn.lightningkiller.User;

/**
 * Network calls, each on its own thread; the callback is called on that thread.
 */
public class APIUtils {

	/**
	 * Reads {"image":{"url":...}} from url, then downloads and decodes that image.
	 */
	public static void LoadGooglePlusImage(final String url, final APICallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					User user = new User();
					user.setAvatarUrlPlus(new String(get(url), "UTF-8"));
					byte[] image = get(user.getAvatarUrl());
					Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
					// decodeByteArray returns null for bytes it cannot decode, which is reported
					// as a failure naming the address.
					if (bitmap == null) {
						callBack.fail("not an image: " + user.getAvatarUrl());
					} else {
						callBack.success(bitmap, 0);
					}
				} catch (Exception e) {
					// Network errors, HTTP error statuses that make openStream throw, and anything
					// User throws all end here as fail.
					callBack.fail(e.toString());
				}
			}
		}).start();
	}

	private static byte[] get(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// read returns -1 at end of stream; with a 4096-byte buffer it never returns 0 before
			// that.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
