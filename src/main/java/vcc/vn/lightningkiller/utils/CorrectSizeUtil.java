package vcc.vn.lightningkiller.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * Fits layouts written in design px to the screen, as MultipleScreenUtils does, at the rate of
 * the screen width to a design width that each screen may set.
 */
public class CorrectSizeUtil {
	/**
	 * MultipleScreenUtils' design width, used unless setWidthOriginal is called.
	 */
	private int mWidthOriginal = 480;
	private boolean mIsPadding = false;
	private Activity mActivity;

	public CorrectSizeUtil(Activity activity) {
		mActivity = activity;
	}

	public void setWidthOriginal(int widthOriginal) {
		mWidthOriginal = widthOriginal;
	}

	/**
	 * From now on paddings are scaled too.
	 */
	public void setIsPadding() {
		mIsPadding = true;
	}

	@SuppressWarnings("deprecation")
	public float getScreenRate() {
		return mActivity.getWindowManager().getDefaultDisplay().getWidth() * 1.0f / mWidthOriginal;
	}

	public void resizeAllView(Activity activity) {
		correctSize(activity.findViewById(Window.ID_ANDROID_CONTENT));
	}

	/**
	 * Scales the view and all below it. Only positive sizes are scaled, so MATCH_PARENT,
	 * WRAP_CONTENT and 0 keep their meaning; a view without layout params keeps its own size.
	 */
	public void correctSize(View v) {
		float rate = getScreenRate();
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params != null) {
			if (params.width > 0)
				params.width = Math.round(params.width * rate);
			if (params.height > 0)
				params.height = Math.round(params.height * rate);
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				margins.setMargins(Math.round(margins.leftMargin * rate), Math.round(margins.topMargin * rate),
						Math.round(margins.rightMargin * rate), Math.round(margins.bottomMargin * rate));
			}
			v.setLayoutParams(params);
		}
		if (mIsPadding) {
			v.setPadding(Math.round(v.getPaddingLeft() * rate), Math.round(v.getPaddingTop() * rate),
					Math.round(v.getPaddingRight() * rate), Math.round(v.getPaddingBottom() * rate));
		}
		if (v instanceof TextView) {
			((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) v).getTextSize() * rate);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				correctSize(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
