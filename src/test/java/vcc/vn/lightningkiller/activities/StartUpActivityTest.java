/*
 * For each menu button in turn, a fresh menu opens that button's screen on the first click. It
 * then ignores both another button and the same one again, as one guard covers all three until the
 * menu resumes.
 */
package vcc.vn.lightningkiller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vcc.vn.lightningkiller.R;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

	@Test
	public void eachButtonOpensItsScreenOnceUntilResumed() {
		int[] buttons = { R.id.btn_play, R.id.btn_guide, R.id.btn_high_score };
		Class<?>[] screens = { MainActivity.class, GuideActivity.class, HighScoreActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
			assertEquals("file:///android_asset/loading.html",
					shadowOf((WebView) activity.findViewById(R.id.wv_splash)).getLastLoadedUrl());
			activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			// For i = 2 the other button is index 0, play. getNextStartedActivity already removed
			// the first intent, so null below means neither click started anything.
			activity.findViewById(buttons[(i + 1) % buttons.length]).performClick();
			activity.findViewById(buttons[i]).performClick();
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}
}
