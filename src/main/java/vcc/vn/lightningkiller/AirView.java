/*
 * Draws a sky bitmap that scrolls sideways and wraps, so two copies cover the view. While a strike
 * is showing, it overlays a lightning bitmap and ground fire for each cloud passed to turnLightOn,
 * with copies a screen width away so they wrap too. turnLightOn sets showBolt and schedules
 * turnOff 150 ms later on the Handler. airDarker fades the sky paint from a worker thread by
 * posting alpha steps back to that Handler. setContinueMove builds an auto-scroll offset that
 * setBackgroundX adds to its x. getPath turns a cloud's BoltInfo into a closed six-point polygon
 * through BoltPath.
 */
package vcc.vn.lightningkiller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;

import vcc.vn.lightningkiller.activities.MainActivity;
import vcc.vn.lightningkiller.utils.MultipleScreenUtils;

public class AirView extends LinearLayout {

	final String TAG = "AirView";

	private Context mContext;

	// background
	private int x = 0;
	private int y = 0;
	/**
	 * Auto-scroll offset in pixels, kept within one bitmap width of zero by setContinueMove and
	 * added into x by setBackgroundX.
	 */
	private int mContinueMove = 0;
	private final int CONTINUE_MOVE_SPEED = 10;
	/**
	 * Width of the sky bitmap from the latest onDraw; it stays 0 until the first draw, so
	 * setContinueMove's wrapping adds or subtracts nothing before then.
	 */
	private int mBitmapWidth = 0;

	final int TIME_BOLT_LIGHT = 150;

	/**
	 * Built with the view, so posted runnables run on the thread that made the view, where
	 * invalidate and the Paint changes happen.
	 */
	Handler handler = new Handler();

	int screenWidth = 0;
	int screenHeight = 0;

	int oneColumWidth = 0;

	/**
	 * Clouds whose bolts are drawn; set by turnLightOn and read by onDraw whenever showBolt is
	 * true.
	 */
	ArrayList<CloudView> listPosition = null;


	Random random = new Random();

	public AirView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		setWillNotDraw(false);

	}

	public synchronized void turnLightOn(ArrayList<CloudView> listCloudView) {

		showBolt = true;
		invalidate();
		listPosition = listCloudView;

		// For the next 150 ms every redraw repaints the bolt, until turnOff clears showBolt.
		handler.postDelayed(turnOff, TIME_BOLT_LIGHT);
	}

	Runnable turnOff = new Runnable() {
		@Override
		public void run() {
			// Once the person is no longer alive, the bolt is left showing.
			if (MainActivity.personStillLive) {
				showBolt = false;
				invalidate();
			}
		}
	};

	public void airDarker() {
		threadAirDarker = new Thread(postAirDarker);
		threadAirDarker.start();
	}

	Runnable postAirDarker = new Runnable() {

		@Override
		public void run() {
			// Each pass queues one 20-step alpha decrease and sleeps 70 ms; the loop ends once the
			// alpha read here drops below 20, e.g. from 255 after twelve applied steps (255 -
			// 12*20 = 15).
			while (airDarker.getAlpha() >= 20) {
				try {
					handler.post(updateAirDarker);
					Thread.sleep(70);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			// The alpha is then reset to 255 and one more update is queued, which subtracts 20
			// again when it runs on the Handler's thread.
			airDarker.setAlpha(255);
			handler.post(updateAirDarker);
		}
	};

	Runnable updateAirDarker = new Runnable() {

		@Override
		public void run() {
			airDarker.setAlpha(airDarker.getAlpha() - 20);
			invalidate();
		}
	};

	Thread threadAirDarker = null;
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

	}

	int[] boltColor = new int[] { Color.RED, Color.BLUE, Color.GREEN,
			Color.YELLOW, Color.MAGENTA, Color.WHITE, Color.CYAN };

	Paint paint = new Paint();
	Paint airDarker = new Paint();
	/**
	 * 1. Vẽ nền trời trước 2. Vẽ tia chớp sau
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Black first, so any strip the bitmap copies leave uncovered shows black, and the sky,
		// drawn through airDarker, fades toward it as that paint's alpha falls.
		canvas.drawColor(Color.BLACK);

		try {
			// background
			Bitmap background = MainActivity.getBackground();

			background.prepareToDraw();
			// Cached so setContinueMove can wrap its offset by the bitmap width.
			mBitmapWidth = background.getWidth();

			int newspace = 0;// khoảng cách render còn thiếu
			int skip = x;
			// Brings x into [-w, w] for bitmap width w, e.g. with w = 1000, x = 2300 becomes 300.
			while (skip > background.getWidth()) {
				skip -= background.getWidth();
			}
			while (skip < -background.getWidth()) {
				skip += background.getWidth();
			}

			// For bitmap width w and screen width s: skip below -(w - s) leaves a gap on the
			// right, filled by a copy at w + skip (w 1000, s 800, skip -500 draws at -500 and
			// 500); skip in [-(w - s), 0] needs one copy; positive skip leaves a gap on the left,
			// filled by a copy at skip - w (skip 300 draws at 300 and -700).
			if (skip < -(background.getWidth() - screenWidth)) {
				// draw right and left
				canvas.drawBitmap(background, skip, y, airDarker);
				newspace = background.getWidth() + skip;
				canvas.drawBitmap(background, newspace, y, airDarker);
			} else if (skip <= 0) {
				// chỉ draw bên trái
				canvas.drawBitmap(background, skip, y, airDarker);
			} else {
				// bên trái + phải
				canvas.drawBitmap(background, skip, y, airDarker);
				newspace = background.getWidth() - skip;
				canvas.drawBitmap(background, -newspace, y, airDarker);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (showBolt) {
			paint.setStyle(Paint.Style.FILL);

			// draw light
			for (int i = 0; i < listPosition.size(); i++) {

				paint.setColor(Color.WHITE);

				CloudView cloud = listPosition.get(i);

				CloudView.BoltInfo boltInfo = cloud.getBoltInfo();

				float boltShift = 0f;
				// Position 3 moves the bolt bitmap a further quarter of a cloud width away from
				// the cloud.
				if (boltInfo.position == 3) {
					boltShift = cloud.getLayoutParams().width * 0.25f;
				}

				/** draw lightning */
				if (boltInfo.isLeft) {
					// Left bolts are placed 3.5 cloud widths left of the cloud's right edge; the
					// second copy sits one screen width to the right for the wrapped scene.
					canvas.drawBitmap(
							MainActivity.getLightning(),
							cloud.getRight() - cloud.getLayoutParams().width
									* 3.5f - boltShift, 0, null);
					// for skip
					canvas.drawBitmap(
							MainActivity.getLightning(),
							cloud.getRight()
									- cloud.getLayoutParams().width * 3.5f
									- boltShift + screenWidth, 0, null);

				} else {
					// Right bolts start at the cloud's left edge; the copy a screen width to the
					// left covers the wrapped case.
					canvas.drawBitmap(MainActivity.getLightningRight(),
							cloud.getLeft() + boltShift, 0, null);
					canvas.drawBitmap(MainActivity.getLightningRight(),
							cloud.getLeft() + boltShift - screenWidth, 0, null);

				}

				// draw fire
				// skip == 0;
				if (boltInfo.isLeft) {
					// Fire lands position cloud widths left of the cloud's screen left, flush with
					// the bottom, e.g. left 400, width 100, position 2 gives x = 200; the copies
					// one screen width on either side cover the wrap.
					canvas.drawBitmap(MainActivity.getFire(), cloud.getRect().left
							- boltInfo.position * cloud.getLayoutParams().width,
							screenHeight - MainActivity.getFire().getHeight(), null);
					// skip <0;
					canvas.drawBitmap(
									MainActivity.getFire(),
									cloud.getRect().left - screenWidth
											- boltInfo.position* cloud.getLayoutParams().width,
									screenHeight - MainActivity.getFire().getHeight(), null);
					// skip >1;
					canvas.drawBitmap(
							MainActivity.getFire(),
							cloud.getRect().left
									+ screenWidth
									- boltInfo.position * cloud.getLayoutParams().width,
							screenHeight - MainActivity.getFire().getHeight(), null);
				} else {
					// Mirror of the left case: the fire sits position cloud widths to the right,
					// again at three horizontal offsets.
					canvas.drawBitmap(MainActivity.getFire(),
							cloud.getRect().left + boltInfo.position * cloud.getLayoutParams().width,
							screenHeight - MainActivity.getFire().getHeight(), null);

					// skip < 0
					canvas.drawBitmap(
							MainActivity.getFire(),
							cloud.getRect().left
									- screenWidth+ boltInfo.position* cloud.getLayoutParams().width,
							screenHeight - MainActivity.getFire().getHeight(), null);
					// skip > 1;
					canvas.drawBitmap(
							MainActivity.getFire(),
							cloud.getRect().left
									+ screenWidth
									+ boltInfo.position* cloud.getLayoutParams().width,
							screenHeight - MainActivity.getFire().getHeight(), null);
				}

			}
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Read from layout params, so the view needs explicit pixel sizes; MATCH_PARENT would
		// store -1 here.
		screenWidth = this.getLayoutParams().width;
		screenHeight = this.getLayoutParams().height;
	}

	/**
	 * Builds a bolt polygon from (xs, cloud height) to an end position cloud widths left or right
	 * of xs at height ys, and records the cloud width in oneColumWidth.
	 */
	public Path getPath(int xs, int ys, CloudView cloudView) {
		BoltPath boltPath = new BoltPath();

		Path p = new Path();
		oneColumWidth = cloudView.getLayoutParams().width;
		if (cloudView.getBoltInfo().isLeft) {

			boltPath.createLeftPath(xs, cloudView.getLayoutParams().height, xs
					- cloudView.getBoltInfo().position * oneColumWidth, ys,
					oneColumWidth, cloudView);
			// vẽ đường tia chớp
			p.moveTo(boltPath.start.x, boltPath.start.y);
			// Goes out along one zigzag to the end and returns along a second zigzag raised by
			// half a cloud width, so the outline encloses a band.
			p.lineTo(boltPath.lightZ1.x, boltPath.lightZ1.y);
			p.lineTo(boltPath.lightZ2.x, boltPath.lightZ2.y);
			p.lineTo(boltPath.end.x, boltPath.end.y);
			p.lineTo(boltPath.lightZ22.x, boltPath.lightZ22.y);
			p.lineTo(boltPath.lightZ11.x, boltPath.lightZ11.y);
			p.close();
		} else {

			boltPath.createRightPath(xs, cloudView.getLayoutParams().height, xs
					+ cloudView.getBoltInfo().position * oneColumWidth, ys,
					oneColumWidth, cloudView);

			p.moveTo(boltPath.start.x, boltPath.start.y);
			p.lineTo(boltPath.lightZ22.x, boltPath.lightZ22.y);
			p.lineTo(boltPath.lightZ11.x, boltPath.lightZ11.y);
			p.lineTo(boltPath.end.x, boltPath.end.y);
			p.lineTo(boltPath.lightZ1.x, boltPath.lightZ1.y);
			p.lineTo(boltPath.lightZ2.x, boltPath.lightZ2.y);
			p.close();
		}

		return p;
	}

	boolean showBolt = false;

	public void setBackgroundX(int x) {
		// Adds the auto-scroll offset, so a change from setContinueMove shows only after the next
		// setBackgroundX call.
		this.x = mContinueMove + x;
	}

	public void setBackgroundY(int y) {
		this.y = y;
	}

	// set cho background tự chuyển động
	public void setContinueMove(boolean isRight) {
		// Each call moves the offset by the screen scale times 10, rounded, then wraps it once by
		// the bitmap width, e.g. width 1000 and offset -1005 becomes -5.
		if (!isRight) {
			// left
			mContinueMove -= Math.round(MultipleScreenUtils.getInstance(mContext)
					.screenScale() * CONTINUE_MOVE_SPEED);
		} else {
			// right
			mContinueMove += Math.round(MultipleScreenUtils.getInstance(mContext)
					.screenScale() * CONTINUE_MOVE_SPEED);
		}

		if (mContinueMove < -mBitmapWidth)
			mContinueMove += mBitmapWidth;

		if (mContinueMove > mBitmapWidth)
			mContinueMove -= mBitmapWidth;
	}

	/**
	 * Holds the six corners of a bolt polygon; each create method replaces every point, and the
	 * middle corners sit at (yEnd - yStart) / 2.5 measured from 0, not from yStart.
	 */
	public class BoltPath {

		Point start = new Point(0, 0);
		Point lightZ1 = new Point(0, 0);
		Point lightZ11 = new Point(0, 0);
		Point lightZ2 = new Point(0, 0);
		Point lightZ22 = new Point(0, 0);
		Point end = new Point(0, 0);

		int width = 0;
		int height = 0;

		public void createLeftPath(int xStart, int yStart, int xEnd, int yEnd,
				int w, CloudView cloudView) {
			// Example: xStart 500, yStart 100, yEnd 600, w 100 give height 500 and corners Z1
			// (400,200), Z2 (550,200), Z22 (650,150), Z11 (450,150).
			height = yEnd - yStart;

			int xZ1 = xStart - w;
			int yZ1 = (int) (height / 2.5f);

			int xZ2 = xStart + w / 2;
			int yZ2 = (int) (height / 2.5f);

			start = new Point(xStart, yStart);
			lightZ1 = new Point(xZ1, yZ1);
			lightZ2 = new Point(xZ2, yZ2);
			end = new Point(xEnd, yEnd);

			// bolt 2

			int xZ22 = xZ2 + w;
			int yZ22 = (int) (yZ2 - w / 2f);

			int xZ11 = (int) (xZ1 + w / 2f);
			int yZ11 = (int) (yZ1 - w / 2f);

			lightZ22 = new Point(xZ22, yZ22);
			lightZ11 = new Point(xZ11, yZ11);
		}

		public void createRightPath(int xStart, int yStart, int xEnd, int yEnd,
				int w, CloudView cloudView) {
			// The first four points match createLeftPath; only the raised pair moves left, e.g.
			// with the same inputs Z22 is (500,150) and Z11 is (300,150).
			height = yEnd - yStart;

			int xZ1 = xStart - w;
			int yZ1 = (int) (height / 2.5f);

			int xZ2 = xStart + w / 2;
			int yZ2 = (int) (height / 2.5f);

			start = new Point(xStart, yStart);
			lightZ1 = new Point(xZ1, yZ1);
			lightZ2 = new Point(xZ2, yZ2);
			end = new Point(xEnd, yEnd);

			// bolt 2

			int xZ22 = (int) (xZ2 - w / 2f);
			int yZ22 = (int) (yZ2 - w / 2f);

			int xZ11 = xZ1 - w;
			int yZ11 = (int) (yZ1 - w / 2f);

			lightZ22 = new Point(xZ22, yZ22);
			lightZ11 = new Point(xZ11, yZ11);
		}

		@Override
		public String toString() {
			return "start: (" + start.x + "," + start.y + ")," + "lightZ1: ("
					+ lightZ1.x + "," + lightZ1.y + ")," + "lightZ2: ("
					+ lightZ2.x + "," + lightZ2.y + ")," + "end: (" + end.x
					+ "," + end.y + ")," + "lightZ1: (" + lightZ11.x + ","
					+ lightZ11.y + ")," + "lightZ2: (" + lightZ22.x + ","
					+ lightZ22.y + ")," + "";
		}
	}
}
