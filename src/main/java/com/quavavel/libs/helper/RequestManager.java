/*
 * Holds one Volley request queue behind static methods. init must run first; after that,
 * addRequest tags and enqueues requests, and cancelAll cancels the requests that share a tag.
 */
package com.quavavel.libs.helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * <p/>
 * 请求对象
 * <br/>
 * <br/>
 */
public class RequestManager {

    private static RequestManager mRequestManger;
    private RequestQueue mRequestQueue;

    private RequestManager(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    protected RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public static void init(Context context) {
        // Each call builds a new queue and replaces the previous instance.
        mRequestManger = new RequestManager(context);
    }

    protected static RequestManager getInstance() {
        // Calling addRequest or cancelAll before init ends here with this exception.
        if (mRequestManger == null) throw new NullPointerException("RequestManager not init");
        return mRequestManger;
    }

    /**
     * 添加一个请求对象
     */
    public static void addRequest(Request<?> request, Object tag) {
        // A null tag leaves the request untagged, so a tagged cancelAll will not reach it.
        if (tag != null)
            request.setTag(tag);
        getInstance().getRequestQueue().add(request);
    }

    /**
     * 取消所有请求对象
     */
    public static void cancelAll(Object tag) {
        getInstance().getRequestQueue().cancelAll(tag);
    }

}
