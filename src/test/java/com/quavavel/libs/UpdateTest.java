/*
 * Checks Tools.checkUpdate against app_version rows saved through the AVOS SDK. Debug rows and
 * rows that are not new enough produce no dialog. Ticking ignore stores the offered version code,
 * so later non-forced checks stay quiet, while a forced check shows the dialog anyway. Confirming
 * enqueues a download, and its completion broadcast starts an APK install exactly once.
 */
package com.quavavel.libs;

import static com.gardetix.amagic.TestEnv.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.gardetix.amagic.activity.GuideActivity;
import com.quavavel.libs.comm.Constants;
import com.quavavel.libs.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * A fresh guide activity is built for each test instance and used as the context.
	 */
	private final Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();

	/**
	 * Saves a platform-1 row whose name is "1." plus the code and whose URL file name is
	 * amagic-<code>.apk, which the download and install checks later match on.
	 */
	private static void saveVersion(int vcode, boolean debug) {
		AVObject row = new AVObject("app_version");
		row.put("platform", 1);
		row.put("debug", debug);
		row.put("vcode", vcode);
		row.put("vname", "1." + vcode);
		// The dialog shows a size of 1500 as 1.5M.
		row.put("size", 1500);
		row.put("url", "http://www.order-api.example/amagic-" + vcode + ".apk");
		row.put("content", "修复问题|提升速度");
		row.saveInBackground();
	}

	private Dialog check(boolean force) {
		// Resetting first makes getLatestDialog return null when this check shows nothing.
		ShadowDialog.reset();
		Tools.checkUpdate(activity, force);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewerVersionIsOfferedIgnoredAndDownloadedThenInstalled() throws Exception {
		saveVersion(2, false);
		saveVersion(9, true);
		// Neither the non-debug version 2 nor the debug version 9 produces a dialog.
		assertNull(check(false));

		saveVersion(5, false);
		saveVersion(4, false);
		// With 5 and 4 both saved, the dialog offers version 5.
		Dialog dialog = check(false);
		String content = ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString();
		// The "|" separators in the content are shown as line breaks.
		assertTrue(content, content.contains("1.5") && content.contains("1.5M") && content.contains("修复问题\n提升速度"));

		((CheckBox) dialog.findViewById(R.id.cb_update_ignore_check)).setChecked(true);
		dialog.findViewById(R.id.btn_update_cancel).performClick();
		// Cancelling with ignore ticked stores 5 under SP_APP_VERSION_CODE, so the non-forced
		// check after it shows nothing.
		assertEquals(5, SPUtils.getValue(activity, Constants.SP_APP_VERSION_CODE, 0));
		assertNull(check(false));

		// force true shows the dialog despite the ignored version.
		dialog = check(true);
		dialog.findViewById(R.id.btn_update_ok).performClick();
		assertFalse(dialog.isShowing());
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = dm.query(new DownloadManager.Query());
		long id = -1;
		// Finds the enqueued download's id by its URI; id stays -1 if no download matches.
		while (cursor.moveToNext()) {
			if ("http://www.order-api.example/amagic-5.apk".equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))))
				id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
		}

		// The install step expects the file in the public Downloads folder, named after the URL's
		// last segment.
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "amagic-5.apk");
		apk.getParentFile().mkdirs();
		// createNewFile returns false when the file already exists, so either result is accepted.
		assertTrue(apk.createNewFile() || apk.exists());
		Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		activity.sendBroadcast(complete);
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		// A second identical completion broadcast starts nothing, so each download triggers one
		// install.
		activity.sendBroadcast(complete);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted());
	}
}
