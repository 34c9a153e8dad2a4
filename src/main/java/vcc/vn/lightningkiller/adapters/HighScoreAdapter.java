/*
 * Feeds a list with one row per leaderboard rank, or with a single placeholder row while no score
 * buffer is set. The owner supplies the buffer with setLeaderboardScoreBuffer and the activity
 * with setActivity, and getView reads both on every call. Each row gets its rank number and a
 * badge chosen by position. When the buffer has an entry at that position, the row also gets the
 * holder's name, the score text and an avatar that is fetched in the background and set through
 * the activity's UI thread.
 */
package vcc.vn.lightningkiller.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;

import vcc.vn.lightningkiller.R;
import vcc.vn.lightningkiller.utils.APICallBack;
import vcc.vn.lightningkiller.utils.APIUtils;
import vcc.vn.lightningkiller.utils.MultipleScreenUtils;

public class HighScoreAdapter extends ArrayAdapter<LeaderboardScore>{

	final String TAG = "HighScoreAdapter";
	final int LIMIT_RANKING = 5;
	LayoutInflater layoutInflater = null;
	LeaderboardScoreBuffer scores = null;
	Activity activity = null;
	public HighScoreAdapter(Context context) {
		super(context, R.layout.high_score_row);
		layoutInflater = LayoutInflater.from(context);
	}
	public void setLeaderboardScoreBuffer(LeaderboardScoreBuffer scores){
		this.scores = scores;
	}	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// With a buffer the list always has five rows, even if the buffer holds fewer; without one
		// it has one empty-state row. For example, three scores give rows ranked 1 to 5, and the
		// last two have hidden avatars and the default badge.
		return scores != null ? LIMIT_RANKING : 1;
	}	
	/**
	 * Every getView call overwrites these fields, so they hold only the views of the row built
	 * last.
	 */
	private View root = null;
	private TextView tvName = null;
	private TextView tvLevel = null;
	private ImageView imgArchievement = null;
	private ImageView imgUserAvatarBg = null;
	private LeaderboardScore score = null;
	private TextView tvPosition = null;
	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent) {
		if(scores == null){
			// A new row is inflated on every call and convertView is not reused. Reusing it would
			// make resizeAllView at the end scale its views a second time.
			root = layoutInflater.inflate(R.layout.high_score_row_empty, null);
		}else{
			root = layoutInflater.inflate(R.layout.high_score_row, null);
			tvName = (TextView)root.findViewById(R.id.tv_name);
			tvName.setText("");
			tvLevel = (TextView)root.findViewById(R.id.tv_level);
			tvLevel.setText("");
			imgArchievement = (ImageView) root.findViewById(R.id.img_achievement);
			tvPosition = (TextView) root.findViewById(R.id.tv_position);
			tvPosition.setText((position + 1)+"");
			// This is a final local, not a field, because the avatar callback captures it. A field
			// would point at whichever row was built last by the time the image arrives.
			final ImageView imgUserAvatar = (ImageView) root.findViewById(R.id.img_user_avatar);
			imgUserAvatarBg = (ImageView) root.findViewById(R.id.img_user_avatar_bg);
			if(position < scores.getCount()){
				score = scores.get(position);
				tvLevel.setText(getContext().getResources().getString(R.string.level_) + score.getDisplayScore());
				tvName.setText(score.getScoreHolderDisplayName());
				String googlePlusId = score.getScoreHolder().getPlayerId();
				String url = "https://www.googleapis.com/plus/v1/people/" + googlePlusId + "?fields=image&key=YOUR_API_KEY";
				if(URLUtil.isValidUrl(url)){
					APIUtils.LoadGooglePlusImage(url, new APICallBack() {
						@Override
						public void success(final Object successObject, int type) {
							// With no activity set, the loaded bitmap is dropped, so setActivity
							// must run before images arrive.
							if(activity != null){
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										imgUserAvatar.setImageBitmap((Bitmap)successObject);
									}
								});
							}
						}
						@Override
						public void fail(String failString) {
								
						}
						@Override
						public void uiStart() {}
						@Override
						public void uiEnd() {}
					});
				}
			}else{
				imgUserAvatar.setVisibility(View.INVISIBLE);
				imgUserAvatarBg.setVisibility(View.INVISIBLE);
			}
			switch (position) {
			case 0:
				imgArchievement.setImageDrawable(root.getResources().getDrawable(R.drawable.winner));
				break;
			case 1:
				imgArchievement.setImageDrawable(root.getResources().getDrawable(R.drawable.skeleton));
				break;
			case 2:
				imgArchievement.setImageDrawable(root.getResources().getDrawable(R.drawable.person));
				break;
			default:
				imgArchievement.setImageDrawable(root.getResources().getDrawable(R.drawable.icon_skull));
				break;
			}
		}
		MultipleScreenUtils.resizeAllView((ViewGroup) root);
		return root;
	}
}
