/*
 * Base activity that puts a toolbar around each content layout and ties Volley requests to the
 * activity's lifetime. It also reports pause and resume to Analytics and offers toast and
 * start-activity helpers. setContentView(int) wraps the layout through ToolbarHelper and installs
 * its toolbar as the action bar, so mToolbar is null until that call. Requests sent through
 * executeRequest() are tagged with this activity and cancelled together in onDestroy().
 */
package com.quavavel.libs.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavavel.libs.helper.RequestManager;
import com.quavavel.libs.helper.ToolbarHelper;
import com.quavavel.libs.platform.analytics.Analytics;
import com.quavavel.libs.utils.T;
import com.quavavel.libs.utils.ViewFinder;
import com.quavavel.libs.widget.swipeback.SwipeBackActivity;

public class BaseActivity extends SwipeBackActivity {

	protected ViewFinder mViewFinder;

	protected Toolbar mToolbar;
	private ToolbarHelper mToolbarHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewFinder = new ViewFinder(this);
	}

	/*
	 * 初始化标题栏
	 */
	@Override
	public void setContentView(int layoutResID) {
		mToolbarHelper = new ToolbarHelper(this, layoutResID);
		// mToolbar must be assigned before onCreateCustomToolBar runs, because that hook, and any
		// subclass override of it, uses the toolbar.
		mToolbar = mToolbarHelper.getToolBar();
		setContentView(mToolbarHelper.getContentView());
		setSupportActionBar(mToolbar);
		onCreateCustomToolBar(mToolbar);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onActivityPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onActivityResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request tagged with this activity, so no callback arrives after
		// destruction.
		RequestManager.cancelAll(this);
	}

	protected void executeRequest(Request request) {
		RequestManager.addRequest(request, this);
	}

	/**
	 * Passes the error's message to showToast, which ignores a null or empty message.
	 */
	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast(error.getMessage());
			}
		};
	}

	public void onCreateCustomToolBar(Toolbar toolbar) {
		toolbar.setContentInsetsRelative(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the toolbar's up button, and selecting it finishes this activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			//响应toolbar菜单
			return super.onOptionsItemSelected(item);
		}
	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Before setContentView there is no toolbar, so a title set earlier is dropped.
		if (mToolbar != null)
			mToolbar.setTitle(title);
	}

	public void startActivity(Class<?> cla) {
		startActivity(new Intent(getActivity(), cla));
	}

	public void showToast(final String text) {
		if (!TextUtils.isEmpty(text)) {
			// Posting to the UI thread lets request callbacks on any thread call this. Empty text
			// never reaches T.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					T.showShort(getActivity(), text);
				}
			});
		}
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}
}
