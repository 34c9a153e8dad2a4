/*
 * Keeps one level number in a private preferences file and only ever raises it. saveLevel reads
 * the stored value through getLevel before writing, and both methods reassign the shared static
 * preferences field on every call.
 */
package vcc.vn.lightningkiller.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
	private static SharedPreferences sharedPreferences = null;
    private static SharedPreferences.Editor editor = null;
    public static final String PREFERENCE_LEVEL = "PREFERENCE_LEVEL";
    public static final String PROPERTIES_LEVEL = "PROPERTIES_LEVEL";
    
	public static boolean saveLevel(Context context, int level) {
		boolean saveResult = false;
        sharedPreferences = context.getSharedPreferences(PREFERENCE_LEVEL, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // An equal level still writes and returns true. With nothing stored, getLevel yields 1, so
        // a first save of 2 succeeds and a save of 0 returns false.
        if (getLevel(context) <= level){
    		editor.putInt(PROPERTIES_LEVEL, level);
            editor.commit();
            saveResult = true;
        }
        return saveResult;
	}
	
	public static int getLevel(Context context){
		sharedPreferences = context.getSharedPreferences(PREFERENCE_LEVEL, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(PROPERTIES_LEVEL, 1);
	}
}
