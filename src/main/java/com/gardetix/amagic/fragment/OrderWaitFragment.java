/*
 * Shows an order's content and counts down to its push_at time, refreshing a label every second.
 * The order comes from the "data" argument that newInstance() stores. initView() computes the
 * remaining time and starts a CountDownTimer whose ticks are formatted by timeCal(). When the
 * timer finishes after at least one tick, it posts an EVENT_ORDER_WAIT_OK event, and
 * onDestroyView() cancels the timer.
 */
package com.gardetix.amagic.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.gardetix.amagic.R;
import com.gardetix.amagic.model.EventInfo;
import com.gardetix.amagic.model.OrderInfo;
import com.quavavel.libs.base.BaseFragment;
import com.quavavel.libs.utils.TimeUtils;
import de.greenrobot.event.EventBus;

import java.util.Date;

public class OrderWaitFragment extends BaseFragment implements View.OnClickListener {

	private OrderInfo mOrderInfo;
	private long mWaitTime = 0;
	private CountDownTimer mTimer;

	public static OrderWaitFragment newInstance(OrderInfo orderInfo) {
		OrderWaitFragment fragment = new OrderWaitFragment();
		Bundle args = new Bundle();
		args.putParcelable("data", orderInfo);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_wait;
	}

	@Override
	protected void initView() {
		setFragmentTag("首页（等待回复）");

		// This requires the fragment to be built through newInstance(), which is the only place
		// the "data" argument is set.
		mOrderInfo = getArguments().getParcelable("data");

		mViewFinder.setText(R.id.tv_order, mOrderInfo.content);

		// The result is the milliseconds from now until push_at, and it is negative if that time
		// has passed.
		final long countdown = TimeUtils.parseMongo(mOrderInfo.push_at).getTime() - new Date().getTime();
		// At 1000 ms or less no timer starts, so the label keeps its layout text and no event is
		// posted.
		if (countdown > 1000) {
			mTimer = new CountDownTimer(countdown, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					mViewFinder.setText(R.id.tv_countdown, timeCal(millisUntilFinished));
					// Each tick adds 1000, so onFinish can tell whether any tick ran.
					mWaitTime += 1000;
				}

				@Override
				public void onFinish() {
					mViewFinder.setText(R.id.tv_countdown, R.string.wait_plan_hold_on);
					if (mWaitTime > 0)
						EventBus.getDefault().post(new EventInfo(EventInfo.EVENT_ORDER_WAIT_OK));
				}
			}.start();
		}
	}


	/**
	 * Formats milliseconds as zero-padded hours:minutes:seconds. For example, 3725000 becomes 3725
	 * s, which is 1 h with 125 s left, then 2 m and 5 s, giving 01:02:05. Hours are not capped at
	 * 24, and anything under 1000 gives 00:00:00.
	 */
	private String timeCal(long time) {
		StringBuilder sb = new StringBuilder();
		if (time < 1000) {
			sb.append("00:00:00");
		} else {
			long s = time / 1000;
			long h = s / 3600;
			s %= 3600;
			long m = s / 60;
			s %= 60;
			sb.append(String.format("%02d:%02d:%02d", h, m, s));
		}
		return sb.toString();
	}


	@Override
	public void onDestroyView() {
		// Cancelling stops ticks from writing to views that no longer exist.
		if (mTimer != null)
			mTimer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
	}
}
