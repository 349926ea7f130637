/*
 * Builds a vertical LinearLayout with a Toolbar on top and the given layout inflated below it, for
 * an activity to use as its content view. The toolbar takes its height and navigation icon from
 * the theme's action bar size and up indicator.
 */
package com.quavavel.libs.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * <p/>
 * 标题栏: 页面布局放在 Toolbar 下方, Toolbar 带返回图标
 * <br/>
 */
public class ToolbarHelper {

    private LinearLayout mContentView;
    private Toolbar mToolBar;

    public ToolbarHelper(Context context, int layoutResID) {
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);

        // Indexes into this TypedArray follow the array order: 0 is actionBarSize and 1 is
        // homeAsUpIndicator.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize, android.R.attr.homeAsUpIndicator});
        mToolBar = new Toolbar(context);
        mToolBar.setNavigationIcon(a.getDrawable(1));
        // If the theme has no actionBarSize, the toolbar's height falls back to 0 px.
        mContentView.addView(mToolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, a.getDimensionPixelSize(0, 0)));
        // Recycled once both values are read; it must not be used after this.
        a.recycle();

        // Passing the parent with attachToRoot false keeps the layout's own layout params, which
        // addView then applies.
        View view = LayoutInflater.from(context).inflate(layoutResID, mContentView, false);
        mContentView.addView(view);
    }

    public View getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }
}
