/*
 * Base fragment that inflates the subclass's layout, wraps it in a ViewFinder and only then calls
 * initView(). Because of that order, subclasses can look up views from initView() onward. It
 * reports start and end to Analytics under a tag, tags Volley requests with the fragment and
 * cancels them when the view is destroyed. It also provides toast and start-activity helpers.
 */
package com.quavavel.libs.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavavel.libs.helper.RequestManager;
import com.quavavel.libs.platform.analytics.Analytics;
import com.quavavel.libs.utils.T;
import com.quavavel.libs.utils.ViewFinder;

public abstract class BaseFragment extends Fragment {

	protected ViewFinder mViewFinder;

	protected abstract int getLayoutId();

	protected abstract void initView();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With attachToRoot false, the container only supplies layout params, and the fragment
		// manager adds the view itself.
		View v = inflater.inflate(getLayoutId(), container, false);
		mViewFinder = new ViewFinder(v);
		// initView() runs on every onCreateView call, so it runs again whenever the view is
		// recreated, for example when the fragment returns from the back stack.
		initView();
		return v;
	}

	private String mFragmentTag;

	public void setFragmentTag(String fragmentTag) {
		mFragmentTag = fragmentTag;
	}

	public String getFragmentTag() {
		// With no tag set, it falls back to the class's fully qualified name and keeps it.
		if (TextUtils.isEmpty(mFragmentTag))
			mFragmentTag = getClass().getName();
		return mFragmentTag;
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.onFragmentStart(getFragmentTag());
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.onFragmentEnd(getFragmentTag());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Requests are cancelled as soon as the view is gone, not only when the fragment is
		// destroyed.
		RequestManager.cancelAll(this);
	}


	protected void executeRequest(Request request) {
		RequestManager.addRequest(request, this);
	}

	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast(error.getMessage());
			}
		};
	}

	public void showToast(final String text) {
		if (!TextUtils.isEmpty(text)) {
			// getActivity() is needed here, so this must be called while the fragment is attached.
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

	public void startActivity(Class<?> cla) {
		startActivity(new Intent(getActivity(), cla));
	}

}
