/*
 * Shows a dog that alternates between two running frames, redrawn by a background thread every 300
 * ms. setPerson stores the PersonView and starts that thread, which loops until
 * onDetachedFromWindow clears isRun. On each loop it calls postInvalidate and logs the gap between
 * the last draw's endTime and the previous loop's startTime. iniBitmap must run first, since it
 * builds the frames onDraw draws.
 */
package vcc.vn.lightningkiller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class PetView extends ImageView {
	final String TAG = "PetView";
	
	final int FPS = 17;

	/**
	 * Milliseconds the redraw thread sleeps between frames.
	 */
	final int RUN_FPS = 300;

	int distanceWithOwner = 100;

	Thread run = null;
	boolean isRun = true;

	private PersonView personView = null;

	public void setPerson(PersonView person) {
		this.personView = person;

		// Each call starts another thread; all such threads stop on the same isRun flag.
		run = new Thread(new Runnable() {

			@Override
			public void run() {
				endTime = 0;
				startTime = 0;
				while (isRun) {
					try {
						// time is endTime from the latest draw minus the startTime set on the
						// previous loop.
						time = endTime - startTime;
						log("time: " + time);
						startTime = System.currentTimeMillis();
						log("S time: " +startTime);
						
						postInvalidate();
						Thread.sleep(RUN_FPS);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

			}
		});
		run.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isRun = false;
	}

	private Bitmap dogStand = null;

	private Bitmap dogLeftRun1 = null;
	private Bitmap dogLeftRun2 = null;
	private Bitmap dogRightRun1 = null;
	private Bitmap dogRightRun2 = null;
	public PetView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

	}

	long startTime = 0;
	long endTime = 0;
	long time = 0; 
	Runnable findOwner = new Runnable() {

		@Override
		public void run() {
		}
	};
	boolean isRun1 = false;
	private void update(Canvas canvas) {
		// alternate between the two running frames
		canvas.drawBitmap(isRun1? dogLeftRun1 : dogLeftRun2,  0, 0, null);
		// Flipping the flag after each draw makes the next postInvalidate show the other frame.
		isRun1 = !isRun1;
		endTime = System.currentTimeMillis();		

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isInEditMode()) {
			update(canvas);
			// The ImageView's own drawable, if it has one, is drawn over the dog frame.
			super.onDraw(canvas);
		
		}
	}
	public void iniBitmap() {
		{
			try {
			dogStand = BitmapFactory.decodeResource(getResources(),
					R.drawable.dog);
			dogLeftRun1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.dog_run);
			dogLeftRun2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.dog_run_2);

			// Width is scaled by 0.85 here and again below: a 200 px layout gives 170, then 144 px
			// wide bitmaps at the full layout height.
			int imageWidth = (int) (getLayoutParams().width * 0.85f);
			int imageHeight = getLayoutParams().height;
			dogStand = Bitmap.createScaledBitmap(dogStand,
					(int) (imageWidth * 0.85f), imageHeight, true);
			dogLeftRun1 = Bitmap.createScaledBitmap(dogLeftRun1,
					(int) (imageWidth * 0.85f), imageHeight, true);
			dogLeftRun2 = Bitmap.createScaledBitmap(dogLeftRun2,
					(int) (imageWidth * 0.85f), imageHeight, true);
			Matrix matrix = new Matrix();
			matrix.preScale(-1, 1);
			dogRightRun1 = Bitmap.createBitmap(dogLeftRun1, 0, 0,
					dogLeftRun1.getWidth(), dogLeftRun1.getHeight(), matrix,
					true);
			// Both mirrored frames take their size from dogLeftRun1, since both running frames
			// were scaled to the same size.
			dogRightRun2 = Bitmap.createBitmap(dogLeftRun2, 0, 0,
					dogLeftRun1.getWidth(), dogLeftRun1.getHeight(), matrix,
					true);
				System.gc();
			} catch (Exception e) {
				// Any decoding or scaling failure is only printed, and frames not yet built keep
				// their earlier values.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the full spec sizes whatever the measure mode.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(parentWidth, parentHeight);
	}
	
	 private void log(String string) {
	    	Log.e(TAG, string);
	    }
}
