/*
 * Cloud image whose onDraw paints one of three bitmaps, picked by cloudState. It also carries the
 * BoltInfo that AirView reads, along with the cloud's screen rect and layout width, to place bolts
 * and fire.
 */
package vcc.vn.lightningkiller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import vcc.vn.lightningkiller.activities.MainActivity;
import vcc.vn.lightningkiller.utils.Utils;

public class CloudView extends ImageView {

	int width = 0;
	int height = 0;

	public static final int CLOUD_PREPARE_ANIMATION = 1000;

	// 1 = normal, 2 = prepare, 3 = lightning
	int cloudState = 1;

	BoltInfo boltInfo = new BoltInfo();

	public CloudView(Context context) {
		super(context);
		if (!isInEditMode()) {
			setScaleType(ScaleType.FIT_XY);
		}
	}

	/**
	 * Only stores the state and does not redraw, so the caller must invalidate for the new bitmap
	 * to appear.
	 */
	public synchronized void prepareLight(int state) {
		this.cloudState = state;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		try {
			Bitmap bitmap;

			canvas.drawColor(getResources().getColor(R.color.transparent));

			// Any state other than 1, 2 or 3 draws no cloud bitmap.
			switch (cloudState) {

			case 1:
				bitmap = MainActivity.getCloudNormal();
				canvas.drawBitmap(bitmap, 0, 0, null);
				break;

			case 2:
				bitmap = MainActivity.getCloudPepare();
				canvas.drawBitmap(bitmap, 0, 0, null);
				break;

			case 3:
				bitmap = MainActivity.getCloudLight();
				canvas.drawBitmap(bitmap, 0, 0, null);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.getLayoutParams() != null) {
			width = this.getLayoutParams().width;
			height = this.getLayoutParams().height;
		}
	}

	/**
	 * Uses the width cached at attach, which stays 0 if the view had no layout params then.
	 */
	public int getPositionCenter() {
		Rect rect = Utils.getScreenPosition(this);
		return rect.left + width / 2;
	}

	public Rect getRect() {
		return Utils.getScreenPosition(this);
	}

	public void setBoltInfo(BoltInfo boltInfo) {
		this.boltInfo = boltInfo;
	}

	public BoltInfo getBoltInfo() {
		return boltInfo;
	}

	/**
	 * isLeft picks the bolt side; position counts the cloud widths from the cloud to where AirView
	 * puts the fire and path end, and 3 also shifts the bolt bitmap.
	 */
	public class BoltInfo {
		public BoltInfo() {

		}

		public BoltInfo(boolean value, int position) {
			isLeft = value;
			this.position = position;
		}

		public boolean isLeft = true;

		public int position = 1;
	}
}
