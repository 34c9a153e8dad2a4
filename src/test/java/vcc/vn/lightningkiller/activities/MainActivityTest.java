/*
 * Drives the game through Robolectric on a paused main looper, using idle to advance its clock to
 * each round step. The menu's play button supplies the intent, a Scripted Random replaces the
 * activity's random to place the fire, and private view state is read by reflection. The tests
 * cover a round's cloud states and the player's drag, five survived rounds raising the stored
 * level, and a hit leading to the game over dialog, saved screen and share.
 */
package vcc.vn.lightningkiller.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import vcc.vn.lightningkiller.PersonView;
import vcc.vn.lightningkiller.R;
import vcc.vn.lightningkiller.dialogs.HighScoreDialog;
import vcc.vn.lightningkiller.utils.SharePreferenceUtils;

// AirView draws the sky partly off the canvas, which only the native canvas allows.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/** Picks the given clouds and distances in turn, always striking to the left. */
	static class Scripted extends Random {
		private final int[] values;
		private int next = 0;

		Scripted(int... values) {
			this.values = values;
		}

		@Override
		public int nextInt(int bound) {
			// Values repeat in order, each reduced by the bound. Scripted(5, 0) gives cloud 5 from
			// nextInt(9), then distance 1 from nextInt(3), and the same again each round at level
			// 1.
			return values[next++ % values.length] % bound;
		}

		@Override
		public boolean nextBoolean() {
			// Every bolt strikes to the left, so its fire lies that many columns left of its
			// cloud.
			return true;
		}
	}

	private static Object field(Object target, String name) throws Exception {
		// getDeclaredField searches only the object's own class, so the field must be declared
		// there, not inherited.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	private static void idle(long millis) {
		// Moves the looper's fake clock forward, running each task due by then; no real time
		// passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static ActivityController<MainActivity> play() {
		// Going through the menu gives MainActivity the same intent the play button builds.
		StartUpActivity menu = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		menu.findViewById(R.id.btn_play).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Lets other threads post to the main looper, running what they post, until done or timeout. */
	private static void await(int timeoutMillis, BooleanSupplier done) throws InterruptedException {
		// Real 20 ms sleeps let other threads work, and idle(0) runs what they posted. The loop
		// just stops at the timeout, so callers assert afterwards.
		for (int waited = 0; !done.getAsBoolean() && waited < timeoutMillis; waited += 20) {
			Thread.sleep(20);
			idle(0);
		}
	}

	private static String awaitToast(int shownBefore) throws InterruptedException {
		// Waits for the toast count to move past shownBefore, then returns the newest toast's
		// text.
		await(5000, () -> ShadowToast.shownToastCount() != shownBefore);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void roundsStrikeAndTheCharacterFollowsTheFinger() throws Exception {
		ActivityController<MainActivity> game = play();
		MainActivity activity = game.get();
		PersonView person = (PersonView) activity.findViewById(R.id.person_view);
		int startX = person.getCenterPosition()[0];
		int screenWidth = activity.findViewById(R.id.air_view).getWidth();
		// The starting centre must lie within one player width of the screen middle.
		assertEquals(screenWidth / 2, startX, person.getWidth());

		// A touch near the right edge, followed by 500 ms of updates, must move the centre more
		// than a player width to the right.
		person.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, screenWidth - 10, 5, 0));
		idle(500);
		assertTrue(person.getCenterPosition()[0] > startX + person.getWidth());

		ViewGroup clouds = (ViewGroup) activity.findViewById(R.id.ll_clouds);
		assertEquals(9, clouds.getChildCount());
		// At 1100 ms after setup, the first startRound, posted for 1000 ms, has darkened one
		// cloud, but the strike has not come yet.
		idle(600);
		int preparing = -1;
		for (int i = 0; i < clouds.getChildCount(); i++) {
			if ((Integer) field(clouds.getChildAt(i), "cloudState") == 2) {
				preparing = i;
			}
		}
		assertTrue(preparing >= 0);
		assertFalse((Boolean) field(activity.findViewById(R.id.air_view), "showBolt"));
		// By 2100 ms the same cloud is lit and AirView shows the bolt.
		idle(1000);
		assertEquals(3, field(clouds.getChildAt(preparing), "cloudState"));
		assertTrue((Boolean) field(activity.findViewById(R.id.air_view), "showBolt"));

		// Leaving the screen stops the character's 60 ms update loop.
		game.destroy();
		assertFalse(((Handler) field(person, "mHandler")).hasCallbacks((Runnable) field(person, "mUpdatePersonScreen")));
	}

	@Test
	public void fiveSurvivedRoundsRaiseTheStoredLevel() {
		MainActivity activity = play().get();
		// The first cloud's fire lands one column left of it, at the far right edge.
		activity.random = new Scripted(0);
		// After 11000 ms fewer than five rounds have ended; by 13000 ms the fifth endRound has
		// saved level 2 and shown the info view.
		idle(11000);
		assertTrue(MainActivity.personStillLive);
		assertEquals(1, SharePreferenceUtils.getLevel(activity));
		idle(2000);
		assertEquals(2, SharePreferenceUtils.getLevel(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.info_view).getVisibility());
	}

	@Test
	public void aFireOnTheCharacterEndsTheGameAndTheScreenCanBeShared() throws Exception {
		MainActivity activity = play().get();
		// The sixth cloud's fire lands one column left of it, on the middle column.
		activity.random = new Scripted(5, 0);
		// The first strike falls before 2100 ms, on the centred player.
		idle(2100);
		assertFalse(MainActivity.personStillLive);
		assertEquals(PersonView.State.DIE, field(activity.findViewById(R.id.person_view), "state"));
		// The sky then fades toward black, a step each 70 ms; the bolt and fire lie right of the
		// first column.
		View air = activity.findViewById(R.id.air_view);
		Bitmap sky = Bitmap.createBitmap(air.getWidth(), air.getHeight(), Bitmap.Config.ARGB_8888);
		int y = air.getHeight() / 4;
		// The reference is the background bitmap's own blue at the same point, so any drop means
		// the sky has been darkened.
		int background = Color.blue(MainActivity.getBackground().getPixel(1, y));
		await(2000, () -> {
			air.draw(new Canvas(sky));
			return Color.blue(sky.getPixel(1, y)) < background;
		});
		assertTrue(Color.blue(sky.getPixel(1, y)) < background);
		File screen = new File(Environment.getExternalStorageDirectory(), "Thunder/thunder_last.png");
		assertTrue(screen.length() > 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof HighScoreDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		View share = activity.findViewById(R.id.btn_share);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		// awaitToast(0) waits up to 5 s for the first toast of the test.
		assertEquals(activity.getString(R.string.share_success), awaitToast(0));
		// Sharing depends on this file: once it is deleted, the next share reports share_fail.
		assertTrue(screen.delete());
		share.performClick();
		assertEquals(activity.getString(R.string.share_fail), awaitToast(1));
	}
}
