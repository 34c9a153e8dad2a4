/*
 * Layout that, once showLevelUp sets its state to 1, paints itself white and draws fixed black
 * text at the middle.
 */
package vcc.vn.lightningkiller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InfoView extends RelativeLayout {

	private int stateShow = 0;

	int level = 1;

	Paint paint = new Paint();

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showLevelUp(int level) {
		// Does not invalidate, so the white screen appears on the next redraw.
		stateShow = 1;
		this.level = level;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (stateShow) {
		case 1:
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPaint(paint);

			paint.setColor(Color.BLACK);
			paint.setTextSize(20);

			int xPos = (canvas.getWidth() / 2);
			// Subtracting half of ascent plus descent puts the text's vertical middle on the
			// canvas centre.
			int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint
					.ascent()) / 2));

			canvas.drawText("Hello", xPos, yPos, paint);

			break;

		default:
			break;
		}
	}
}
