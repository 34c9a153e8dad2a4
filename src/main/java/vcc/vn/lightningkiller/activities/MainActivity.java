/*
 * Runs the lightning game loop on the main thread. onCreate scales the shared bitmaps to a
 * nine-column grid, lays out the clouds, player and pet, then posts startRound. Each round is a
 * chain of posted runnables: startRound, then strike, then endRound, then startRound again. strike
 * breaks the chain through gameOver when isHit finds the player's centre inside a fire. The fields
 * level, survivedRounds and strikeClouds carry state between these runnables, and onDestroy drops
 * the handler's pending posts so the chain stops with the screen.
 */
package vcc.vn.lightningkiller.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import vcc.vn.lightningkiller.AirView;
import vcc.vn.lightningkiller.CloudView;
import vcc.vn.lightningkiller.InfoView;
import vcc.vn.lightningkiller.PersonView;
import vcc.vn.lightningkiller.PetView;
import vcc.vn.lightningkiller.R;
import vcc.vn.lightningkiller.dialogs.HighScoreDialog;
import vcc.vn.lightningkiller.utils.FacebookShare;
import vcc.vn.lightningkiller.utils.MultipleScreenUtils;
import vcc.vn.lightningkiller.utils.SharePreferenceUtils;
import vcc.vn.lightningkiller.utils.Utils;

/**
 * The game. Each round some clouds darken, then strike; the fire lands on the bottom edge and the
 * player, dragged along the bottom, must not stand in it. Every five survived rounds the level
 * rises, and with it the number of striking clouds.
 */
public class MainActivity extends Activity {

	/**
	 * Static, so it outlives one game: onCreate sets it back to true and gameOver clears it.
	 */
	public static boolean personStillLive = true;

	final int COLUMNS = 9;
	/**
	 * Strikes per round are min(level, MAX_STRIKES), drawn without repeats from COLUMNS clouds.
	 * This must not exceed COLUMNS, or startRound would call nextInt(0) and throw; with 9 columns
	 * and 8 strikes, at least one cloud stays calm in every round.
	 */
	final int MAX_STRIKES = 8;
	final int ROUNDS_PER_LEVEL = 5;
	// The bolt stays this long before the clouds calm down, and the next round waits ROUND_PAUSE.
	final int ROUND_END_TIME = 500;
	final int ROUND_PAUSE = 1000;

	/**
	 * Set in each onCreate and handed out through the static getters below; they are null until
	 * the first game has been created.
	 */
	private static Bitmap background = null;
	private static Bitmap lightning = null;
	private static Bitmap lightningRight = null;
	private static Bitmap fire = null;
	private static Bitmap cloudNormal = null;
	private static Bitmap cloudPepare = null;
	private static Bitmap cloudLight = null;

	/**
	 * Bound to the main looper, so every round runnable runs on the UI thread and may touch views
	 * directly.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	Random random = new Random();

	private AirView airView = null;
	private PersonView personView = null;
	private InfoView infoView = null;
	private ArrayList<CloudView> clouds = new ArrayList<CloudView>();
	private ArrayList<CloudView> strikeClouds = new ArrayList<CloudView>();
	private int screenWidth = 0;
	private int columnWidth = 0;
	private int level = 1;
	private int survivedRounds = 0;
	private boolean mIsStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		personStillLive = true;
		MultipleScreenUtils.getInstance(this);
		setContentView(R.layout.main_activity);

		screenWidth = MultipleScreenUtils.getWidthScreen();
		int screenHeight = MultipleScreenUtils.getHeightScreen();
		// Integer division: a 900 px screen gives 100 px columns and clouds 66 px high. A 1000 px
		// screen gives 111 px columns, so the nine clouds leave 1 px unused while isHit still
		// wraps at the full screen width.
		columnWidth = screenWidth / COLUMNS;
		int cloudHeight = columnWidth * 2 / 3;

		background = load(R.drawable.background, screenWidth * 2, screenHeight);
		// AirView draws a left bolt from the cloud's right edge less 3.5 column widths.
		lightning = load(R.drawable.lightning, columnWidth * 7 / 2, screenHeight);
		// A scale of -1 on x flips the left bolt, so lightningRight has the same size but faces
		// the other way.
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);
		lightningRight = Bitmap.createBitmap(lightning, 0, 0, lightning.getWidth(), lightning.getHeight(), matrix, true);
		fire = load(R.drawable.fire, columnWidth, columnWidth);
		cloudNormal = load(R.drawable.cloud_normal, columnWidth, cloudHeight);
		cloudPepare = load(R.drawable.cloud_prepare, columnWidth, cloudHeight);
		cloudLight = load(R.drawable.cloud_light, columnWidth, cloudHeight);

		// AirView and CloudView read their size from explicit px layout params when attached.
		airView = (AirView) findViewById(R.id.air_view);
		airView.getLayoutParams().width = screenWidth;
		airView.getLayoutParams().height = screenHeight;
		LinearLayout llClouds = (LinearLayout) findViewById(R.id.ll_clouds);
		// Clouds are added left to right, so an index in clouds is the cloud's column.
		for (int i = 0; i < COLUMNS; i++) {
			CloudView cloud = new CloudView(this);
			llClouds.addView(cloud, new LinearLayout.LayoutParams(columnWidth, cloudHeight));
			clouds.add(cloud);
		}

		personView = (PersonView) findViewById(R.id.person_view);
		personView.setAirView(airView);
		personView.iniBitmap(columnWidth);
		// iniBitmap puts the player's centre 4.5 columns in; the view starts there too.
		RelativeLayout.LayoutParams personParams = (RelativeLayout.LayoutParams) personView.getLayoutParams();
		// With 100 px columns the player's centre sits at 450 px, the middle of the fifth column.
		personParams.leftMargin = columnWidth * COLUMNS / 2 - personParams.width / 2;

		PetView petView = (PetView) findViewById(R.id.pet_view);
		petView.getLayoutParams().width = columnWidth;
		petView.getLayoutParams().height = cloudHeight;
		petView.iniBitmap();
		petView.setPerson(personView);

		infoView = (InfoView) findViewById(R.id.info_view);

		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FacebookShare(MainActivity.this);
			}
		});

		handler.postDelayed(startRound, ROUND_PAUSE);
	}

	/**
	 * Decodes the resource at its own size and scales it to exactly width by height with
	 * filtering; the aspect ratio is not kept.
	 */
	private Bitmap load(int resId, int width, int height) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId), width, height, true);
	}

	Runnable startRound = new Runnable() {
		@Override
		public void run() {
			// min(level, 8) different clouds darken, each with its own side and distance.
			ArrayList<CloudView> free = new ArrayList<CloudView>(clouds);
			// A new list rather than clear(), so the list passed to airView at the last strike is
			// left as it was.
			strikeClouds = new ArrayList<CloudView>();
			for (int i = 0; i < Math.min(level, MAX_STRIKES); i++) {
				CloudView cloud = free.remove(random.nextInt(free.size()));
				// The side is a coin toss and the distance is 1 to 3 columns; for example,
				// nextInt(3) = 0 puts the fire one column away.
				cloud.setBoltInfo(cloud.new BoltInfo(random.nextBoolean(), 1 + random.nextInt(3)));
				cloud.prepareLight(2);
				cloud.invalidate();
				strikeClouds.add(cloud);
			}
			// The strike waits for the clouds' darkening animation to finish.
			handler.postDelayed(strike, CloudView.CLOUD_PREPARE_ANIMATION);
		}
	};

	Runnable strike = new Runnable() {
		@Override
		public void run() {
			for (CloudView cloud : strikeClouds) {
				cloud.prepareLight(3);
				cloud.invalidate();
			}
			airView.turnLightOn(strikeClouds);
			// The hit test runs once, at the moment of the strike; moving into the fire during
			// ROUND_END_TIME is not checked. On a hit no endRound is posted, so no further round
			// starts.
			if (isHit()) {
				gameOver();
			} else {
				handler.postDelayed(endRound, ROUND_END_TIME);
			}
		}
	};

	Runnable endRound = new Runnable() {
		@Override
		public void run() {
			for (CloudView cloud : strikeClouds) {
				cloud.prepareLight(1);
				cloud.invalidate();
			}
			// Rounds are counted only here. For example, the fifth endRound raises level 1 to 2,
			// and the next startRound darkens two clouds.
			survivedRounds++;
			if (survivedRounds % ROUNDS_PER_LEVEL == 0) {
				levelUp();
			}
			handler.postDelayed(startRound, ROUND_PAUSE);
		}
	};

	Runnable hideInfo = new Runnable() {
		@Override
		public void run() {
			infoView.setVisibility(View.GONE);
		}
	};

	/**
	 * The fire lies where AirView draws it: position column widths to the bolt's side of the cloud,
	 * one fire wide, wrapped around the screen width.
	 */
	private boolean isHit() {
		// Only the centre x is tested, so the player's width plays no part.
		int x = personView.getCenterPosition()[0];
		for (CloudView cloud : strikeClouds) {
			CloudView.BoltInfo boltInfo = cloud.getBoltInfo();
			// A left bolt subtracts the distance: a cloud at left 0 with a left distance of 1 and
			// 100 px columns puts the fire at -100.
			int fireLeft = cloud.getRect().left + (boltInfo.isLeft ? -boltInfo.position : boltInfo.position) * columnWidth;
			// Java's % keeps the sign of x - fireLeft, so the width is added back before the
			// second %. With a 900 px screen, x = 850 and fireLeft = -100 give (950 % 900 + 900) %
			// 900 = 50. That is under the 100 px fire, so it is a hit: the fire has wrapped onto
			// the right edge.
			if (((x - fireLeft) % screenWidth + screenWidth) % screenWidth < fire.getWidth()) {
				return true;
			}
		}
		return false;
	}

	private void levelUp() {
		level++;
		personView.levelUp();
		// Saved after the increment, so the stored value is the level just reached.
		SharePreferenceUtils.saveLevel(this, level);
		infoView.showLevelUp(level);
		infoView.setVisibility(View.VISIBLE);
		handler.postDelayed(hideInfo, personView.LEVEL_UP_END_TIME);
	}

	/**
	 * No round follows. The screen is saved for FacebookShare, and the level can be posted.
	 */
	private void gameOver() {
		personStillLive = false;
		personView.setState(PersonView.State.DIE);
		airView.airDarker();
		saveScreen();
		HighScoreDialog dialog = new HighScoreDialog(this);
		dialog.setActivity(this);
		dialog.showPostDialog(level);
		findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
	}

	private void saveScreen() {
		View root = findViewById(R.id.rl_root);
		// Captures the root at its current laid-out size in full ARGB.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// Written to Thunder/thunder_last.png under external storage, replacing the previous
		// game's image. The result of mkdirs is not checked, so a folder that cannot be made
		// surfaces as an IOException from the stream, which is only logged.
		File folder = new File(Environment.getExternalStorageDirectory(), "Thunder");
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, "thunder_last.png"));
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each getter returns the field itself, so every caller shares the one bitmap loaded in
	 * onCreate.
	 */
	public static Bitmap getBackground() {
		return background;
	}

	public static Bitmap getLightning() {
		return lightning;
	}

	public static Bitmap getLightningRight() {
		return lightningRight;
	}

	public static Bitmap getFire() {
		return fire;
	}

	public static Bitmap getCloudNormal() {
		return cloudNormal;
	}

	public static Bitmap getCloudPepare() {
		return cloudPepare;
	}

	public static Bitmap getCloudLight() {
		return cloudLight;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsStart = false;
	}

	@Override
	public void onBackPressed() {
		// Later back presses are ignored until onResume re-arms the flag, so the menu opens only
		// once. super is not called; finish() closes this screen instead.
		if (!mIsStart) {
			mIsStart = true;
			Intent ite = new Intent(this, StartUpActivity.class);
			startActivity(ite);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every pending round runnable, so no strike or new round fires after the activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		Utils.unbindDrawables(findViewById(android.R.id.content).getRootView());
	}
}
