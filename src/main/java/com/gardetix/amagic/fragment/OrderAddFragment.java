/*
 * Fragment for the order-add layout whose iv_add view opens OrderAddActivity when clicked, under a
 * fixed analytics tag.
 */
package com.gardetix.amagic.fragment;

import android.view.View;

import com.gardetix.amagic.R;
import com.gardetix.amagic.activity.OrderAddActivity;
import com.quavavel.libs.base.BaseFragment;

public class OrderAddFragment extends BaseFragment {

	public static OrderAddFragment newInstance() {
		return new OrderAddFragment();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_add;
	}

	@Override
	protected void initView() {
		// BaseFragment reports this tag to Analytics in onResume and onPause.
		setFragmentTag("首页（+号）");

		mViewFinder.onClick(R.id.iv_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(OrderAddActivity.class);
			}
		});
	}

}
