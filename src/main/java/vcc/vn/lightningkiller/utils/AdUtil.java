/*
 * Holds two public string constants, an app identifier and a developer identifier.
 */
package vcc.vn.lightningkiller.utils;

public class AdUtil {
	public final static String START_APP_APP_ID = "YOUR_START_APP_APP_ID";
	public final static String START_APP_DEVELOPER_ID = "YOUR_START_APP_DEVELOPER_ID";
}
