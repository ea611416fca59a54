/*
 * Wires the bar's widgets in the constructor. The pause button toggles the bound VideoView, and
 * the position bar seeks in thousandths of the duration. The volume and brightness bars write
 * straight to the music stream and to the Activity window. show() starts a one-second tick that
 * refreshes position and time and arms the hide timeout; hide() cancels both.
 * VideoView.setMediaController sets mPlayer.
 */
package io.vov.vitamio.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltero.todaynet.R;

import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.utils.XDMediaConstants;

/**
 * 播放控制器: a bar laid over the VideoView (layout mediacontroller) with the pause button, the title,
 * the position, and position / volume / brightness seek bars. Hidden until show(); show() keeps it
 * up for sDefaultTimeout ms (0 or less: until hidden). Volume is the music stream's (0..maxVolume);
 * brightness is the window's, 0..255. For a live stream (mType 1) the position bar does not seek.
 */
public class MediaController extends FrameLayout
{
	/** Video layout: 1 fit, 2 full screen. */
	public static int videoLayout = 1;

	/**
	 * Compared with XDMediaConstants.TYPE_ONLINE_LIVE; that value disables the position bar and
	 * blocks seeking.
	 */
	public int mType;
	/** True while the user drags one of the controller's bars. */
	public boolean mOperate;
	/** True while the controller is shown. */
	public boolean mAlive;
	public int brightness, maxBrightness = 255, volume, maxVolume;
	public AudioManager mAM;
	public VideoView mPlayer;
	public SeekBar mVolume, mBrightness;
	public ImageButton mPauseButton;
	public int sDefaultTimeout = 3000;

	/**
	 * The position bar runs from 0 to 1000, so it maps to thousandths of the duration whatever the
	 * length.
	 */
	private static final int PROGRESS_MAX = 1000;
	private final SeekBar mProgress;
	private final TextView mFileName, mTime;
	/**
	 * Created on the constructing thread, so the hide and tick runnables run on that thread's
	 * looper.
	 */
	private final Handler mHandler = new Handler();

	private final Runnable mHide = new Runnable()
	{
		@Override
		public void run()
		{
			hide();
		}
	};

	private final Runnable mTick = new Runnable()
	{
		@Override
		public void run()
		{
			updateProgress();
			// Reposts only while shown, and hide() also removes it, so the chain stops within one
			// tick.
			if (mAlive)
				mHandler.postDelayed(this, 1000);
		}
	};

	public MediaController(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.mediacontroller, this);
		mPauseButton = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
		mFileName = (TextView) findViewById(R.id.mediacontroller_file_name);
		mTime = (TextView) findViewById(R.id.mediacontroller_time);
		mProgress = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		mVolume = (SeekBar) findViewById(R.id.mediacontroller_volume);
		mBrightness = (SeekBar) findViewById(R.id.mediacontroller_brightness);

		mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
		brightness = readBrightness();

		mProgress.setMax(PROGRESS_MAX);
		mVolume.setMax(maxVolume);
		mVolume.setProgress(volume);
		mBrightness.setMax(maxBrightness);
		mBrightness.setProgress(brightness);

		mPauseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mPlayer == null)
					return;
				boolean paused = mPlayer.togglePausePlay();
				show();
				// Set after show(), because updatePausePlay there asks isPlaying. That is false
				// before the source is prepared, even when a start is pending, so the toggle's own
				// result is the state to show.
				mPauseButton.setImageResource(paused ? R.drawable.mediacontroller_play_button : R.drawable.mediacontroller_pause_button);
			}
		});
		mProgress.setOnSeekBarChangeListener(new Bar()
		{
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
			{
				if (!fromUser || mType == XDMediaConstants.TYPE_ONLINE_LIVE || mPlayer == null || mPlayer.getDuration() <= 0)
					return;
				// For example, a duration of 120000 ms and progress 250 seek to 120000 * 250 /
				// 1000 = 30000 ms.
				mPlayer.seekTo(mPlayer.getDuration() * progress / PROGRESS_MAX);
				updateTime();
			}
		});
		// Set programmatically (the activity's gestures) or by the user, the bars apply at once; only a
		// user's drag changes the volume / brightness fields, which the gestures use as their start.
		mVolume.setOnSeekBarChangeListener(new Bar()
		{
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
			{
				mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				if (fromUser)
					volume = progress;
			}
		});
		mBrightness.setOnSeekBarChangeListener(new Bar()
		{
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
			{
				applyBrightness(progress);
				if (fromUser)
					brightness = progress;
			}
		});
		setVisibility(View.GONE);
	}

	/** Common tracking: the bar being dragged keeps the controller up and marks mOperate. */
	private abstract class Bar implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onStartTrackingTouch(SeekBar bar)
		{
			mOperate = true;
			// Cancelling the pending hide keeps the bar up for the whole drag; onStopTrackingTouch
			// then calls show() to start a fresh timeout.
			mHandler.removeCallbacks(mHide);
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar)
		{
			mOperate = false;
			show();
		}
	}

	private Window window()
	{
		// Only an Activity context has a window. Otherwise brightness is read from the system
		// setting and changes are skipped.
		return getContext() instanceof Activity ? ((Activity) getContext()).getWindow() : null;
	}

	/** The window's brightness override, else the system setting (both as 0..255). */
	private int readBrightness()
	{
		Window w = window();
		// A negative screenBrightness means the window has no override; for example, 0.5 gives
		// (int) 127.5 = 127.
		if (w != null && w.getAttributes().screenBrightness >= 0)
			return (int) (w.getAttributes().screenBrightness * maxBrightness);
		// A missing system setting defaults to 127, and values above 255 are capped.
		return Math.min(maxBrightness, Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, maxBrightness / 2));
	}

	private void applyBrightness(int value)
	{
		Window w = window();
		if (w == null)
			return;
		WindowManager.LayoutParams lp = w.getAttributes();
		// For example, 127 becomes about 0.498, and 0 is stored as 0, the darkest override.
		lp.screenBrightness = value / (float) maxBrightness;
		w.setAttributes(lp);
	}

	public void setFileName(String name)
	{
		mFileName.setText(name);
	}

	public CharSequence getFileName()
	{
		return mFileName.getText();
	}

	/** Applies a video layout and returns the one applied: 2 full, anything else fit (1). */
	public int onSize(int layout)
	{
		// For example, onSize(0) and onSize(3) both apply and return 1. The static field is shared
		// by every controller, and VideoView reads it at construction and when prepared.
		int applied = layout == 2 ? 2 : 1;
		videoLayout = applied;
		if (mPlayer != null)
			mPlayer.setVideoLayout(applied);
		return applied;
	}

	public void show()
	{
		show(sDefaultTimeout);
	}

	public void show(int timeout)
	{
		mAlive = true;
		setVisibility(View.VISIBLE);
		// Rechecked on every show, so a changed mType takes effect the next time the bar appears.
		mProgress.setEnabled(mType != XDMediaConstants.TYPE_ONLINE_LIVE);
		updatePausePlay();
		mHandler.removeCallbacks(mTick);
		// Removing first and then running now prevents a second tick chain and refreshes the
		// position at once.
		mTick.run();
		// The old timeout is always cleared, so each show restarts the countdown.
		mHandler.removeCallbacks(mHide);
		if (timeout > 0)
			mHandler.postDelayed(mHide, timeout);
	}

	public void hide()
	{
		mAlive = false;
		setVisibility(View.GONE);
		mHandler.removeCallbacks(mHide);
		mHandler.removeCallbacks(mTick);
	}

	public boolean isShowing()
	{
		return mAlive;
	}

	private void updatePausePlay()
	{
		boolean playing = mPlayer != null && mPlayer.isPlaying();
		mPauseButton.setImageResource(playing ? R.drawable.mediacontroller_pause_button : R.drawable.mediacontroller_play_button);
	}

	private void updateProgress()
	{
		if (mPlayer == null)
			return;
		long duration = mPlayer.getDuration();
		// While the user drags (mOperate), the bar is not moved under the finger. For example,
		// position 30000 of 120000 gives 250.
		if (duration > 0 && !mOperate)
			mProgress.setProgress((int) (mPlayer.getCurrentPosition() * PROGRESS_MAX / duration));
		updateTime();
	}

	private void updateTime()
	{
		long duration = mPlayer.getDuration();
		// An unknown duration (-1 before prepare) shows --:-- after the current position.
		mTime.setText(StringUtils.generateTime(mPlayer.getCurrentPosition()) + "/" + (duration > 0 ? StringUtils.generateTime(duration) : "--:--"));
	}
}
