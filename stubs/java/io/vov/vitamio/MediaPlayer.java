/*
 * Stand-in for Vitamio's player engine (io.vov.vitamio.MediaPlayer): a plain renderer stand-in that
 * decodes and draws nothing. It keeps a play clock: the position advances with SystemClock.uptimeMillis
 * (times the playback speed) while playing, from the offset of the last seek/pause.
 * Duration: the source's "duration" query parameter in milliseconds (e.g. http://h/v.mp4?duration=90000,
 * also inside a "cache:...:<url>" source); without one, every source is a fixed 60 s stand-in clip.
 * All reports arrive on the main thread: prepareAsync() reports one buffering round (BUFFERING_START,
 * DOWNLOAD_RATE_CHANGED with 0 kb/s since nothing is fetched, BUFFERING_END) and then onPrepared; each
 * start() that begins playback reports onBufferingUpdate(100) (the stand-in's buffer is always full);
 * reaching the duration while playing reports onCompletion.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaPlayer
{
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;
	/** Length of the stand-in clip when the source names no duration. */
	public static final long DEFAULT_DURATION = 60000;

	public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }
	public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); }
	public interface OnBufferingUpdateListener { void onBufferingUpdate(MediaPlayer mp, int percent); }
	public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }
	public interface OnTimedTextListener
	{
		void onTimedText(String text);
		void onTimedTextUpdate(byte[] pixels, int width, int height);
	}

	private static final Pattern DURATION = Pattern.compile("[?&]duration=(\\d+)");

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final boolean hardware;
	private OnCompletionListener onCompletion;
	private OnInfoListener onInfo;
	private OnBufferingUpdateListener onBuffering;
	private OnPreparedListener onPrepared;
	private OnTimedTextListener onTimedText;
	private String source;
	private long duration = DEFAULT_DURATION;
	private long offset, startedAt;
	private float speed = 1f;
	private boolean prepared, playing, released;

	private final Runnable completion = new Runnable()
	{
		@Override
		public void run()
		{
			offset = duration;
			playing = false;
			if (onCompletion != null)
				onCompletion.onCompletion(MediaPlayer.this);
		}
	};

	public MediaPlayer(Context context)
	{
		this(context, false);
	}

	public MediaPlayer(Context context, boolean hardware)
	{
		this.hardware = hardware;
	}

	public boolean isHardware()
	{
		return hardware;
	}

	public void setDataSource(String path)
	{
		source = path;
		Matcher m = DURATION.matcher(path == null ? "" : path);
		duration = m.find() ? Long.parseLong(m.group(1)) : DEFAULT_DURATION;
		offset = 0;
		prepared = playing = false;
	}

	public void setDataSource(Context context, Uri uri)
	{
		setDataSource(uri.toString());
	}

	public String getDataSource()
	{
		return source;
	}

	public void prepareAsync()
	{
		if (source == null)
			throw new IllegalStateException("no data source");
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (released)
					return;
				info(MEDIA_INFO_BUFFERING_START, 0);
				info(MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 0);
				info(MEDIA_INFO_BUFFERING_END, 0);
				if (released)
					return;
				prepared = true;
				if (onPrepared != null)
					onPrepared.onPrepared(MediaPlayer.this);
			}
		});
	}

	private void info(int what, int extra)
	{
		if (onInfo != null && !released)
			onInfo.onInfo(this, what, extra);
	}

	public void start()
	{
		if (!prepared || playing || released)
			return;
		if (offset >= duration)
			offset = 0;
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		schedule();
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (playing && onBuffering != null)
					onBuffering.onBufferingUpdate(MediaPlayer.this, 100);
			}
		});
	}

	public void pause()
	{
		if (!playing)
			return;
		offset = getCurrentPosition();
		playing = false;
		handler.removeCallbacks(completion);
	}

	public boolean isPlaying()
	{
		return playing;
	}

	public void seekTo(long ms)
	{
		// The position moves at once here, with no buffering reports, whereas Vitamio seeks
		// asynchronously.
		offset = Math.max(0, Math.min(ms, duration));
		startedAt = SystemClock.uptimeMillis();
		if (playing)
			schedule();
	}

	private void schedule()
	{
		handler.removeCallbacks(completion);
		handler.postDelayed(completion, (long) ((duration - offset) / speed));
	}

	public long getCurrentPosition()
	{
		if (!playing)
			return offset;
		long pos = offset + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
		return Math.min(pos, duration);
	}

	public long getDuration()
	{
		return prepared ? duration : -1;
	}

	/** Frame size of the stand-in clip (16:9); nothing is drawn. */
	public int getVideoWidth()
	{
		return prepared ? 640 : 0;
	}

	public int getVideoHeight()
	{
		return prepared ? 360 : 0;
	}

	/** Rates of 0 or less are ignored. */
	public void setPlaybackSpeed(float rate)
	{
		if (rate <= 0)
			return;
		if (playing)
		{
			offset = getCurrentPosition();
			startedAt = SystemClock.uptimeMillis();
		}
		speed = rate;
		if (playing)
			schedule();
	}

	public void stop()
	{
		pause();
		prepared = false;
	}

	public void release()
	{
		stop();
		released = true;
		handler.removeCallbacksAndMessages(null);
	}

	public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
	public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }
	public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
	/**
	 * The timed-text listener is kept but never called in this stub, whereas Vitamio delivers
	 * subtitle text and images through it.
	 */
	public void setOnTimedTextListener(OnTimedTextListener l) { onTimedText = l; }
}
