/*
 * Runs UpdateManager's update check against a local news server and records the code it reports
 * through its listener. Each test starts its own server, which stop() closes afterwards. When the
 * served version code equals the app's, the check reports CODE_LATEST and shows no dialog; when it
 * is higher, a dialog asks the user, and the negative and positive buttons report
 * CODE_UPDATE_LATER and CODE_UPDATE_TAKEN.
 */
package com.jaltero.open;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jaltero.TestSupport;
import com.jaltero.net.Interface;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	NewsServer server;
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * check resets this to 0 and the listener sets it, so tests wait for it to leave 0.
	 */
	int result;

	@After
	public void stop() {
		server.stop();
	}

	void check() throws Exception {
		result = 0;
		UpdateManager m = new UpdateManager(activity);
		m.setOnUpdateListener(new UpdateManager.OnUpdateListener() {
			@Override
			public void onUpdate(int code) {
				result = code;
			}
		});
		m.checkUpdateInfo();
	}

	AlertDialog awaitDialog() throws Exception {
		// The check answers asynchronously, so this waits until a dialog exists and is actually
		// showing.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void sameVersionIsLatest() throws Exception {
		server = TestSupport.startServer();
		check();
		TestSupport.waitFor(() -> result != 0);
		assertEquals(UpdateManager.CODE_LATEST, result);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void newerVersionAsksUser() throws Exception {
		File data = tmp.newFile("news-data.xml");
		String xml = new String(Files.readAllBytes(new File("stubs/server/news-data.xml").toPath()), "UTF-8");
		// Copies the stub data file with the version code raised from 1 to 2, so the served
		// version is newer than the one the app reports as current.
		Files.write(data.toPath(), xml.replace("<version code=\"1\"", "<version code=\"2\"").getBytes("UTF-8"));
		server = new NewsServer(0, data);
		server.start();
		// The base URL is pointed at whatever port getPort reports, so the check reaches this
		// server.
		Interface.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
		check();
		awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle();
		assertEquals(UpdateManager.CODE_UPDATE_LATER, result);
		// Clears the last dialog so the second awaitDialog cannot return the one already
		// dismissed.
		ShadowDialog.reset();
		check();
		awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
		assertEquals(UpdateManager.CODE_UPDATE_TAKEN, result);
	}
}
