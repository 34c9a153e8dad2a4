/*
 * Shows a local HTML loading page in a WebView for two seconds, then opens the start-up screen and
 * closes itself. A Timer runs the switch on its own thread, and onDestroy cancels that timer.
 */
package vcc.vn.lightningkiller.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

import vcc.vn.lightningkiller.R;
import vcc.vn.lightningkiller.utils.CorrectSizeUtil;

public class SplashActivity extends Activity {
	private boolean mIsStart = false;
	private Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		CorrectSizeUtil correctSizeUtil = new CorrectSizeUtil(this);
		correctSizeUtil.correctSize(findViewById(R.id.ll_root));

		WebView wv_splash = (WebView) findViewById(R.id.wv_splash);
		wv_splash.getSettings().setJavaScriptEnabled(true);
		wv_splash.getSettings().setLoadWithOverviewMode(true);
		wv_splash.getSettings().setUseWideViewPort(true);
		wv_splash.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_splash.loadUrl("file:///android_asset/loading.html");
		// Move events are consumed so the page cannot be scrolled; other events pass to the
		// WebView.
		wv_splash.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				} else {
					return false;
				}
			}
		});

		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// The task runs on the timer thread. The check stops the start-up screen from
				// being opened when this activity is already finishing, for example after the back
				// key.
				if (!isFinishing()) {
					Intent ite = new Intent(SplashActivity.this, StartUpActivity.class);
					startActivity(ite);
					finish();
				}
			}
		};

		timer = new Timer();
		// Fires once, 2000 ms after creation.
		timer.schedule(task, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsStart = false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the timer's thread once the splash is gone.
		timer.cancel();
	}
}
