/*
 * Screen and view helpers: one measures a view's on-screen bounds, one reads an int field by name
 * through reflection, two fit a width-to-height ratio inside the display, and one recursively
 * detaches images and children from a view tree.
 */
package vcc.vn.lightningkiller.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class Utils {
	/**
	 * Offsets a height by MultipleScreenUtils.STATUS_HEIGHT. Unlike the other methods, it needs an
	 * instance.
	 */
	public int addStatusHeight(int height){
		return MultipleScreenUtils.STATUS_HEIGHT + height;
	}
	

    /**
     * Pairs the on-screen top-left corner with the view's current width and height. Before layout,
     * those sizes are zero.
     */
    public static Rect getScreenPosition(View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return new Rect(position[0], position[1], position[0] + view.getWidth(), position[1] + view.getHeight());
    }
    
	/**
	 * Reads a static int field of the given class. Any failure, such as a missing field, prints a
	 * stack trace and returns -1.
	 */
	public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
	}
	
	public static Integer[] correctScreenPadding(Activity activity){
        Integer returnList[] = {0,0};
		WindowManager wm = activity.getWindowManager();
	    Display display = wm.getDefaultDisplay();
	    float sHeight = display.getHeight();
	    float sWidth = display.getWidth();
		// A landscape display is swapped so that width is always the shorter side.
		if (sWidth > sHeight){
			float temp = sWidth;
    		sWidth = sHeight;
        	sHeight = temp;
		}
		float sRate = sWidth*1.0f/sHeight;
		float iRate = 0.5633803f;

    	returnList[0] = 0;
    	returnList[1] = 0;
    	// A screen relatively wider than the ratio keeps full height and trims width; otherwise it
    	// keeps full width and derives height.
    	if (sRate > iRate){
    		returnList[1] = (int) sHeight;
    		returnList[0] = (int) (returnList[1]*iRate);
    	} else {
    		returnList[0] = (int) sWidth;
    		returnList[1] = (int) (returnList[0]/iRate);
    	}
    	return returnList; 
	}
	
	public static Integer[] correctScreenPadding(Activity activity, int width, int height){
        Integer returnList[] = {0,0};
		WindowManager wm = activity.getWindowManager();
	    Display display = wm.getDefaultDisplay();
	    float sHeight = display.getHeight();
	    float sWidth = display.getWidth();
		if (sWidth > sHeight){
			float temp = sWidth;
    		sWidth = sHeight;
        	sHeight = temp;
		}
		float sRate = sWidth*1.0f/sHeight;
		// With width 9 and height 16 on an 800x1280 screen, sRate 0.625 exceeds 0.5625, giving 720
		// by 1280.
		float iRate = width*1.f/height*1.0f;

    	returnList[0] = 0;
    	returnList[1] = 0;
    	if (sRate > iRate){
    		returnList[1] = (int) sHeight;
    		returnList[0] = (int) (returnList[1]*iRate);
    	} else {
    		returnList[0] = (int) sWidth;
    		returnList[1] = (int) (returnList[0]/iRate);
    	}
    	return returnList; 
	}
    
	public static void unbindDrawables(View view) {
        // A null view is ignored.
        if (view != null) {
            if (view instanceof ImageView) {
            	((ImageView) view).destroyDrawingCache();
            	((ImageView) view).setImageBitmap(null);
            }
            if (view instanceof ImageButton) {
            	((ImageButton) view).destroyDrawingCache();
            	((ImageButton) view).setImageBitmap(null);
            }
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                // Children are cleared before their parent empties itself.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                	unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                // AdapterView throws UnsupportedOperationException from removeAllViews, so its
                // children stay attached.
                if(!(view instanceof AdapterView)){
                	((ViewGroup) view).removeAllViews();
                }
            }
        }
    }
}
