/*
 * Turns horizontal flings into page changes on a GuideActivity. A leftward fling calls
 * changeIndex(true) and a rightward one calls changeIndex(false); other gestures are ignored.
 */
package vcc.vn.lightningkiller.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import vcc.vn.lightningkiller.activities.GuideActivity;

public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	
	GuideActivity mActivity;
	
	public SwipeDetector(GuideActivity activity) {
		mActivity = activity;
	
	}
		/**
		 * Returning true claims the down event, so GestureDetector keeps tracking the gesture and
		 * later reports the fling.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	        try {
	            // A fling that drifts more than 250 pixels vertically is dropped. A horizontal
	            // move must pass 120 pixels at more than 200 pixels per second, so moving 150
	            // pixels left at 300 px/s calls changeIndex(true).
	            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	                return false;

	            // right to left swipe
	            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                // Left
	                mActivity.changeIndex(true);
	            }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                // Right
	            	mActivity.changeIndex(false);
	            }
	        } catch (Exception e) {
	            // nothing
	        }
	        // The fling is never reported as consumed, and any exception raised above is
	        // swallowed.
	        return false;
	    }
	}
