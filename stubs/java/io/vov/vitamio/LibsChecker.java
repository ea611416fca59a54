/*
 * Stand-in for Vitamio's engine library check: the stand-in engine (io.vov.vitamio.MediaPlayer) is
 * plain Java and always present, so the check always passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker
{
	public static boolean checkVitamioLibs(Activity activity)
	{
		return true;
	}
}
