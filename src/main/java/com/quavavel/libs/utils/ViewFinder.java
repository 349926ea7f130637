/*
 * Looks up views by id either inside a given View or in an Activity's window, with shortcuts to
 * set a click listener or a TextView's text. find's generic return lets callers assign the result
 * to the view type they expect; a wrong type fails with ClassCastException at that assignment.
 */
package com.quavavel.libs.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 在 Activity 或 View 中查找控件
 */
public class ViewFinder {

    private final Activity mActivity;
    private final View mView;

    public ViewFinder(Activity activity) {
        mActivity = activity;
        mView = null;
    }

    public ViewFinder(View view) {
        mActivity = null;
        mView = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) (mView != null ? mView.findViewById(id) : mActivity.findViewById(id));
    }

    public void onClick(int id, View.OnClickListener listener) {
        // If the id isn't in the layout, find returns null and this line throws
        // NullPointerException.
        find(id).setOnClickListener(listener);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) find(id)).setText(text);
    }

    public void setText(int id, int resId) {
        ((TextView) find(id)).setText(resId);
    }
}
