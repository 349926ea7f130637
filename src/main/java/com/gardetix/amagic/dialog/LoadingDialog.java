/*
 * Shows and hides one shared full-screen, cancelable loading dialog through static calls. show()
 * bumps a counter and posts a delayed task that acts only if the counter is still unchanged when
 * it runs. close() bumps the same counter, so pending show tasks are dropped, then dismisses and
 * forgets the current dialog. getInstance() replaces any dialog already showing with a fresh one
 * for the given context.
 */
package com.gardetix.amagic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.gardetix.amagic.R;

public class LoadingDialog extends Dialog
{
	private static LoadingDialog sLoadingDialog;
	private static int sShowCount;

	protected static LoadingDialog getInstance(Context context)
	{
		if (sLoadingDialog != null && sLoadingDialog.isShowing())
			sLoadingDialog.dismiss();

		sLoadingDialog = new LoadingDialog(context);
		return sLoadingDialog;
	}

	public LoadingDialog(Context context)
	{
		super(context, R.style.FullScreenDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setContentView(R.layout.dialog_loading);
	}

	public static void show(final Context context)
	{

		// Shows about 10 ms later on the calling thread's Looper, which new Handler() requires to
		// exist, unless close() or another show() comes first.
		final int count = ++sShowCount;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run()
			{
				if (count != sShowCount)
					return;
				LoadingDialog dlg = getInstance(context);
				if (!dlg.isShowing())
					dlg.show();
			}
		}, 10);
	}

	public static void close()
	{
		// This invalidates every show task still waiting. For example, show() sets count to 3 and
		// close() raises sShowCount to 4, so the task's 3 != 4 check returns.
		sShowCount++;
		if (sLoadingDialog != null && sLoadingDialog.isShowing())
			sLoadingDialog.dismiss();

		sLoadingDialog = null;
	}

}
