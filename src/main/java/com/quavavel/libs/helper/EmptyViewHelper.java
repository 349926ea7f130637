/*
 * Inflates an empty-state view, adds it to the list's parent and registers it as the list's empty
 * view, so the list shows it whenever its adapter has no items.
 */
package com.quavavel.libs.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavavel.libs.R;

public class EmptyViewHelper {

    private View mEmptyView;
    private ListView mListView;
    private Context mContext;

    public EmptyViewHelper(ListView listView) {
        mListView = listView;
        mContext = mListView.getContext();
        initEmptyView(R.layout.layout_empty_view);
    }

    public EmptyViewHelper(ListView listView, int emptyViewRes) {
        mListView = listView;
        mContext = mListView.getContext();
        initEmptyView(emptyViewRes);
    }

    private void initEmptyView(int emptyViewRes) {
        mEmptyView = View.inflate(mContext, emptyViewRes, null);
        // The list must already sit inside a parent ViewGroup, otherwise adding the view fails.
        ViewGroup group = (ViewGroup) mListView.getParent();
        group.addView(mEmptyView);
        mListView.setEmptyView(mEmptyView);

    }
}
