/*
 * Plays a video whose source and behaviour come from the launching intent, using a Vitamio
 * VideoView driven by a MediaController. onCreate checks the native libraries, reads every option
 * in getIntentData, binds views in initContent, then setVideoURL picks the source by type, wires
 * this activity in as the player's listener and starts playback. Buffering callbacks pause, resume
 * and report progress through the rate views. Touch goes through a GestureDetector. A finger-down
 * snapshots volume, brightness and position, each scroll adjusts one of them from that snapshot,
 * and release schedules mDismissHandler to hide the gesture overlays.
 */
package com.jaltero.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.todaynet.R;
import com.jaltero.util.Util;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.utils.XDMediaConstants;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.OnPausePlayListener;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Registers itself on the video view for completion, info, buffering and pause/play events, so
 * those callbacks all run here.
 */
public class VitamioActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, OnPausePlayListener, LocationListener

{
	Context context;

	private String url;

	private String path;

	private String title;

	/**
	 * Taken from the BUFFERSIZE extra and handed to the video view only when positive.
	 */
	private int bufferSize;

	/**
	 * Chooses the source branch in setVideoURL; a negative extra is clamped to 0.
	 */
	private int type;

	/**
	 * Locks a gesture to one axis. 0 means not yet decided, 1 means horizontal seek and 2 means
	 * vertical volume or brightness. It is reset on finger-down and in endGesture.
	 */
	private int way;

	/**
	 * Holds the start offset from the intent for the first seek. Each finger-down then overwrites
	 * it with the current position, which becomes the base for onTimeSlide.
	 */
	private long position;

	/**
	 * Applied to the player in onPrepared. A missing extra gives 0, and only negatives fall back
	 * to the default.
	 */
	private long speed;

	private LinearLayout rateView;


	private TextView downloadRateView, loadRateView, mTimeCurrent, mTimeTotal;

	/**
	 * When positive, copied into the static MediaController.videoLayout that double-tap and
	 * configuration changes also use.
	 */
	private int modeScreen;

	private int modeDecode;

	private MediaPlayer mediaPlayer;

	private TextView mSubtitleView;

	private VideoView mVideoView;

	private Uri uri;

	private MediaController mMediaController;

	/**
	 * Working brightness for the current gesture. It is loaded from the controller on finger-down
	 * and written back in endGesture.
	 */
	private int brightness;

	private boolean isStart = false;

	/**
	 * True from the first scroll until endGesture; mDismissHandler leaves the overlays up while it
	 * is set.
	 */
	private boolean inGesture;

	private boolean traditionControllerAuto;

	private int traditionControllerDelay;

	/**
	 * Delay passed to sendEmptyMessageDelayed, so it is in milliseconds; a value of zero or less
	 * becomes the default.
	 */
	private int gestureControllerDelay;

	private String adPath;

	private String adLink;

	private int adControllerDelay;

	/**
	 * Shown in loadRateView until buffering updates replace it with a percentage.
	 */
	private String buffTips;

	private String liveEndTips;

	private String leftTips;

	private String centerTips;

	private String rightTips;

	private LinearLayout mVolumeBrightnessLayout;

	private GestureDetector mGestureDetector;

	private ImageView mOperationBg;

	private ProgressBar mOperationPercent;

	private TextView mOperationPercentText;

	private TextView mSizeLayout;

	MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_gesture_controller);
		context = this;
		// When the check returns false, setup stops here, so mVideoView and the controller stay
		// null; the lifecycle methods below guard against that.
		if (!LibsChecker.checkVitamioLibs(this))
		{
			return;
		}
		else
		{
			// initContent must come before setVideoURL, because setVideoURL uses mVideoView and
			// the rate views it assigns.
			getIntentData();
			initContent();
			setVideoURL(url);
		}
	}

	public void setVideoURL(String url)
	{
		// Every branch with a missing address shows a toast, finishes and returns before any
		// listener or controller is attached.
		switch (type)
		{
		case XDMediaConstants.TYPE_ONLINE_ONDEMAND:
			if (url == null || url.equals(""))
			{
				Toast.makeText(getApplicationContext(), "播放地址为空", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			else
			{
				Log.e("test", " setVideoURL1 url==" + url);
				uri = Uri.parse(url);
				mVideoView.setVideoURI(uri);
			}
			break;
		case XDMediaConstants.TYPE_ONLINE_LIVE:
			if (url == null || url.equals(""))
			{
				Toast.makeText(getApplicationContext(), "播放地址为空", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			else
			{
				Log.e("test", " setVideoURL1 url==" + url);
				uri = Uri.parse(url);
				mVideoView.setVideoURI(uri);
			}
			break;
		case XDMediaConstants.TYPE_LOCAL:
			if (path == null || path.equals(""))
			{
				Toast.makeText(getApplicationContext(), "播放地址为空", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			else
			{
				mVideoView.setVideoPath(path);
			}
			break;
		case XDMediaConstants.TYPE_DOWNLOAD_ONDEMAND:
			if (url == null || url.equals("") || path == null || path.equals(""))
			{
				Toast.makeText(getApplicationContext(), "播放或储存地址为空", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			else
			{
				// Builds a cache URI of the form cache:/sdcard/PATH:URL. For example, path a.mp4
				// and url U give cache:/sdcard/a.mp4:U, so the stream plays while being stored
				// under that path.
				uri = Uri.parse("cache:/sdcard/" + path + ":" + url);
				mVideoView.setVideoURI(uri);
				Toast.makeText(this, "已为您缓存至" + Environment.getExternalStorageDirectory() + "/" + path, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			Toast.makeText(getApplicationContext(), "播放类型错误", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// A new controller is made on each call and bound to the video view before the type and
		// auto flag are copied into it.
		mMediaController = new MediaController(this);
		mVideoView.setMediaController(mVideoView, mMediaController);
		mVideoView.requestFocus();

		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);

		mMediaController.mType = type;
		mVideoView.mAuto = traditionControllerAuto;

		// A MODE_DECODE of 1 selects the two-argument constructor; every other value uses the
		// default player. The one made by an earlier call is released first.
		if (mediaPlayer != null)
			mediaPlayer.release();
		switch (modeDecode)
		{
		case XDMediaConstants.MODE_DECODE_SOFT:
			mediaPlayer = new MediaPlayer(this);
			break;
		case XDMediaConstants.MODE_DECODE_HARD:
			mediaPlayer = new MediaPlayer(this, true);
			break;
		default:
			mediaPlayer = new MediaPlayer(this);
			break;
		}

		// Speed and subtitles go to the player the video view plays with.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				mp.setPlaybackSpeed(speed);
			}
		});

		mVideoView.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener()
		{
			@Override
			public void onTimedText(String text)
			{
				mSubtitleView.setText(text);
			}

			@Override
			public void onTimedTextUpdate(byte[] pixels, int width, int height)
			{

			}
		});

		if (title != null && !title.equals(""))
			mMediaController.setFileName(title);

		// The seek is issued before startPlayer, so playback begins at the requested offset.
		if (position > 0)
		{
			mMediaController.setFileName(title);
			mVideoView.seekTo(position);
		}
		
		

		if (modeScreen > 0)
		{
			MediaController.videoLayout = modeScreen;

		}
		// traditionControllerDelay is always positive after getIntentData, so this override always
		// applies.
		if (traditionControllerDelay > 0)
		{
			mMediaController.sDefaultTimeout = traditionControllerDelay;
		}

		// Zero or negative leaves the video view's own buffer size in place.
		if (bufferSize > 0)
		{
			mVideoView.setBufferSize(bufferSize);
		}

		loadRateView.setText(buffTips);

		mVideoView.setOnPausePlayListener(this);

		// Starts playback and sets the controller's button to the pause icon.
		startPlayer();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The null check covers the case where the library check failed and initContent never ran.
		if (mVideoView != null)
		{
			mVideoView.pause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mVideoView != null)
		{
			mVideoView.resume();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mVideoView != null)
		{
			mVideoView.stopPlayback();
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Reapplies the current layout mode so the video is resized for the new screen dimensions.
		if (mMediaController != null)
		{
			mMediaController.onSize(MediaController.videoLayout);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCompletion(MediaPlayer player)
	{
		// Any completion closes the activity; only live streams also show liveEndTips first.
		if (type == XDMediaConstants.TYPE_ONLINE_LIVE)
			Toast.makeText(getApplicationContext(), liveEndTips, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		switch (what)
		{
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Buffering pauses playback only when the player is playing, the buffer size is
			// nonzero and the user is not operating the controller. The rate view is shown in each
			// of those cases.
			if (isPlaying() && mVideoView.mBufSize != 0)
			{
				if (!mMediaController.mOperate)
					stopPlayer();
				rateView.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Resumes when playback is stopped or no buffer size is set, unless the user is
			// operating the controller.
			if (!isPlaying() || mVideoView.mBufSize == 0)
			{
				if (!mMediaController.mOperate)
					startPlayer();
				rateView.setVisibility(View.GONE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// The event's extra value is shown as the download rate in kb/s.
			downloadRateView.setText("(" + extra + "kb/s)");
			break;
		default:
			break;
		}
		// Returning true marks every info event as handled.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		// For buffers up to 51200, playback resumes once percent reaches mBufSize*99/51200. For
		// example, a buffer of 25600 gives a threshold of 49: a percent of 40 is only displayed,
		// while 49 or more starts the player and hides the rate view. Larger buffers only display
		// the percent and rely on onInfo's buffering-end event.
		if (mVideoView.mBufSize <= 51200)
		{
			if (mVideoView.mBufSize * 99 / 51200 > percent)
				loadRateView.setText("缓冲" + percent + "%");
			else
			{
				if (!mMediaController.mOperate)
					startPlayer();
				rateView.setVisibility(View.GONE);
			}
		}
		else
		{
			loadRateView.setText("缓冲" + percent + "%");
		}

	}

	@Override
	public void PausePlay(boolean isPause)
	{
		// Hides the buffering view while paused and shows it again on play.
		if (isPause)
		{
			rateView.setVisibility(View.GONE);

		}
		else
		{
			rateView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		// Taps and double-taps consumed by the detector return early. Down and up events fall
		// through to the snapshot and release handling below.
		if (mGestureDetector.onTouchEvent(event))
			return true;

		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_DOWN:
			// onScroll measures from this down point, not incrementally, so its offsets are added
			// to these fixed bases rather than accumulating.
			way = 0;
			brightness = mMediaController.brightness;
			mMediaController.volume = mMediaController.mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
			position = mMediaController.mPlayer.getCurrentPosition();
			break;

		case MotionEvent.ACTION_UP:
			endGesture();
			break;
		}

		return super.onTouchEvent(event);
	}

	private void getIntentData()
	{
		// Each extra is read in its own try block, so one failed read leaves the remaining fields
		// to be read normally.
		Intent intent = getIntent();
		try
		{
			type = intent.getIntExtra("TYPE", XDMediaConstants.TYPE_ONLINE_ONDEMAND);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (type < 0)
			type = 0;
		try
		{
			if (intent.getStringExtra("URL") != null)
				url = intent.getStringExtra("URL");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (intent.getStringExtra("PATH") != null)
				path = intent.getStringExtra("PATH");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (intent.getStringExtra("TITLE") != null)
				title = intent.getStringExtra("TITLE");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			position = intent.getLongExtra("POSITION", XDMediaConstants.POSITION_DEFAULT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (position < 0)
			position = XDMediaConstants.POSITION_DEFAULT;
		try
		{
			speed = intent.getLongExtra("SPEED", 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (speed < 0)
			speed = XDMediaConstants.SPEED_DEFAULT;

		try
		{
			modeScreen = intent.getIntExtra("MODE_SCREEN", 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (modeScreen < 0)
			modeScreen = 0;
		try
		{
			modeDecode = intent.getIntExtra("MODE_DECODE", 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (modeDecode < 0)
			modeDecode = 0;
		try
		{
			traditionControllerAuto = intent.getBooleanExtra("TRADITION_CONTROLLER_AUTO", false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			traditionControllerDelay = intent.getIntExtra("TRADITION_CONTROLLER_DEALY", XDMediaConstants.TRADITION_CONTROLLER_DEALY_DEFAULT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (traditionControllerDelay <= 0)
			traditionControllerDelay = XDMediaConstants.TRADITION_CONTROLLER_DEALY_DEFAULT;
		try
		{
			gestureControllerDelay = intent.getIntExtra("GESTURE_CONTROLLER_DEALY", XDMediaConstants.GESTURE_CONTROLLER_DEALY_DEFAULT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (gestureControllerDelay <= 0)
			gestureControllerDelay = XDMediaConstants.GESTURE_CONTROLLER_DEALY_DEFAULT;
		try
		{
			if (intent.getStringExtra("AD_PATH") != null)
				adPath = intent.getStringExtra("AD_PATH");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (intent.getStringExtra("AD_LINK") != null)
				adLink = intent.getStringExtra("AD_LINK");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			adControllerDelay = intent.getIntExtra("AD_CONTROLLER_DEALY", XDMediaConstants.AD_CONTROLLER_DEALY_DEFAULT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (adControllerDelay <= 0)
			adControllerDelay = XDMediaConstants.AD_CONTROLLER_DEALY_DEFAULT;
		try
		{
			// Only buffTips and liveEndTips get built-in text when their extra is absent; the
			// other strings stay null.
			if (intent.getStringExtra("BUFF_TIPS") != null)
				buffTips = intent.getStringExtra("BUFF_TIPS");
			else
				buffTips = "正在努力加载资源,请稍后...";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (intent.getStringExtra("LIVE_END_TIPS") != null)
				liveEndTips = intent.getStringExtra("LIVE_END_TIPS");
			else
				liveEndTips = "本次直播已经结束,感谢您的观看";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (intent.getStringExtra("LEFT_TIPS") != null)
				leftTips = intent.getStringExtra("LEFT_TIPS");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (intent.getStringExtra("CENTER_TIPS") != null)
				centerTips = intent.getStringExtra("CENTER_TIPS");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (intent.getStringExtra("RIGHT_TIPS") != null)
				rightTips = intent.getStringExtra("RIGHT_TIPS");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (bufferSize < 0)
			bufferSize = XDMediaConstants.BUFFER_SIZE_DEFAULT;

		try
		{

			bufferSize = intent.getIntExtra("BUFFERSIZE", XDMediaConstants.BUFFER_SIZE_DEFAULT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	private void initContent()
	{

		// These views come from the media_gesture_controller layout set in onCreate, and each must
		// exist in that layout.
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		rateView = (LinearLayout) findViewById(R.id.Rate_view);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		mVolumeBrightnessLayout = (LinearLayout) findViewById(R.id.operation_volume_brightness);
		mSizeLayout = (TextView) findViewById(R.id.operation_size);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		mOperationPercent = (ProgressBar) findViewById(R.id.operation_percent);
		mOperationPercentText = (TextView) findViewById(R.id.operation_percent_text);
		mTimeCurrent = (TextView) findViewById(R.id.time_current);
		mTimeTotal = (TextView) findViewById(R.id.time_total);
		mGestureDetector = new GestureDetector(this, new MyGestureListener());

	}

	/**
	 * Turns detector events into controller display, layout switching and slide gestures.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			// mAlive keeps a tap from re-showing a controller that is already marked visible.
			if (!mMediaController.mAlive)
			{
				mMediaController.mAlive = true;
				mMediaController.show();
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			mSizeLayout.setVisibility(View.VISIBLE);
			// Advances the shared layout mode. onSize returns the mode it applied, and only modes
			// 1 and 2 get a label, which mDismissHandler hides later.
			MediaController.videoLayout++;
			int size = mMediaController.onSize(MediaController.videoLayout);
			switch (size)
			{
			case 1:
				mSizeLayout.setText("自适应");
				break;
			case 2:
				mSizeLayout.setText("全屏幕");
				break;
			default:
				mSizeLayout.setText("");
				break;
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			inGesture = true;
			float mOldX = e1.getX();
			float mOldY = e1.getY();

			int x = (int) (e2.getRawX());
			int y = (int) (e2.getRawY());
			Display disp = getWindowManager().getDefaultDisplay();
			int windowWidth = disp.getWidth();
			int windowHeight = disp.getHeight();

			// The axis is fixed on the first scroll of a gesture. A larger horizontal than
			// vertical displacement picks seek, and a tie picks vertical.
			if (way == 0)
				if (Math.abs(x - mOldX) > Math.abs(mOldY - y))
				{
					way = 1;
				}
				else
				{
					way = 2;
				}

			switch (way)
			{
			case 1:
				// 时间
				// 直播(type 1)不能拖动进度
				if (type != XDMediaConstants.TYPE_ONLINE_LIVE)
					onTimeSlide((x - mOldX) / windowWidth);
				break;
			case 2:
				// 判断左右控制音量或亮度
				if (mOldX > windowWidth / 2)
					onVolumeSlide((mOldY - y) / windowHeight);
				else
					onBrightnessSlide((mOldY - y) / windowHeight);
				break;
			default:
				break;
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/**
	 * Ends a gesture. It refreshes the controller's saved volume, commits the working brightness
	 * so the next gesture starts from it, and restarts the dismiss timer, so overlays hide
	 * gestureControllerDelay after the last release.
	 */
	private void endGesture()
	{
		inGesture = false;
		way = 0;
		mMediaController.volume = mMediaController.mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
		mMediaController.brightness = brightness;
		mDismissHandler.removeMessages(0);
		mDismissHandler.sendEmptyMessageDelayed(0, gestureControllerDelay);
	}
	private void sysnNetWorkTime()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					URL getTimeUrl = new URL("http://www.bjtime.cn");
					URLConnection uc = getTimeUrl.openConnection();
					uc.connect();
					long time = uc.getDate() / 1000;
					String sign = Util.getSharePreParam(context, "video_url_check_key", "VIDEO_URL_CHECK_KEY");
					String path = Util.getSharePreParam(context, "video_url_check_stream", "livestream");
					
					Util.getMessageDigest(time + sign + path);
					handler.sendEmptyMessage(0);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	public class MyHandler extends Handler
	{
		
		MyHandler()
		{
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			setVideoURL(url);
		}
	}

	/**
	 * Adds the fraction of the maximum to the volume snapshot and clamps it to 0..max. For
	 * example, with max 15, volume 5 and percent 0.25, (int)3.75 gives 3, so v is 8 and the text
	 * shows 53%.
	 */
	private void onVolumeSlide(float percent)
	{
		mOperationBg.setImageResource(R.drawable.video_volumn_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		int v = (int) (percent * mMediaController.maxVolume) + mMediaController.volume;
		if (v > mMediaController.maxVolume)
			v = mMediaController.maxVolume;
		else if (v < 0)
			v = 0;
		mMediaController.mVolume.setProgress(v);
		mOperationPercent.setMax(mMediaController.maxVolume);
		mOperationPercent.setProgress(v);
		mOperationPercentText.setText(v * 100 / mMediaController.maxVolume + "%");
	}

	/**
	 * Same scheme as volume, but the floor is 40, not 0. For example, with max 255, brightness 100
	 * and percent -0.5, -127 gives -27, which is raised to 40 and shown as 15%.
	 */
	private void onBrightnessSlide(float percent)
	{
		mOperationBg.setImageResource(R.drawable.video_brightness_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		int p = (int) (percent * mMediaController.maxBrightness) + mMediaController.brightness;
		if (p > mMediaController.maxBrightness)
			p = mMediaController.maxBrightness;
		else if (p < 40)
			p = 40;
		brightness = p;
		mMediaController.mBrightness.setProgress(p);
		mOperationPercent.setMax(mMediaController.maxBrightness);
		mOperationPercent.setProgress(p);
		mOperationPercentText.setText(p * 100 / mMediaController.maxBrightness + "%");

	}

	/**
	 * Offsets the finger-down position by the fraction of the duration and seeks on every scroll.
	 * For example, duration 600000, position 60000 and percent 0.1 seek to 120000, clamped to
	 * 0..duration.
	 */
	private void onTimeSlide(float percent)
	{
		mTimeCurrent.setVisibility(View.VISIBLE);
		mTimeTotal.setVisibility(View.VISIBLE);

		long nPosition = (long) (position + mMediaController.mPlayer.getDuration() * percent);
		if (nPosition > mMediaController.mPlayer.getDuration())
			nPosition = mMediaController.mPlayer.getDuration();
		else if (nPosition < 0)
			nPosition = 0;
		mMediaController.mPlayer.seekTo(nPosition);

		mTimeCurrent.setText(StringUtils.generateTime(nPosition));
		mTimeTotal.setText(StringUtils.generateTime(mMediaController.mPlayer.getDuration()));
	}

	/**
	 * Hides the gesture overlays only when no new gesture has begun. Otherwise they stay until the
	 * next endGesture schedules this handler again.
	 */
	private Handler mDismissHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (!inGesture)
			{
				mVolumeBrightnessLayout.setVisibility(View.GONE);
				mSizeLayout.setVisibility(View.GONE);
				mTimeCurrent.setVisibility(View.GONE);
				mTimeTotal.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Pauses and shows the play icon; the icon change is skipped when the controller has no pause
	 * button.
	 */
	private void stopPlayer()
	{
		if (mVideoView != null)
		{
			mVideoView.pause();
			if (mMediaController.mPauseButton != null)
				mMediaController.mPauseButton.setImageResource(R.drawable.mediacontroller_play_button);
		}
	}

	/**
	 * Counterpart of stopPlayer that starts playback and shows the pause icon.
	 */
	private void startPlayer()
	{
		if (mVideoView != null)
		{
			mVideoView.start();
			if (mMediaController.mPauseButton != null)
				mMediaController.mPauseButton.setImageResource(R.drawable.mediacontroller_pause_button);
		}
	}

	private boolean isPlaying()
	{
		// Reports false when the video view was never bound.
		return mVideoView != null && mVideoView.isPlaying();
	}

	@Override
	public void onLocationChanged(Location location)
	{
		long value = location.getTime();
		Log.e("test", "time" + value);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		
	}
}
