/*
 * Shows a full-screen update prompt built from an AppVersion, with the version name, size and
 * change notes, and buttons to download or skip. show creates the dialog on the UI thread and sets
 * the version before showing it. Confirming starts a DownloadManager download and registers a
 * completion receiver; cancelling can record the version as ignored for UpdateAgent. A forced
 * version hides the skip controls and ends the process when the dialog closes.
 */
package com.quavavel.libs.platform.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavavel.libs.R;
import com.quavavel.libs.Tools;
import com.quavavel.libs.comm.Constants;
import com.quavavel.libs.utils.NetUtils;
import com.quavavel.libs.utils.NumFormat;
import com.quavavel.libs.utils.SPUtils;

/**
 * <p/>
 * 更新DIALOG
 * <br/>
 * <br/>
 */
public class AppUpdateDialog extends Dialog {

    private AppVersion mAppVersion;
    private Button mButtonOk;
    private Button mButtonCancel;
    private CheckBox mCheckBox;


    public AppUpdateDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    public AppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_app_update);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();

    }

    public void setAppVersion(AppVersion appVersion) {
        mAppVersion = appVersion;
    }

    private void initView() {
        // setAppVersion must be called before the first show, because onCreate runs on the first
        // show and a missing version closes the dialog at once.
        if (mAppVersion == null) {
            dismiss();
        } else {

            mButtonOk = findViewById(R.id.btn_update_ok);
            mButtonCancel = findViewById(R.id.btn_update_cancel);
            mCheckBox = findViewById(R.id.cb_update_ignore_check);

            mButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download title is the app name followed by the version name. The
                    // returned download id is handed to DownloadCompleteReceiver.
                    long downloadId = UpdateAgent.updgrade(getContext(), Uri.parse(mAppVersion.getUrl()), getContext().getString(R.string.app_name) + mAppVersion.getVersionName(), mAppVersion.getContent());
                    DownloadCompleteReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(downloadId);
                    // The receiver is registered on the context from Tools rather than on the
                    // dialog's own context.
                    Tools.getContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    dismissDialog();
                }
            });
            mButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ignoreUpdate();
                    dismiss();
                }
            });

            if (NetUtils.isWifi(getContext())) {
                findViewById(R.id.iv_update_wifi_indicator).setVisibility(View.INVISIBLE);
            }

            // A forced update offers no way to skip: the ignore box and cancel button are removed.
            // That leaves only the update button and the back key, and both end in dismissDialog.
            if (isForce()) {
                mCheckBox.setVisibility(View.GONE);
                mButtonCancel.setVisibility(View.GONE);
            }

            TextView tv = findViewById(R.id.tv_update_content);

            tv.setText(formatContent());

        }
    }

    private String formatSize() {
        String result = "";
        // Size is treated as kilobytes. Below 1000 it prints as it is, e.g. 800 gives "800KB".
        // Otherwise it is divided by 1000, e.g. 2500 becomes 2.5, which NumFormat formats before
        // "M" is appended.
        if (mAppVersion.getSize() < 1000) {
            result = mAppVersion.getSize() + "KB";
        } else {
            result = NumFormat.formatDecimal(mAppVersion.getSize() / 1000.00D) + "M";
        }
        return result;
    }

    private String formatContent() {
        String content = "";
        content += getContext().getString(R.string.UMNewVersion);
        content += mAppVersion.getVersionName();
        content += "\n";
        content += getContext().getString(R.string.UMTargetSize);
        content += formatSize();
        content += "\n";
        content += "\n";
        content += getContext().getString(R.string.UMUpdateContent);
        content += "\n";
        String newContent = mAppVersion.getContent();
        // Missing notes fall back to a fixed default line. Otherwise each '|' starts a new line,
        // so "a|b" prints a and b on separate lines.
        if (TextUtils.isEmpty(newContent)) {
            newContent = "UI性能优化";
        } else {
            newContent = newContent.replace("|", "\n");
        }
        content += newContent;

        return content;
    }


    private void dismissDialog() {
        dismiss();
        // For a forced update, closing through this method ends the whole process with
        // System.exit.
        if (isForce()) {
            System.exit(0);
        }
    }

    private boolean isForce() {
        return mAppVersion.isForce();
    }

    private void ignoreUpdate() {
        // The stored code becomes UpdateAgent's skip threshold, so unforced checks no longer offer
        // this version or any older one.
        if (!mAppVersion.isForce() && mCheckBox.isChecked()) {
            SPUtils.put(getContext(), Constants.SP_APP_VERSION_CODE, mAppVersion.getVersionCode());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes through dismissDialog, so a forced update exits the app. The ignore box is
        // not saved on this path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void show(final Activity context, final AppVersion appVersion) {
        // Posting to the UI thread lets callers such as the UpdateAgent query callback invoke this
        // from any thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUpdateDialog appUpdateDialog = new AppUpdateDialog(context);
                appUpdateDialog.setAppVersion(appVersion);
                appUpdateDialog.show();
            }
        });

    }

}
