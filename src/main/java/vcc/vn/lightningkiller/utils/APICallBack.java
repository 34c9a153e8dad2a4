package vcc.vn.lightningkiller.utils;

/**
 * Callback for API requests.
 */
public interface APICallBack {

	/**
	 * Success.
	 *
	 * @param successObject the result
	 * @param type the result type
	 */
	void success(Object successObject, int type);

	/**
	 * Fail.
	 *
	 * @param failString the error
	 */
	void fail(String failString);

	/**
	 * uiStart.
	 *
	 */
	void uiStart();

	/**
	 * uiEnd.
	 *
	 */
	void uiEnd();
}
