/*
 * Shows a three-page illustrated guide and returns to the start-up screen when the user backs out
 * of it. Every touch goes through dispatchTouchEvent to a GestureDetector built around a
 * SwipeDetector that is handed this activity. The public changeIndex moves mCurrentScene and swaps
 * the image and the page label. Both the back key and paging below page 1 go through
 * onBackPressed, where mIsStart keeps the start-up screen from launching twice.
 */
package vcc.vn.lightningkiller.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vcc.vn.lightningkiller.R;
import vcc.vn.lightningkiller.utils.CorrectSizeUtil;
import vcc.vn.lightningkiller.utils.SwipeDetector;
import vcc.vn.lightningkiller.utils.Utils;

public class GuideActivity extends Activity {

	private GestureDetector mGestureDetector;
	/**
	 * Set once navigation to the start-up screen has begun, so repeated back presses cannot start
	 * it again; reset in onResume.
	 */
	private boolean mIsStart = false;
	/**
	 * Current page, 1-based, kept in the range 1 to 3 while the guide is showing.
	 */
	private int mCurrentScene = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);

		CorrectSizeUtil correctSizeUtil = new CorrectSizeUtil(this);
		correctSizeUtil.correctSize(findViewById(R.id.ll_root));
		// Padding is half the gap between the display and the size computed for a 600 by 793
		// design, which centres the content; e.g. a 720 px wide display and a returned width of
		// 600 give (720 - 600) / 2 = 60 px on each side.
		Integer[] correctScreenSize = Utils.correctScreenPadding(this, 600, 793);
		
		WindowManager wm = getWindowManager();
        Display disp = wm.getDefaultDisplay();
        int paddingLeftRight = (disp.getWidth() - correctScreenSize[0] ) / 2;
        int paddingTopBottom = (disp.getHeight() - correctScreenSize[1]) / 2;
        RelativeLayout ll_root = (RelativeLayout) findViewById(R.id.ll_root);
        ll_root.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        

		mGestureDetector = new GestureDetector(this, new SwipeDetector(this));
		mGestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsStart = false;
	}

	@Override
	public void onBackPressed() {
		if (!mIsStart) {
			mIsStart = true;
			Intent ite = new Intent(this, StartUpActivity.class);
			startActivity(ite);
			finish();
		}
	}

	/**
	 * Moves one page and clamps at 3, so swiping forward on the last page redraws page 3. Going
	 * back from page 1 gives 0, which leaves the guide through onBackPressed. Images are looked up
	 * by name, as guide_img_1 to guide_img_3.
	 */
	public void changeIndex(boolean isIncrease) {
		if (isIncrease) {
			mCurrentScene++;
		} else {
			mCurrentScene--;
		}

		if (mCurrentScene > 3) {
			mCurrentScene = 3;
		}

		if (mCurrentScene < 1) {
			onBackPressed();
		} else {
			((ImageView) findViewById(R.id.img_guide)).setImageResource(Utils.getResId("guide_img_" + mCurrentScene, R.drawable.class));
			((TextView) findViewById(R.id.txt_page)).setText(String.valueOf(mCurrentScene) + "/3");
		}
	}

	private View.OnTouchListener mGestureListener;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event before normal dispatch, so swipes are caught even when a
		// child view consumes the touch.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases drawables across the whole view tree once the activity is gone.
		Utils.unbindDrawables(findViewById(android.R.id.content).getRootView());
	}
	
}
