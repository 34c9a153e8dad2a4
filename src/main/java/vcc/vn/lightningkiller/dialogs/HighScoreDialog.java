/*
 * Shows a full-screen translucent dialog that lists the five top all-time public scores of one
 * leaderboard and lets the player submit a level as a score. The constructor builds the views, an
 * adapter with no data yet and a Games API client. show connects the client, requests the scores
 * and switches between the list and a not-signed-in message, and dismiss disconnects the client.
 * The connection callbacks keep that switch current, and each newly loaded buffer replaces and
 * releases the previous one.
 */
package vcc.vn.lightningkiller.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import vcc.vn.lightningkiller.R;
import vcc.vn.lightningkiller.adapters.HighScoreAdapter;
import vcc.vn.lightningkiller.utils.MultipleScreenUtils;

public class HighScoreDialog extends Dialog
 implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,View.OnClickListener{
		
	final String TAG = "HighScoreDialog";	
	private Button btnClear = null,btnSave = null,btnClose = null,btnPostScore = null;
	private EditText etName = null;
	private ListView lvTopData = null;
	private TextView tvNotLogin = null;
	private HighScoreAdapter highScoreAdapter = null;
	private Resources resources = null;
	private GoogleApiClient apiClient = null;
	LeaderboardScoreBuffer data = null;
	private int level = 1;
	private Activity activity = null;
	public HighScoreDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.hight_score_dialog);		
		resources = context.getResources();		
		// Scales every view of the dialog's content once, right after inflation. This changes
		// nothing unless MultipleScreenUtils.getInstance has already run.
		MultipleScreenUtils.resizeAllView((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content));
		
		btnClear = (Button) findViewById(R.id.btn_clear);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnClose = (Button) findViewById(R.id.btn_close);
		btnPostScore = (Button) findViewById(R.id.btn_post_score);
		
		etName = (EditText) findViewById(R.id.et_name);
		lvTopData = (ListView) findViewById(R.id.lv_top_data);
		tvNotLogin = (TextView) findViewById(R.id.tv_not_login);
		
		// Both optional boxes start hidden; showPostDialog makes the post box visible.
		findViewById(R.id.ll_save_local_box).setVisibility(View.GONE);
		findViewById(R.id.ll_post_score_box).setVisibility(View.GONE);
		
		btnClear.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnPostScore.setOnClickListener(this);	
		
		highScoreAdapter = new HighScoreAdapter(getContext());
		// data is still null here, so the list first shows the adapter's single empty-state row.
		highScoreAdapter.setLeaderboardScoreBuffer(data);
		lvTopData.setAdapter(highScoreAdapter);		
		apiClient = getGameApiClient();		
	}	
	public void setActivity(Activity activity){
		this.activity = activity;
		if(highScoreAdapter != null)
			highScoreAdapter.setActivity(activity);
	}
	
	public void loadTopScore(){
		// This request is asynchronous and its callback runs later. A result with no buffer leaves
		// the current list unchanged.
		Games.Leaderboards.loadTopScores(apiClient,
				resources.getString(R.string.leaderboards_level),
				LeaderboardVariant.TIME_SPAN_ALL_TIME,
				LeaderboardVariant.COLLECTION_PUBLIC, 5).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
					@Override
					public void onResult(Leaderboards.LoadScoresResult result) {
						LeaderboardScoreBuffer scores = result.getScores() ;
						if(scores != null){
							// The old buffer is released only after a new one has arrived. The
							// adapter receives the new buffer before notifyDataSetChanged, so it
							// never reads a released one.
							if(data != null)
								data.release();
							data = scores;
							highScoreAdapter.setLeaderboardScoreBuffer(data);
							highScoreAdapter.notifyDataSetChanged();
						}
					}
				});
	}
	
	public void showPostDialog(int level){
		findViewById(R.id.ll_post_score_box).setVisibility(View.VISIBLE);
		// Stored so that the post-score button submits it as the score.
		this.level = level;
		show();
	}
	
	private void modeLogin(boolean login){
		tvNotLogin.setVisibility(login ? View.GONE : View.VISIBLE);
		lvTopData.setVisibility(!login ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void show() {
	    // connect returns before the connection is made, so the check below may still see the
	    // client as disconnected. onConnected then switches to the list.
	    if (!apiClient.isConnected()) {
	    	apiClient.connect();
	    }	    
	    loadTopScore();	  
	    modeLogin(apiClient.isConnected());
	    super.show();
	}
	
	public GoogleApiClient getGameApiClient(){
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext(), this, this);
		builder.addApi(Games.API, Games.GamesOptions.builder().build());
		builder.addScope(Games.SCOPE_GAMES);
		return builder.build();
	}
	@Override
	public void onConnectionSuspended(int cause) {
		modeLogin(false);		
	}	
	@Override
	public void onConnected(Bundle connectionHint) {
		modeLogin(true);
	}	
	@Override
	public void onConnectionFailed(ConnectionResult result) {		
		try {
			// Starts the resolution flow on the given activity with request code 9001, so the
			// result goes to that activity rather than to this dialog. setActivity must have been
			// called first.
			result.startResolutionForResult(activity, 9001);
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_clear:
			etName.setText("");
			etName.requestFocus();
			break;
		case R.id.btn_close:
			dismiss();
			break;
		case R.id.btn_post_score:
			if(apiClient.isConnected()){
				// The score is posted only while connected; otherwise the click does nothing.
				// After submitting, the top scores are loaded again.
				Games.Leaderboards.submitScore(apiClient, resources.getString(R.string.leaderboards_level), level);
				loadTopScore();
			}
			break;
		default:
			break;
		}
		
	}	
	@Override
	public void dismiss() {
		super.dismiss();
		// Because every dismiss disconnects, the next show connects again.
		if (apiClient.isConnected()) {
			apiClient.disconnect();
	    }
	}	
}
