/*
 * Checks the guide's paging by swipe: leftward swipes go forward through three pages and stop at
 * the last, and rightward swipes go back until one more from the first page opens the menu.
 */
package vcc.vn.lightningkiller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vcc.vn.lightningkiller.R;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/** A quick horizontal drag across the screen, as a finger swipes. */
	private static void swipe(GuideActivity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// All events share down time t. The four moves land a quarter of the way apart, 10 ms
		// apart: 220, 160, 100 and 40 for a swipe from 280 to 40, with the finger up at 50 ms.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int step = 1; step <= 4; step++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * step, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 4, 200, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void swipesTurnThePagesAndBackFromPageOneOpensTheMenu() {
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.img_guide);
		TextView page = (TextView) activity.findViewById(R.id.txt_page);
		assertEquals("1/3", page.getText().toString());

		swipe(activity, 280, 40);
		assertEquals("2/3", page.getText().toString());
		assertEquals(R.drawable.guide_img_2, shadowOf(image.getDrawable()).getCreatedFromResId());
		// From page 2 the first swipe reaches 3/3; the second finds no next page and starts
		// nothing.
		swipe(activity, 280, 40);
		swipe(activity, 280, 40);
		assertEquals("3/3", page.getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		swipe(activity, 40, 280);
		swipe(activity, 40, 280);
		assertEquals("1/3", page.getText().toString());
		// Already on page 1, so this swipe leaves the guide for the menu.
		swipe(activity, 40, 280);
		assertEquals(StartUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
