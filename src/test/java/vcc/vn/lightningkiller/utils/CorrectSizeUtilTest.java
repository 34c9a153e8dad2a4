/*
 * Robolectric tests, on a fixed 960dp by 1600dp mdpi screen, of two view-scaling helpers that walk
 * a view tree: CorrectSizeUtil must scale sizes, margins and pixel text size by its rate, and
 * padding only after setIsPadding; MultipleScreenUtils must let a destroyed activity be collected,
 * keep MATCH_PARENT and size text from the content description.
 */
package vcc.vn.lightningkiller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h1600dp-mdpi")
public class CorrectSizeUtilTest {

	@Test
	public void scalesSizesMarginsAndTextAndPaddingOnlyWhenAsked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CorrectSizeUtil util = new CorrectSizeUtil(activity);
		// The qualifiers fix the rate at 2, so each expected value below is its input doubled.
		assertEquals(2f, util.getScreenRate(), 0.001f);

		// A row inflated without a parent has no layout params of its own.
		LinearLayout row = new LinearLayout(activity);
		TextView child = new TextView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 40);
		params.setMargins(5, 6, 7, 8);
		// correctSize gets the row and must reach these params through its child.
		row.addView(child, params);
		child.setPadding(1, 2, 3, 4);
		child.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);

		util.correctSize(row);
		assertEquals(200, params.width);
		assertEquals(80, params.height);
		assertEquals(10, params.leftMargin);
		assertEquals(16, params.bottomMargin);
		assertEquals(40f, child.getTextSize(), 0.001f);
		// Padding stays 1 because padding scaling is off until setIsPadding.
		assertEquals(1, child.getPaddingLeft());

		util.setIsPadding();
		util.correctSize(child);
		assertEquals(2, child.getPaddingLeft());
		assertEquals(8, child.getPaddingBottom());
	}

	/**
	 * Kept in its own method so no local in the test keeps the activity; only the weak reference
	 * returns.
	 */
	private static WeakReference<Activity> passAndDestroy() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		MultipleScreenUtils.getInstance(controller.get());
		return new WeakReference<Activity>(controller.destroy().get());
	}

	@Test
	public void multipleScreenUtilsScalesPositiveSizesAndTheTextSizeInTheDescription() throws InterruptedException {
		// A destroyed activity that the helper was given can still be collected.
		WeakReference<Activity> destroyed = passAndDestroy();
		// System.gc is only a request, so it is retried up to 50 times.
		for (int i = 0; i < 50 && destroyed.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(destroyed.get());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		float scale = MultipleScreenUtils.getInstance(activity).screenScale();
		LinearLayout row = new LinearLayout(activity);
		TextView child = new TextView(activity);
		row.addView(child, new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.MATCH_PARENT));
		child.setContentDescription("20");

		MultipleScreenUtils.resizeAllView(row);
		// Uses the helper's own scale; at a scale of 1.5 the width would be 150.
		assertEquals(Math.round(100 * scale), child.getLayoutParams().width);
		assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, child.getLayoutParams().height);
		assertEquals(20 * scale, child.getTextSize(), 0.001f);
	}
}
