/*
 * Checks that the splash screen loads the bundled loading page and, no sooner than two seconds
 * later, opens the menu.
 */
package vcc.vn.lightningkiller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import vcc.vn.lightningkiller.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void showsTheLoadingPageThenOpensTheMenu() throws InterruptedException {
		// The 2000 ms timer is scheduled inside onCreate, so the clock starts before setup().
		long start = System.currentTimeMillis();
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.wv_splash);
		assertEquals("file:///android_asset/loading.html", shadowOf(webView).getLastLoadedUrl());
		// Printed for the test log only.
		System.out.println("SplashActivity shows " + shadowOf(webView).getLastLoadedUrl());

		ShadowActivity shadow = shadowOf(activity);
		// Setup alone must not start the menu.
		assertNull(shadow.getNextStartedActivity());
		Intent next = null;
		// Polls in real time, a 50 ms sleep plus a looper idle on each pass, for up to 10 s, so
		// the check below measures wall-clock time rather than the looper's fake clock.
		while (next == null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadow.getNextStartedActivity();
		}
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(StartUpActivity.class.getName(), next.getComponent().getClassName());
		System.out.println("then opens " + next.getComponent().getShortClassName());
	}
}
