/*
 * Exercises the high score screen with a stored level of 3: its labels, posting that level into
 * the top list, and leaving by back or close.
 */
package vcc.vn.lightningkiller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vcc.vn.lightningkiller.R;
import vcc.vn.lightningkiller.utils.SharePreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class HighScoreActivityTest {

	@Test
	public void showsTheStoredLevelPostsItAndListsIt() {
		// Saved before the activity is built, so its setup reads level 3.
		SharePreferenceUtils.saveLevel(RuntimeEnvironment.getApplication(), 3);
		HighScoreActivity activity = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
		// The rank text and its three shadow copies must all read the same, each with a typeface
		// set.
		int[] ranks = { R.id.txt_current_rank, R.id.txt_current_rank_shadow_1, R.id.txt_current_rank_shadow_2,
				R.id.txt_current_rank_shadow_3 };
		for (int rank : ranks) {
			TextView text = (TextView) activity.findViewById(rank);
			assertEquals("Level 3", text.getText().toString());
			assertTrue(text.getTypeface() != null);
		}
		LinearLayout top = (LinearLayout) activity.findViewById(R.id.ll_top_score);
		assertEquals(0, top.getChildCount());

		// One post shows the had_post_score alert and fills the empty list with a single row:
		// position 1 at level 3, with its bottom separator shown.
		activity.findViewById(R.id.img_post).performClick();
		assertEquals(activity.getString(R.string.had_post_score),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, top.getChildCount());
		View row = top.getChildAt(0);
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_position)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.tv_level)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_seperate_bottom).getVisibility());

		activity.onBackPressed();
		assertEquals(StartUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity took back's intent off the queue, so null here means the close
		// button started no second screen.
		activity.findViewById(R.id.img_close).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
