// Stand-in for the old Facebook SDK's AsyncFacebookRunner (a sign-in service, not rebuilt).
package com.facebook.android;

public class AsyncFacebookRunner {
	public AsyncFacebookRunner(Facebook facebook) {
	}
}
