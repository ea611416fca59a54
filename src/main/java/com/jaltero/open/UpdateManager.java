/*
 * Checks the server version against the installed versionCode and reports one CODE_ constant to
 * the listener. checkUpdateInfo() sends the request. Its callback reads the first row of the first
 * list. A status other than "1", a missing row or an unparsable version_code all give
 * CODE_CHECK_FAILED. A server code at or below the app's gives CODE_LATEST, and a higher one opens
 * a non-cancelable dialog. Every path ends in exactly one report() call, so the listener must be
 * set before checkUpdateInfo().
 */
package com.jaltero.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.jaltero.common.util.StringUtil;
import com.jaltero.net.Interface;
import com.jaltero.todaynet.R;

import java.util.List;
import java.util.Map;

/**
 * 版本更新: asks the server for the current version and compares its version_code with the app's
 * own versionCode. A newer one is offered to the user (更新 / 以后再说). The outcome goes to the
 * listener as one of the CODE_ constants.
 */
public class UpdateManager {
	/** The user took the update (its download address was opened): the app must close. */
	public static final int CODE_UPDATE_TAKEN = 2;
	/** A newer version exists but the user chose later (or it could not be opened): go on. */
	public static final int CODE_UPDATE_LATER = 3;
	/** The version request failed or its answer was unusable: go on. */
	public static final int CODE_CHECK_FAILED = 4;
	/** The app is already the latest version (same or newer than the server's): go on. */
	public static final int CODE_LATEST = 5;

	public interface OnUpdateListener {
		void onUpdate(int code);
	}

	private final Context context;
	private OnUpdateListener onUpdateListener;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
		this.onUpdateListener = onUpdateListener;
	}

	/**
	 * A missing listener means the outcome is only logged.
	 */
	private void report(int code) {
		Log.d("UpdateManager", "code " + code);
		if (onUpdateListener != null) {
			onUpdateListener.onUpdate(code);
		}
	}

	public void checkUpdateInfo() {
		Interface.getInstance().doGetVersion(context, new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists) {
				Map<String, Object> row = null;
				if (returnCode == Interface.CODE_OK && !StringUtil.isBlank(lists) && !StringUtil.isBlank(lists.get(0))) {
					row = lists.get(0).get(0);
				}
				int serverCode;
				try {
					// The status is compared as a string, so a status of 1 stored as a number also
					// passes.
					if (row == null || !"1".equals(String.valueOf(row.get("status")))) {
						throw new IllegalStateException("no version answer");
					}
					// A missing version_code becomes the string "null", and its
					// NumberFormatException is caught below as a failed check.
					serverCode = Integer.parseInt(String.valueOf(row.get("version_code")).trim());
				} catch (RuntimeException e) {
					report(CODE_CHECK_FAILED);
					return;
				}
				// For example, a server code of 12 against an app code of 11 opens the dialog,
				// while 11 against 11 reports CODE_LATEST.
				if (serverCode <= currentVersionCode()) {
					report(CODE_LATEST);
				} else {
					showUpdateDialog(String.valueOf(row.get("version_name")), (String) row.get("download_url"));
				}
			}
		});
	}

	private int currentVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// With 0 as the local code, any positive server code counts as newer.
			return 0;
		}
	}

	private void showUpdateDialog(String versionName, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.update_title);
		builder.setMessage(context.getString(R.string.update_message, versionName));
		// Because the dialog cannot be cancelled, only one of its two buttons can close it, and
		// each one reports.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// A null URL becomes an empty Uri. If no activity can handle the intent, the
					// update is reported as later, not as taken.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? "" : url.trim()));
					if (!(context instanceof Activity)) {
						// Starting an activity from a non-Activity context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					report(CODE_UPDATE_LATER);
					return;
				}
				report(CODE_UPDATE_TAKEN);
			}
		});
		builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				report(CODE_UPDATE_LATER);
			}
		});
		builder.show();
	}
}
