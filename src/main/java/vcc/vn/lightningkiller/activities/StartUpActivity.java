/*
 * Main menu that lets the user start the game, open the guide or open the high scores, each of
 * which closes this screen. It shows the same local loading page in a WebView with a transparent
 * background, and it starts the ad SDK on creation. All three buttons share the mIsStart guard, so
 * only the first tap launches anything until onResume clears the guard.
 */
package vcc.vn.lightningkiller.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.startapp.android.publish.StartAppSDK;

import vcc.vn.lightningkiller.R;
import vcc.vn.lightningkiller.utils.CorrectSizeUtil;
import vcc.vn.lightningkiller.utils.Utils;

public class StartUpActivity extends Activity {

    final String TAG = "StartUpActivity";

    private Button btnLogin = null;
    private TextView tvUserName = null;
    private TextView tvLevel = null;
    final int RC_RESOLVE = 5000;
    final int RC_UNUSED = 5001;

    private boolean mIsStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_up_activity);

        CorrectSizeUtil correctSizeUtil = new CorrectSizeUtil(this);
        // Scaling is based on a 640 px design width and is applied to every view in the activity.
        correctSizeUtil.setWidthOriginal(640);
        correctSizeUtil.resizeAllView(this);

        // Splash
        WebView wv_splash = (WebView) findViewById(R.id.wv_splash);
        // The WebView draws over a transparent background so the menu layout shows through.
        wv_splash.getSettings().setJavaScriptEnabled(true);
        wv_splash.getSettings().setLoadWithOverviewMode(true);
        wv_splash.getSettings().setUseWideViewPort(true);
        wv_splash.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_splash.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        wv_splash.loadUrl("file:///android_asset/loading.html");
        // Consumes move events so the loading page cannot be scrolled.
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

        tvLevel = (TextView) findViewById(R.id.tv_current_level);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);

        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first of the three buttons tapped sets the guard, and later taps are ignored
                // until the screen resumes.
                if (!mIsStart) {
                    mIsStart = true;
                    Intent intent = new Intent(StartUpActivity.this, MainActivity.class);
                    StartUpActivity.this.startActivity(intent);
                    finish();
                }
            }
        });

        findViewById(R.id.btn_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsStart) {
                    mIsStart = true;
                    Intent intent = new Intent(StartUpActivity.this, GuideActivity.class);
                    StartUpActivity.this.startActivity(intent);
                    finish();
                }
            }
        });

        findViewById(R.id.btn_high_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsStart) {
                    mIsStart = true;
                    Intent ite = new Intent(StartUpActivity.this, HighScoreActivity.class);
                    startActivity(ite);
                    finish();
                }
            }
        });

        // Initialises the ad SDK once per creation of this screen.
        setupAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the guide button and clears the guard so the menu responds again after
        // returning to it.
        findViewById(R.id.btn_guide).setEnabled(true);
        mIsStart = false;
    }

    private void setupAd() {
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases drawables across the whole view tree after destruction.
        Utils.unbindDrawables(findViewById(android.R.id.content).getRootView());
    }
}
