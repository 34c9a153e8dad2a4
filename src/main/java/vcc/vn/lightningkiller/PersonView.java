/*
 * Draws a game character that walks sideways toward the last touched screen x and scrolls a linked
 * AirView background to match. Touches only set mWantedPos. A Handler loop in mUpdatePersonScreen
 * is started by the first ACTION_DOWN and repeats every 60 ms; it steps mCurrentPos toward that
 * target, flips direction and calls changeScreen to move this view's left margin and the
 * background. onDraw then picks a bitmap from state, direction and the edge flag mIsReachSide.
 * setAirView must come before iniBitmap, which needs the airView and a RelativeLayout parent and
 * builds every bitmap onDraw uses; levelUp shows the win frame for about one second on its own
 * thread.
 */
package vcc.vn.lightningkiller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import vcc.vn.lightningkiller.activities.MainActivity;
import vcc.vn.lightningkiller.utils.Utils;

public class PersonView extends ImageView implements View.OnTouchListener{
	final String TAG = "PersonView";
	
	
	/**
	 * Milliseconds slept per level-up animation tick, which gives roughly 59 frames per second.
	 */
	final int FPS = 17;
	private int level = 1;
	
	public static  enum State {
		LIVE, DIE, LAUGH, WIN
	}
	public static enum Direction  {
		LEFT, RIGHT
	}
	private State state = State.LIVE;
	private Direction direction = Direction.LEFT;
		
	
	/**
	 * Share of the layout width given to the character bitmaps, so a 100 px layout gives 85 px
	 * wide frames.
	 */
	private final float ZOOM_PERSON = 0.85f;
	
	private Bitmap personLiveLeft = null;
	private Bitmap personLiveRight = null;
	private Bitmap personDie = null;
	private Bitmap personWin = null;
		
	/**
	 * Six walking frames built by iniBitmap from game_character_2 to 7; the right list holds the
	 * same frames mirrored.
	 */
	private ArrayList<Bitmap> personLiveLeftList = new ArrayList<Bitmap>();
	private  ArrayList<Bitmap> personLiveRightList = new ArrayList<Bitmap>();
	
	/**
	 * Walking tick counter from 0 to 17; divided by 3 it picks one of the six frames, so each
	 * frame shows for three draws.
	 */
	private  int currentState = 1;
	/**
	 * Set by changeScreen when the position was clamped at either edge; it keeps the walking
	 * frames running there even after mCurrentPos has reached mWantedPos.
	 */
	private boolean mIsReachSide = false;

	public PersonView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		log("PersonView");

        // Makes sure onDraw is called, since all of this view's drawing happens there.
        this.setWillNotDraw(false);

		this.setOnTouchListener(this);		
	
	}

	
	/**
	 * @param imageLayoutWidth base width used to scale the person bitmaps
	 */
	public void iniBitmap(int imageLayoutWidth) {
		// Starts at 4.5 layout widths, for example 450 for a 100 px layout; this also means a
		// later ACTION_DOWN never takes the -1 start branch.
		mCurrentPos = imageLayoutWidth*9/2;
		mWantedPos = imageLayoutWidth*9/2;
        // Needs setAirView to have run already; the background is shifted left by the same amount.
        airView.setBackgroundX(-mCurrentPos);
        airView.setBackgroundY(0);
        airView.invalidate();
		personDie = BitmapFactory.decodeResource(getResources(),
				R.drawable.die);
		personWin = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_character_1);
		
		// height follows the character image's aspect ratio
		int height = Math.round(imageLayoutWidth * ZOOM_PERSON * 1.4728682f);
		// A width of 100 gives a height of round(85 × 1.4728682) = 125, applied both to this view
		// and to its RelativeLayout parent.
		getLayoutParams().height = height;
		((RelativeLayout) getParent()).getLayoutParams().height = height;
		getLayoutParams().width = Math.round(imageLayoutWidth * ZOOM_PERSON);
		
		personLiveLeft = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_character_1);
		personLiveLeft = Bitmap.createScaledBitmap(personLiveLeft, (int) (imageLayoutWidth * ZOOM_PERSON), height, true);
				
		personLiveLeftList.clear();
		personLiveRightList.clear();
		Matrix matrix = null;
		Bitmap bitmapTemp;
		// Frames 2 to 7 fill indices 0 to 5, which is the range that currentState / 3 reaches.
		for (int i = 2; i <= 7; i++) {
			bitmapTemp = BitmapFactory.decodeResource(getResources(), Utils.getResId("game_character_" + i, R.drawable.class));
			bitmapTemp = Bitmap.createScaledBitmap(bitmapTemp, (int) (imageLayoutWidth * ZOOM_PERSON), height, true);
			personLiveLeftList.add(bitmapTemp);
			matrix = new Matrix();
			matrix.preScale(-1, 1);
			// preScale(-1, 1) mirrors the frame horizontally to make the opposite-facing copy.
			bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight(), matrix, true);
			personLiveRightList.add(bitmapTemp);
		}
		
		matrix = new Matrix();
		matrix.preScale(-1, 1);		
		personLiveRight = Bitmap.createBitmap(personLiveLeft, 0, 0, personLiveLeft.getWidth(), personLiveLeft.getHeight(), matrix, true);
		personDie = Bitmap.createScaledBitmap(personDie, (int) (imageLayoutWidth * ZOOM_PERSON), height, true);
		// The win frame reuses the already scaled standing frame.
		personWin = Bitmap.createScaledBitmap(personLiveLeft, (int) (imageLayoutWidth * ZOOM_PERSON), height, true);
	}
	
	private void updateLevel(Canvas canvas) {	
	}
	/**
	 * Chooses the bitmap for the current state; DIE and WIN pin mWantedPos to mCurrentPos so that
	 * the update loop stops moving the character.
	 */
	private void updatePerson(Canvas canvas) {
		if (state == State.DIE) {
			mWantedPos = mCurrentPos;
			canvas.drawBitmap(personDie, 0, 0, null);
		}  else if (state == State.LIVE) {
			// Walks while a move is pending or the character is held at an edge; otherwise it
			// falls through to the standing frame.
			if (isEnabled() && (mCurrentPos != mWantedPos || mIsReachSide)) {
				// Same edge test as changeScreen: past the right limit it uses the left list and
				// below zero the mirrored list, whatever the direction.
				int leftMargin = mCurrentPos - getWidth()/2;
				if (leftMargin > (airView.getLayoutParams().width - getWidth())) {
					canvas.drawBitmap(personLiveLeftList.get(currentState / 3), 0, 0, null);
				} else if (leftMargin < 0) {
					canvas.drawBitmap(personLiveRightList.get(currentState / 3), 0, 0, null);
				}
				else {
					if (direction == Direction.LEFT) {
						canvas.drawBitmap(personLiveLeftList.get(currentState / 3), 0, 0, null);	
					} else {
						canvas.drawBitmap(personLiveRightList.get(currentState / 3), 0, 0, null);					
					}
				}
				currentState++;
				// Wraps after 18 draws so that currentState / 3 stays within the six frames.
				if (currentState >= 18) {
					currentState = 0;
				}
			} else {
				// Drops any pending target, so a move requested while the view is disabled is
				// discarded rather than resumed later.
				mWantedPos = mCurrentPos;
				if (direction == Direction.LEFT) {
						canvas.drawBitmap(personLiveLeft, 0, 0, null);
				} else {
						canvas.drawBitmap(personLiveRight, 0, 0, null);
				}
				currentState = 0;
			}
		} else if (state == State.WIN) {
			mWantedPos = mCurrentPos;
			canvas.drawBitmap(personWin, 0, 0, null);			
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isInEditMode()) {
			updatePerson(canvas);
			updateLevel(canvas);					
		}
	}

	
	/**
	 * Takes the full spec sizes whatever the measure mode, so the view fills the space its parent
	 * offers.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
	    final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
	    setMeasuredDimension(parentWidth, parentHeight);
	}

	
    int location[] = null;
    
    /**
     * @return centerX, centerY
     */
    public int[] getCenterPosition() {
    	// One array is reused, so each call overwrites the values that the previous call returned.
    	if (location == null) {
    		location = new int[2];
    	}
    	getLocationOnScreen(location);  
    	location[0] += getWidth()/2;
    	location[1] += getHeight()/2;
    	return location;
    }	
    
	public void setState(State state) {
		this.state = state;
		invalidate();
	}
	
	public void setDirection(final Direction direction)
	{
		this.direction = direction;
		invalidate();
	}
	

	
	Paint paintLevelUp = new Paint() {{
		setStyle(Paint.Style.STROKE);
		setStrokeCap(Cap.ROUND);
		setStrokeWidth(3);
		setAntiAlias(true);
	}};
	Thread levelUp = null;
	public final int LEVEL_UP_END_TIME = 1000;
	int levelUpStartTime = LEVEL_UP_END_TIME;
	
	
	/**
	 * Runs off the UI thread, so it redraws only through postInvalidate. levelUpStartTime counts
	 * elapsed ms in 17 ms steps: after 59 steps it reaches 1003 and the loop ends, giving about
	 * one second of WIN.
	 */
	Runnable levelUpAnimation = new Runnable() {
		
		@Override
		public void run() {
			levelUpStartTime = 0;
			state = State.WIN;
			postInvalidate();
			while (true) {
				if (levelUpStartTime < LEVEL_UP_END_TIME) {
					postInvalidate();
				}
				else {
					break;
				}


				try {
					Thread.sleep(FPS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				levelUpStartTime +=FPS;
			}	
			// A death during the animation stands.
			if (state == State.WIN) {
				state = State.LIVE;
			}
			postInvalidate();
			levelUpStartTime = LEVEL_UP_END_TIME;			
		}
	};
	
	public void levelUp() {
		level++;					
		// Each call starts a new animation thread.
		levelUp = new Thread(levelUpAnimation);
		levelUp.start();
	}


	AirView airView = null;
	public void setAirView(AirView airView) {
		this.airView = airView;		
	}
	public void setClickPerson(boolean clickPerson) {
		isClickPerson = clickPerson;
	}
	
	private boolean isClickPerson = false;
	private float previousValueX = 0;
	private boolean previousLeft = false;
	/**
	 * Only the raw horizontal screen coordinate is used. Returning true keeps the rest of the
	 * gesture coming to this listener.
	 */
	public boolean onTouch(View view, MotionEvent event) {
        // While the character is not alive, touches are swallowed and nothing moves.
        if (MainActivity.personStillLive == false) {
            return true;
    }
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			isClickPerson = true;
			// mCurrentPos is still -1 only if iniBitmap has not run yet.
			if (mCurrentPos == -1) {
				mCurrentPos = 0;
				mWantedPos = (int) event.getRawX();   
			} 	
			// Starts the update loop once; the flag stops repeated downs from posting a second
			// copy of the runnable.
			if (!mIsUpdating) {
				mIsUpdating = true;
				mHandler.postDelayed(mUpdatePersonScreen, 60);
			}
			mWantedPos = (int) event.getRawX();
			break;			
		case MotionEvent.ACTION_MOVE:
			// Move events are followed only once isClickPerson has been set by a down or by
			// setClickPerson; otherwise the event is not consumed.
			if (!isClickPerson) {
				return false;
			} else {
	            mWantedPos = (int) event.getRawX();
			}
	        break;
		case MotionEvent.ACTION_UP:
			previousValueX = event.getRawX();
			break;
		}
        return true;
	}




	/**
	 * Expects a masked action code; any code not listed gives an empty string.
	 */
	public String getTouchActionString(int toushAction) {
		String value ="";
		switch (toushAction) {
		case MotionEvent.ACTION_DOWN:
			value = "ACTION_DOWN";
			break;			
		case MotionEvent.ACTION_MOVE:
			value = "ACTION_MOVE";
			break;
		case MotionEvent.ACTION_UP:
			value = "ACTION_UP";
			break;
		case MotionEvent.ACTION_CANCEL:
			value = "ACTION_CANCEL";
			break;
		case MotionEvent.ACTION_OUTSIDE:
			value = "ACTION_OUTSIDE";
			break;
		}
		
		return value;
	}
	
	
	Handler mHandler = new Handler();
	private int mWantedPos = 0;
	/**
	 * -1 means there is no position yet; see the ACTION_DOWN branch.
	 */
	private int mCurrentPos = -1;
	private int mInterval = 1;
	public boolean mIsUpdating = false;
	private void log(String string) {
		Log.e(TAG, string);
	}  
	/**
	 * Runs on the Handler's thread every 60 ms while mIsUpdating is true; while the view is
	 * disabled it only reschedules itself.
	 */
	Runnable mUpdatePersonScreen = new Runnable() {
		@Override
		public void run() {
			if (mIsUpdating) {
				if (!isEnabled()) {
					mHandler.postDelayed(mUpdatePersonScreen, 60);
					return;
				}
				if (mCurrentPos != mWantedPos) {
 					// With an 85 px frame, a gap over 595 moves 85 per tick, over 255 moves 42,
 					// over 85 moves 21, and over 42 moves 10; any smaller gap is closed in one
 					// tick.
 					int space = Math.abs(mWantedPos - mCurrentPos);
					int width = personLiveLeftList.get(0).getWidth();
					// larger distance moves in larger steps
					if (space > (width * 7)) {
						mInterval = width;
					} else if (space > (width * 3)) {
						mInterval = width / 2;
					} else if (space > (width)) {
						mInterval = width / 4;
					} else if (space > (width / 2)) {
						mInterval = width / 8;
					} else {
						mInterval = space;
					}
					
					// Moving toward smaller x sets RIGHT, which selects the mirrored frames;
					// previousLeft makes setDirection fire only when the heading changes.
					if (mCurrentPos > mWantedPos) {
						mCurrentPos += mInterval * -1;
						if (previousLeft == false && MainActivity.personStillLive) {
							setDirection(Direction.RIGHT);
						}
						previousLeft = true;
					} else {
						mCurrentPos += mInterval;
						if (previousLeft == true && MainActivity.personStillLive) {
							setDirection(Direction.LEFT);
						}
						previousLeft = false;
					}
				} else {
					mInterval = 1;
				}
				// Called on every tick even when nothing moved, which keeps the edge flag and the
				// background in step.
				changeScreen(mCurrentPos, PersonView.this);
				mHandler.postDelayed(mUpdatePersonScreen, 60);
			}
			
		}


	};  

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ends the update loop when the screen goes; a later touch starts it again.
		mHandler.removeCallbacks(mUpdatePersonScreen);
		mIsUpdating = false;
	}

    /**
     * Clamps the left margin to the range from 0 to the airView width minus the view width. With
     * 1080 and 85, x = 1070 gives 1028, which is clamped to 995 and flagged as at the side. The
     * right edge turns airView's continued move off; the left edge turns it on.
     */
    private void changeScreen(int x, View view) {
    	RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams)  view.getLayoutParams());
    	int leftMargin =  x - view.getWidth()/2;
    	if (leftMargin > (airView.getLayoutParams().width - view.getWidth())) {
    		leftMargin = airView.getLayoutParams().width - view.getWidth();
    		mIsReachSide = true;
    		airView.setContinueMove(false);
    	} else if (leftMargin < 0) {
    		leftMargin = 0;
    		mIsReachSide = true;
    		airView.setContinueMove(true);
    	} else {
    		mIsReachSide = false;
    	}
        params.setMargins(leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        view.setLayoutParams(params);
        // The background moves opposite to the character.
        airView.setBackgroundX(-leftMargin);
        airView.setBackgroundY(0);
        airView.invalidate();
        previousValueX = x;
    }  


}
