/*
 * Checks HighScoreDialog hosted by a plain Activity: its list before posting, the post box shown
 * by showPostDialog, a post of level 7 filling the top five, and the clear and close buttons.
 */
package vcc.vn.lightningkiller.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vcc.vn.lightningkiller.R;

@RunWith(RobolectricTestRunner.class)
public class HighScoreDialogTest {

	@Test
	public void postsTheLevelAndListsTheTopFive() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HighScoreDialog dialog = new HighScoreDialog(activity);
		dialog.setActivity(activity);
		ListView list = (ListView) dialog.findViewById(R.id.lv_top_data);
		// Before any post the list holds one row that has no position field.
		assertEquals(1, list.getAdapter().getCount());
		assertNull(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_position));

		dialog.showPostDialog(7);
		// Runs whatever showPostDialog posted to the main looper before the dialog's state is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_post_score_box).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());

		dialog.findViewById(R.id.btn_post_score).performClick();
		// After the post the list has five rows: row 1 holds the posted level 7, and row 5 has
		// empty level text.
		assertEquals(5, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) first.findViewById(R.id.tv_position)).getText().toString());
		assertEquals("Level 7", ((TextView) first.findViewById(R.id.tv_level)).getText().toString());
		View fifth = list.getAdapter().getView(4, null, list);
		assertEquals("5", ((TextView) fifth.findViewById(R.id.tv_position)).getText().toString());
		assertEquals("", ((TextView) fifth.findViewById(R.id.tv_level)).getText().toString());

		EditText name = (EditText) dialog.findViewById(R.id.et_name);
		name.setText("Kim");
		// Clear empties the name field; close then dismisses the dialog.
		dialog.findViewById(R.id.btn_clear).performClick();
		assertEquals("", name.getText().toString());
		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());
	}
}
