/*
 * Waits for DownloadManager to finish the single download whose id it was built with, then passes
 * the downloaded file's path to IntentUtils.installAPK. After handling that download it
 * unregisters itself from the application context, so it must be registered there and acts only
 * once.
 */
package com.quavavel.libs.platform.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.quavavel.libs.utils.IntentUtils;

/**
 * <p/>
 * 下载完成后安装 APK 并注销自己
 * <br/>
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    private final long mDownloadId;

    public DownloadCompleteReceiver(long downloadId) {
        mDownloadId = downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with another action or another download id return early and leave the
        // receiver registered; a missing id extra reads as -1.
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())
                || intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadId) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(mDownloadId));
        try {
            // An empty cursor means the download is no longer listed, so nothing is installed, but
            // the receiver still unregisters.
            if (cursor.moveToFirst()) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // A null local URI skips the install.
                if (localUri != null) {
                    IntentUtils.installAPK(context, Uri.parse(localUri).getPath());
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even if installAPK throws.
            cursor.close();
        }
        // Must be the same context it was registered with, or unregisterReceiver throws
        // IllegalArgumentException.
        context.getApplicationContext().unregisterReceiver(this);
    }
}
