/*
 * Owns one engine MediaPlayer per opened source. openVideo releases any old player, installs
 * forwarding listeners and prepares asynchronously. Until onPrepared sets mPrepared, start, pause
 * and seekTo only record mWantPlay and mSeekWhenPrepared, which onPrepared then applies along with
 * the controller's layout and the optional auto-show. stopPlayback drops the player but keeps the
 * URI and position, so resume can reopen there. onMeasure sizes the surface from the prepared
 * video's dimensions.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

import io.vov.vitamio.MediaPlayer;

/**
 * 视频播放视图: drives the engine MediaPlayer for one source. Touches are left to the activity (the
 * view never consumes them). start/pause before the source is prepared are remembered and applied when
 * it is, as is a seek. The controller's videoLayout is applied when prepared. Layout 1 fits the video's aspect inside the view's space, 2 fills it.
 */
public class VideoView extends SurfaceView
{
	/** When true the controller shows by itself once playback is prepared. */
	public boolean mAuto;
	/** Buffer size in bytes as set by setBufferSize; 0 = not set. */
	public int mBufSize;

	private MediaPlayer mPlayer;
	private MediaController mController;
	private Uri mUri;
	private boolean mPrepared, mWantPlay;
	/**
	 * -1 means no pending seek; mStoppedAt keeps the position from the last stopPlayback.
	 */
	private long mSeekWhenPrepared = -1, mStoppedAt;
	/**
	 * Takes the controller's static layout at construction.
	 */
	private int mLayout = MediaController.videoLayout;
	private MediaPlayer.OnCompletionListener mOnCompletion;
	private MediaPlayer.OnInfoListener mOnInfo;
	private MediaPlayer.OnBufferingUpdateListener mOnBuffering;
	private MediaPlayer.OnPreparedListener mOnPrepared;
	private MediaPlayer.OnTimedTextListener mOnTimedText;
	private OnPausePlayListener mOnPausePlay;

	public VideoView(Context context)
	{
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setVideoPath(String path)
	{
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri)
	{
		mUri = uri;
		// A new source drops any seek meant for the previous one.
		mSeekWhenPrepared = -1;
		openVideo();
	}

	public Uri getVideoURI()
	{
		return mUri;
	}

	private void openVideo()
	{
		// Releasing first keeps a single player, and mPrepared stays false until the new one is
		// ready.
		release();
		if (mUri == null)
			return;
		mPlayer = new MediaPlayer(getContext());
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				mPrepared = true;
				// Only a positive pending seek is replayed, and the pending value is then cleared.
				if (mSeekWhenPrepared > 0)
					mp.seekTo(mSeekWhenPrepared);
				mSeekWhenPrepared = -1;
				if (mController != null)
					mController.onSize(MediaController.videoLayout);
				requestLayout();
				// A start() requested before preparing takes effect here, unless a later pause()
				// has cleared it.
				if (mWantPlay)
					mp.start();
				if (mAuto && mController != null)
					mController.show();
				if (mOnPrepared != null)
					mOnPrepared.onPrepared(mp);
			}
		});
		mPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener()
		{
			@Override
			public void onTimedText(String text)
			{
				if (mOnTimedText != null)
					mOnTimedText.onTimedText(text);
			}

			@Override
			public void onTimedTextUpdate(byte[] pixels, int width, int height)
			{
				if (mOnTimedText != null)
					mOnTimedText.onTimedTextUpdate(pixels, width, height);
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				mWantPlay = false;
				if (mController != null)
					mController.hide();
				if (mOnCompletion != null)
					mOnCompletion.onCompletion(mp);
			}
		});
		mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()
		{
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra)
			{
				// Without a listener, info events report false (not handled).
				return mOnInfo != null && mOnInfo.onInfo(mp, what, extra);
			}
		});
		mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
		{
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent)
			{
				if (mOnBuffering != null)
					mOnBuffering.onBufferingUpdate(mp, percent);
			}
		});
		// prepareAsync returns before the source is ready, which is why the other methods check
		// mPrepared.
		mPlayer.setDataSource(getContext(), mUri);
		mPlayer.prepareAsync();
	}

	private void release()
	{
		if (mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
		}
		// Reset even when there is no player, so every prepared check fails until the next
		// onPrepared.
		mPrepared = false;
	}

	/** Binds the controller to this view (its player) and lays it over this view in the parent. */
	public void setMediaController(VideoView player, MediaController controller)
	{
		mController = controller;
		controller.mPlayer = player;
		ViewParent parent = getParent();
		// The controller is added only once, at the index just after this view, so it draws above
		// the view and fills the parent.
		if (controller.getParent() == null && parent instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) parent;
			group.addView(controller, group.indexOfChild(this) + 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		controller.hide();
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { mOnCompletion = l; }
	public void setOnInfoListener(MediaPlayer.OnInfoListener l) { mOnInfo = l; }
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) { mOnBuffering = l; }
	public void setOnPausePlayListener(OnPausePlayListener l) { mOnPausePlay = l; }
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { mOnPrepared = l; }
	public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener l) { mOnTimedText = l; }

	public void setBufferSize(int bufSize)
	{
		mBufSize = bufSize;
	}

	public void start()
	{
		mWantPlay = true;
		if (mPrepared)
			mPlayer.start();
	}

	public void pause()
	{
		mWantPlay = false;
		if (mPrepared)
			mPlayer.pause();
	}

	/** The controller's pause button: toggles and tells the OnPausePlayListener (true = paused). */
	boolean togglePausePlay()
	{
		// A start requested before preparing counts as playing. For example, start() and then a
		// tap before onPrepared pauses, clearing mWantPlay, so nothing starts when the source is
		// prepared.
		boolean pause = isPlaying() || (!mPrepared && mWantPlay);
		if (pause)
			pause();
		else
			start();
		if (mOnPausePlay != null)
			mOnPausePlay.PausePlay(pause);
		return pause;
	}

	/** Reopens the source after stopPlayback, at the position it had; otherwise leaves the state as it is. */
	public void resume()
	{
		// With a player present nothing changes; with none, the stored URI is reopened.
		if (mPlayer == null && mUri != null)
		{
			openVideo();
			// A stop at position 0 leaves no pending seek.
			if (mStoppedAt > 0)
				mSeekWhenPrepared = mStoppedAt;
		}
	}

	public void stopPlayback()
	{
		if (mPlayer != null)
			mStoppedAt = getCurrentPosition();
		mWantPlay = false;
		release();
		if (mController != null)
			mController.hide();
	}

	public boolean isPlaying()
	{
		// mPrepared is checked first, so a released or unprepared player is never asked.
		return mPrepared && mPlayer.isPlaying();
	}

	public void seekTo(long ms)
	{
		if (mPrepared)
			mPlayer.seekTo(ms);
		else
			mSeekWhenPrepared = ms;
	}

	public long getCurrentPosition()
	{
		if (mPrepared)
			return mPlayer.getCurrentPosition();
		// Before preparing, the pending seek is reported, so the controller shows the target
		// position.
		return mSeekWhenPrepared > 0 ? mSeekWhenPrepared : 0;
	}

	/** Length in ms, -1 until the source is prepared. */
	public long getDuration()
	{
		return mPrepared ? mPlayer.getDuration() : -1;
	}

	/** 1 fit (keep the video's aspect), 2 full (fill the space). */
	public void setVideoLayout(int layout)
	{
		mLayout = layout;
		requestLayout();
	}

	public int getVideoLayout()
	{
		return mLayout;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = getDefaultSize(0, widthMeasureSpec);
		int h = getDefaultSize(0, heightMeasureSpec);
		int vw = mPrepared ? mPlayer.getVideoWidth() : 0;
		int vh = mPrepared ? mPlayer.getVideoHeight() : 0;
		// Layout 2, or an unknown video size, keeps the full space from the measure specs.
		if (mLayout != 2 && vw > 0 && vh > 0 && w > 0 && h > 0)
		{
			// The products are compared as long to avoid int overflow. For example, with a
			// 1080x1920 space and a 1920x1080 video, 1080*1080 is not more than 1920*1920, so h =
			// 1080*1080/1920 = 607, giving 1080x607.
			if ((long) w * vh > (long) h * vw)
				w = h * vw / vh;
			else
				h = w * vh / vw;
		}
		setMeasuredDimension(w, h);
	}
}
