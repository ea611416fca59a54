/*
 * Runs the app's real start path once and records the main screen it reaches. A NewsServer on a
 * fixed port feeds the app. The launcher activity is resolved from the manifest. Robolectric only
 * records the intent that this activity starts, so that intent is used to build MainActivity,
 * which is then waited on and settled. The window is measured and laid out at 480×800 px, its
 * visible texts are printed, and it is drawn into a PNG. The server is stopped in a finally block,
 * so a failed wait never leaves the port bound.
 */
package com.jaltero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltero.news.todaynet.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.NewsServer;

/**
 * The app's start here (README): the news server stand-in, then the app from its launcher intent up to
 * the main screen, whose texts are printed and whose picture is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// Native graphics start on this thread before the image loader decodes on its own threads.
		BitmapFactory.decodeFile("stubs/server/images/news.png");
		// The server on the port the app's server_base_url names.
		NewsServer server = new NewsServer(18090, new File("stubs/server/news-data.xml"));
		server.start();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The launcher is looked up through the package manager rather than named, so the test
			// follows whatever activity the manifest marks as the launcher.
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
			final Intent[] next = new Intent[1];
			// The lambda can only capture effectively final locals, so the intent is kept in a
			// one-element array. It is stored on the first non-null read because
			// getNextStartedActivity removes the intent it returns.
			TestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
			final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
			// A non-null fragment view means the content fragment has built its views; settle then
			// lets the first network answers land before drawing.
			TestSupport.waitFor(() -> main.currentFragment.getView() != null);
			TestSupport.settle();
			View root = main.getWindow().getDecorView();
			// With the mdpi qualifier, 1 dp equals 1 px, so exact specs of 480×800 px match the
			// configured w480dp-h800dp screen.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			print(root);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File("target/main-screen.png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: target/main-screen.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * Depth-first, in child order. A view that is not VISIBLE ends the walk for its whole subtree,
	 * so texts under a GONE or INVISIBLE parent are never printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
