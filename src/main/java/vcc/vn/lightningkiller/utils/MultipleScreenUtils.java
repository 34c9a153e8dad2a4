/*
 * Scales views laid out for a reference screen to the actual display using one factor: the display
 * width divided by 480 in portrait, or by 850 in landscape. getInstance records the activity, and
 * on its first call creates the single instance whose constructor fixes that factor. The resize
 * helpers do nothing until that instance exists. reSizeViewPx multiplies a view's positive width
 * and height, its padding and margins, and a text size kept in its content description.
 * resizeAllView applies reSizeViewPx to every descendant of a group, and the other helpers read
 * display size, density and status-bar height from the stored activity.
 */
package vcc.vn.lightningkiller.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/*
 * Resize screen mat do:
 * Phai chay tat ca layoit cua man hinh			: MultipleScreenUtils.getInstance(activity).resizeAllView(activity); => Trong onCreate
 * Neu layout co resize duoc mot phan tu cu the : MultipleScreenUtils.getInstance(activity).reSizeViewPx(tempView);
 * */

public class MultipleScreenUtils {
    public static int STATUS_HEIGHT = 0;
    /**
     * Reference width in portrait; in landscape the display width is divided by SCREEN_HEIGHT_SIZE
     * instead.
     */
    private static int SCREEN_WIDTH_SIZE = 480;
    private static int SCREEN_HEIGHT_SIZE = 850;
    /**
     * Zero means the factor has not been computed yet. setTextSize uses it directly, so calling
     * setTextSize before getInstance gives a text size of zero.
     */
    private static float scale = 0;
    private static MultipleScreenUtils multipleScreenUtils = null;
    private static WeakReference<Activity> mActivity = null;

    /**
     * The scale comes from the first activity passed. Every static helper reads the latest one,
     * held weakly so that a destroyed activity can go, so this must run before any of them.
     */
    public static MultipleScreenUtils getInstance(Activity _activity) {
        mActivity = new WeakReference<Activity>(_activity);
        if (multipleScreenUtils == null) {
            multipleScreenUtils = new MultipleScreenUtils();
        }
        return multipleScreenUtils;
    }
    /**
     * The context must be an Activity.
     */
    public static MultipleScreenUtils getInstance(Context context) {
        return getInstance((Activity)context);
    }

    private MultipleScreenUtils() {
        // scale is still 0 at this point, so screenScale measures the display instead of returning
        // a cached value.
        scale = screenScale();
    }

    public static float getDensity() {
        return mActivity.get().getResources().getDisplayMetrics().density;
    }

    public static int getSizeDP(int size) {
        // Converts pixels to dp by dividing by the density and rounding; for example, 90 at
        // density 3.0 gives 30.
        return Math.round(size / getDensity());
    }

    public static float screenScale() {
        float scale = 1;
        // Once the factor is set, this cached value is returned, so later rotations or activities
        // do not change it.
        if (MultipleScreenUtils.scale != 0) {
            scale = MultipleScreenUtils.scale;
        } else {
            WindowManager windowManager = mActivity.get().getWindowManager();
            @SuppressWarnings("deprecation")
            Display disp = windowManager.getDefaultDisplay();
            Log.e("MultipleScreenUtils", "screenScale: Width" + disp.getWidth() + ",\tHeight" + disp.getHeight()
                    + ",(include status bar)(no navigation)");

            if (mActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // For example, a landscape display 1920 wide gives 1920 / 850 ≈ 2.26, and a
                // portrait display 1080 wide gives 1080 / 480 = 2.25.
                scale = (disp.getWidth() * 1.0f / SCREEN_HEIGHT_SIZE);
            } else {
                scale = (disp.getWidth() * 1.0f / SCREEN_WIDTH_SIZE);
            }
        }
        return scale;
    }

    public static int getWidthScreen() {
        WindowManager windowManager = mActivity.get().getWindowManager();
        @SuppressWarnings("deprecation")
        Display disp = windowManager.getDefaultDisplay();
        return disp.getWidth();
    }

    public static int getHeightScreen() {
        WindowManager windowManager = mActivity.get().getWindowManager();
        @SuppressWarnings("deprecation")
        Display disp = windowManager.getDefaultDisplay();
        return disp.getHeight();
    }

    public static int getStatusHeight() {

        // Tries the platform's status_bar_height dimension first, then the top of the window's
        // visible frame, and finally falls back to 38 times the scale. Whichever value is found is
        // also kept in STATUS_HEIGHT.
        int resourceId = mActivity.get().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            STATUS_HEIGHT = mActivity.get().getResources().getDimensionPixelSize(resourceId);
            Log.e("MultipleScreenUtils", "getStatusHeight: oncreate: " + STATUS_HEIGHT);

        } else {
            Rect rectangle = new Rect();
            Window window = mActivity.get().getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            if (statusBarHeight > 0) {
                STATUS_HEIGHT = statusBarHeight;
                Log.e("MultipleScreenUtils", "getStatusHeight: >0 : " + STATUS_HEIGHT);
            } else {
                STATUS_HEIGHT = (int) (38 * screenScale());
                Log.e("MultipleScreenUtils", "getStatusHeight: 38 * scale : " + STATUS_HEIGHT);
            }
        }
        return STATUS_HEIGHT;
    }

    public static void reSizeViewPx(View v) {
        // Nothing is resized until getInstance has created the instance.
        if (MultipleScreenUtils.multipleScreenUtils != null) {
            try {
                int width = v.getLayoutParams().width;
                int height = v.getLayoutParams().height;
                // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero
                // stay as they are. With a scale of 2.25, a width of 40 becomes 90.
                if (width > 0)
                    v.getLayoutParams().width = Math.round(width * scale);
                if (height > 0)
                    v.getLayoutParams().height = Math.round(height * scale);

            } catch (Exception err) {
                err.printStackTrace();
            }

            try {
                // Padding and margins are multiplied in place, so calling this twice on the same
                // view scales them twice.
                int paddingLeft = Math.round(v.getPaddingLeft() * scale);
                int paddingtop = Math.round(v.getPaddingTop() * scale);
                int paddingRight = Math.round(v.getPaddingRight() * scale);
                int paddingBotom = Math.round(v.getPaddingBottom() * scale);
                v.setPadding(paddingLeft, paddingtop, paddingRight, paddingBotom);

                // Margins are scaled only for these three LayoutParams types; views with any other
                // type keep their margins.
                if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParam = ((LinearLayout.LayoutParams) v.getLayoutParams());
                    int leftMargin = Math.round(layoutParam.leftMargin * scale);
                    int topMargin = Math.round(layoutParam.topMargin * scale);
                    int rightMargin = Math.round(layoutParam.rightMargin * scale);
                    int bottomMargin = Math.round(layoutParam.bottomMargin * scale);
                    layoutParam.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    v.setLayoutParams(layoutParam);
                } else if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParam = ((RelativeLayout.LayoutParams) v.getLayoutParams());
                    int leftMargin = Math.round(layoutParam.leftMargin * scale);
                    int topMargin = Math.round(layoutParam.topMargin * scale);
                    int rightMargin = Math.round(layoutParam.rightMargin * scale);
                    int bottomMargin = Math.round(layoutParam.bottomMargin * scale);
                    layoutParam.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    v.setLayoutParams(layoutParam);
                } else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParam = ((FrameLayout.LayoutParams) v.getLayoutParams());
                    int leftMargin = Math.round(layoutParam.leftMargin * scale);
                    int topMargin = Math.round(layoutParam.topMargin * scale);
                    int rightMargin = Math.round(layoutParam.rightMargin * scale);
                    int bottomMargin = Math.round(layoutParam.bottomMargin * scale);
                    layoutParam.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    v.setLayoutParams(layoutParam);
                }
                // the content description holds the unscaled text size
                try {
                    // A content description such as "20" with a scale of 2.25 sets a text size of
                    // 45 px. A non-numeric description throws NumberFormatException, which is
                    // caught and logged, and the text size stays unchanged.
                    if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
                        float sizetext = Float.parseFloat(v.getContentDescription().toString());
                        if (v instanceof TextView) {
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizetext * scale);
                        }

                        if (v instanceof Button) {
                            ((Button) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizetext * scale);
                        }
                        if (v instanceof EditText) {
                            ((EditText) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizetext * scale);
                        }
                    }
                } catch (Exception v1err) {
                    v1err.printStackTrace();
                    Log.e("reSizeViewPx > text", "name: " + v.getId() + ",type:" + v.getClass());
                }
            } catch (Exception err) {
                err.printStackTrace();
            }

        }
    }

    /**
     * Sets the text size in pixels to pixelSize times the scale. Unlike reSizeViewPx, it does not
     * check that the instance exists.
     */
    public static void setTextSize(View view, int pixelSize) {
        try {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize * scale);
            }
            if (view instanceof Button) {
                ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize * scale);
            }
            if (view instanceof EditText) {
                ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize * scale);
            }
        } catch (Exception ex) {
            Log.e("--setTextSize:", ex.toString());
        }
    }

    public static void resizeViewAndFont(View view, int pixelFont) {
        // The text size is set first, so a numeric content description that reSizeViewPx reads
        // afterwards overrides pixelFont.
        setTextSize(view, pixelFont);
        reSizeViewPx(view);
    }
    
    public static void resizeAllView(Activity _activity){
    	// getRootView returns the top of the window's view tree, so every view in the window is
    	// scaled, not only the content area.
    	ViewGroup view = ((ViewGroup) _activity.findViewById(Window.ID_ANDROID_CONTENT).getRootView());
    	resizeAllView(view);    
    }

    public static void resizeAllView(ViewGroup view) {
        if (MultipleScreenUtils.multipleScreenUtils != null) {
            // Walks the tree depth-first: each child is scaled before its own children, and the
            // group passed in is not scaled itself.
            for (int i = 0; i < view.getChildCount(); i++) {
                View v = view.getChildAt(i);   
                reSizeViewPx(v);
                if(v instanceof ViewGroup)
                	resizeAllView((ViewGroup)v);
            }
        }
    }
}
