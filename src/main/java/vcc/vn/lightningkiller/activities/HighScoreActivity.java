/*
 * Shows the player's stored level and a leaderboard of top scores, and lets the player post their
 * level once signed in to the games service. onCreate lays out the screen, shows the locally saved
 * level and starts sign-in. onSignInSucceeded then fetches the player's own leaderboard score,
 * stores the client in apiClient and loads the top scores into a list of inflated rows. Posting
 * and the top-score request both depend on apiClient, which is null until sign-in succeeds. The
 * close button and the back key share one path, guarded by mIsStart.
 */
package vcc.vn.lightningkiller.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import jp.acc.BaseGameActivity;

import vcc.vn.lightningkiller.R;
import vcc.vn.lightningkiller.utils.CorrectSizeUtil;
import vcc.vn.lightningkiller.utils.SharePreferenceUtils;
import vcc.vn.lightningkiller.utils.Utils;

public class HighScoreActivity extends BaseGameActivity {
    
    /**
     * Kept as a field so that leaderboard rows inflated later are scaled the same way as the
     * screen.
     */
    CorrectSizeUtil correctSizeUtil = null;
    
    /**
     * Stays null until onSignInSucceeded; the post button does nothing until then.
     */
    private GoogleApiClient apiClient = null;
    private LayoutInflater layoutInflater = null;
    /**
     * Set once the return to the start-up screen has begun, so it starts only once; reset in
     * onResume.
     */
    private boolean mIsStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.high_score_activity);
        // The display size minus this computed size, halved, becomes the padding that centres the
        // detail panel.
        Integer[] correctScreenSize = Utils.correctScreenPadding(this);

        WindowManager wm = getWindowManager();
        Display disp = wm.getDefaultDisplay();
        int paddingLeftRight = (disp.getWidth() - correctScreenSize[0]) / 2;
        int paddingTopBottom = (disp.getHeight() - correctScreenSize[1]) / 2;

        correctSizeUtil = new CorrectSizeUtil(this);
        correctSizeUtil.setIsPadding();
        correctSizeUtil.correctSize(findViewById(R.id.ll_root));

        RelativeLayout rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
        rl_detail.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        

        // Custom textview
        TextView txt_current_rank = (TextView) findViewById(R.id.txt_current_rank);
        TextView txt_current_rank_shadow_1 = (TextView) findViewById(R.id.txt_current_rank_shadow_1);
        TextView txt_current_rank_shadow_2 = (TextView) findViewById(R.id.txt_current_rank_shadow_2);
        TextView txt_current_rank_shadow_3 = (TextView) findViewById(R.id.txt_current_rank_shadow_3);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/CooperBlackStd.otf");
        // The outline width follows the screen rate, with a floor of 2 px; e.g. a rate of 3.2
        // gives 3, while 0.8 rounds to 1 and is raised to 2.
        int borderSize = Math.round(1.0f * correctSizeUtil.getScreenRate());
        if (borderSize < 2) {
            borderSize = 2;
        }

        // The four labels show the same text, each with a white shadow pushed to a different
        // diagonal: up-left, down-right, down-left, up-right. Stacked, they draw an outline around
        // the rank text.
        txt_current_rank.setTypeface(face);
        txt_current_rank.setShadowLayer(1.0f, -1 * borderSize, -1 * borderSize, this.getResources().getColor(android.R.color.white));

        txt_current_rank_shadow_1.setTypeface(face);
        txt_current_rank_shadow_1.setShadowLayer(1.0f, 1 * borderSize, 1 * borderSize, this.getResources().getColor(android.R.color.white));

        txt_current_rank_shadow_2.setTypeface(face);
        txt_current_rank_shadow_2.setShadowLayer(1.0f, -1 * borderSize, 1 * borderSize, this.getResources().getColor(android.R.color.white));

        txt_current_rank_shadow_3.setTypeface(face);
        txt_current_rank_shadow_3.setShadowLayer(1.0f, 1 * borderSize, -1 * borderSize, this.getResources().getColor(android.R.color.white));

        // Starts sign-in; the leaderboard work happens in onSignInSucceeded.
        beginUserInitiatedSignIn();
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsStart) {
                    mIsStart = true;
                    Intent ite = new Intent(HighScoreActivity.this, StartUpActivity.class);
                    startActivity(ite);
                    finish();
                }
            }
        });

        findViewById(R.id.img_post).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submits the locally stored level. The confirmation dialog is shown as soon as
                // the submit is sent, without waiting for its result, and the list is then
                // reloaded.
                if (apiClient != null && apiClient.isConnected()) {
                    Games.Leaderboards.submitScore(apiClient, getResources().getString(R.string.leaderboards_level),
                            SharePreferenceUtils.getLevel(HighScoreActivity.this));

                    showPostSuccessDialog();

                    loadTopScore();
                }
            }
        });

        layoutInflater = LayoutInflater.from(this);

        // Shows the stored level straight away, before any leaderboard answer arrives.
        setupCurrentLevel(SharePreferenceUtils.getLevel(this));

        // Each attempt raises inSampleSize by one (1, 2, 3, ...), so every retry decodes a smaller
        // bitmap. A failed decode triggers garbage collection and another try. The loop ends only
        // when an attempt succeeds.
        boolean success = false;
        int sampleRate = 1;
        while (!success) {
            try {
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inSampleSize = sampleRate++;
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), Utils.getResId("high_score_bg_only", R.drawable.class), ops);
                BitmapDrawable drawable = new BitmapDrawable(bmp);
                ((RelativeLayout) findViewById(R.id.ll_root)).setBackgroundDrawable(drawable);
                success = true;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                Runtime.getRuntime().gc();

            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
                Runtime.getRuntime().gc();
            }
        }

        // The same retry scheme as above, used for the content image.
        success = false;
        sampleRate = 1;
        while (!success) {
            try {
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inSampleSize = sampleRate++;
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), Utils.getResId("high_score_content", R.drawable.class), ops);
                ((ImageView) findViewById(R.id.img_content_only)).setImageBitmap(bmp);
                success = true;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                Runtime.getRuntime().gc();

            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
                Runtime.getRuntime().gc();
            }
        }

    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
        // The player is looked up only so that a missing player can be logged.
        Player p = Games.Players.getCurrentPlayer(getApiClient());
        if (p == null) {
            Log.w("StartUp", "mGamesClient.getCurrentPlayer() is NULL!");
        } else {
            p.getDisplayName();
        }

        // Fetches the player's all-time public score. When there is no result or no score, -1 is
        // passed; saveLevel ignores it, so the labels show the stored level.
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), getResources().getString(R.string.leaderboards_level),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
                new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                        if (result != null && result.getScore() != null) {
                            setupCurrentLevel(result.getScore().getRawScore());
                        } else {
                            setupCurrentLevel(-1);
                        }
                    }
                }

                );
        // Must be assigned before loadTopScore below, which reads this field rather than calling
        // getApiClient.
        apiClient = getApiClient();

        loadTopScore();
    }

    /**
     * The value is saved first, where saveLevel keeps only a raise, and the stored level is then
     * displayed. The cast keeps only the low 32 bits of a long, and any exception leaves the labels
     * unchanged.
     */
    private void setupCurrentLevel(long level) {
        try {

            SharePreferenceUtils.saveLevel(this, (int) level);
            int useLevel = SharePreferenceUtils.getLevel(this);

            TextView txt_current_rank = (TextView) findViewById(R.id.txt_current_rank);
            TextView txt_current_rank_shadow_1 = (TextView) findViewById(R.id.txt_current_rank_shadow_1);
            TextView txt_current_rank_shadow_2 = (TextView) findViewById(R.id.txt_current_rank_shadow_2);
            TextView txt_current_rank_shadow_3 = (TextView) findViewById(R.id.txt_current_rank_shadow_3);
            // A negative stored level clears all four labels instead of showing a number.
            if (useLevel >= 0) {
                txt_current_rank.setText("Level " + String.valueOf(useLevel));
                txt_current_rank_shadow_1.setText("Level " + String.valueOf(useLevel));
                txt_current_rank_shadow_2.setText("Level " + String.valueOf(useLevel));
                txt_current_rank_shadow_3.setText("Level " + String.valueOf(useLevel));
            } else {
                txt_current_rank.setText("");
                txt_current_rank_shadow_1.setText("");
                txt_current_rank_shadow_2.setText("");
                txt_current_rank_shadow_3.setText("");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests the top 10 all-time public scores, using apiClient, so it relies on sign-in having
     * set that field. The score buffer is released once its rows have been built.
     */
    public void loadTopScore() {
        Games.Leaderboards
                .loadTopScores(apiClient, getResources().getString(R.string.leaderboards_level), LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC, 10)
                .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {

                    @Override
                    public void onResult(Leaderboards.LoadScoresResult result) {
                        LeaderboardScoreBuffer data = result.getScores();
                        if (data != null) {
                            createTopList(data);
                            data.release();
                        }
                    }
                });
    }

    /**
     * Clears the list and adds rows only for positions 0 to 4. The last entry gets the bottom
     * separator only when it falls in the first four. For example, 3 scores give it to position 2,
     * while 5 or more scores give it to no row.
     */
    private void createTopList(LeaderboardScoreBuffer scores) {
        LinearLayout ll_top_score = (LinearLayout) findViewById(R.id.ll_top_score);
        ll_top_score.removeAllViews();
        for (int pos = 0; pos < scores.getCount(); pos++) {
            if (pos <= 4) {
                if (pos == scores.getCount() - 1) {
                    if (pos < 4) {
                        ll_top_score.addView(createTopItem(scores.get(pos), pos, true));
                    } else {
                        ll_top_score.addView(createTopItem(scores.get(pos), pos, false));
                    }
                } else {
                    ll_top_score.addView(createTopItem(scores.get(pos), pos, false));
                }
            }
        }
    }

    /**
     * Fills one inflated row with the 1-based rank, the display score and the holder's name. When
     * max is true, the bottom separator is made visible. The row is then scaled with the shared
     * CorrectSizeUtil.
     */
    private View createTopItem(LeaderboardScore score, int position, boolean max) {
        View root = layoutInflater.inflate(R.layout.high_score_activity_row, null);

        TextView tvName = (TextView) root.findViewById(R.id.tv_name);
        tvName.setText("");

        TextView tvLevel = (TextView) root.findViewById(R.id.tv_level);
        tvLevel.setText("");

        TextView tvPosition = (TextView) root.findViewById(R.id.tv_position);
        tvPosition.setText("" + (position + 1));

        tvLevel.setText("" + score.getDisplayScore());
        tvName.setText(score.getScoreHolderDisplayName());
        

        if (max) {
            root.findViewById(R.id.img_seperate_bottom).setVisibility(View.VISIBLE);
        }
        
        correctSizeUtil.correctSize(root);
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsStart = false;
    }

    @Override
    public void onBackPressed() {
        // Back reuses the close button, so it takes the same guarded return to the start-up
        // screen.
        findViewById(R.id.img_close).performClick();
    }

    /**
     * Builds a message dialog that cannot be cancelled. Its OK button only dismisses it, and it is
     * not shown when the activity is already finishing.
     */
    private void showPostSuccessDialog() {
        // make a dialog without a title
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.had_post_score));
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        final AlertDialog alertDialog = builder.create();

        if (!this.isFinishing())
            alertDialog.show();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases drawables across the whole view tree after destruction.
        Utils.unbindDrawables(findViewById(android.R.id.content).getRootView());
    }
}
