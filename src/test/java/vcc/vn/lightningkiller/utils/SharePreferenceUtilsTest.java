/*
 * Checks on Robolectric's application that the stored level reads 1 before any save, that saving 2
 * over a stored 4 returns false and keeps 4, and that saving 4 again returns true, so equal levels
 * are accepted.
 */
package vcc.vn.lightningkiller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePreferenceUtilsTest {

	@Test
	public void theStoredLevelStartsAtOneAndOnlyRises() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(1, SharePreferenceUtils.getLevel(context));
		assertTrue(SharePreferenceUtils.saveLevel(context, 4));
		assertFalse(SharePreferenceUtils.saveLevel(context, 2));
		assertEquals(4, SharePreferenceUtils.getLevel(context));
		assertTrue(SharePreferenceUtils.saveLevel(context, 4));
	}
}
