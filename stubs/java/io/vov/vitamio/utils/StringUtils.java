/*
 * Stand-in for Vitamio's engine helper StringUtils: only generateTime, which formats for real.
 */
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils
{
	/** Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on. Negative values count as 0. */
	public static String generateTime(long ms)
	{
		long total = Math.max(ms, 0) / 1000;
		long s = total % 60, m = (total / 60) % 60, h = total / 3600;
		if (h > 0)
			return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
		return String.format(Locale.US, "%02d:%02d", m, s);
	}
}
