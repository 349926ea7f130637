/*
 * Volley request whose response body is decoded by Gson into the class it is given. The
 * constructor without a params map makes a GET with the HttpCommParams pairs appended to the URL
 * query. The one with a map makes a POST whose form holds a copy of that map plus the same pairs.
 * A body that can't be decoded, or decodes to null, reaches the error listener as a ParseError.
 */
package com.quavavel.libs.helper;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Gson 解析的请求, 带上 HttpCommParams 的公共参数
 * GET 参数在 URL 中, POST 参数在表单中
 * <br/>
 */
public class GsonRequest<T> extends Request<T> {

    private final Class<T> mClazz;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // appendCommParams runs as an argument because nothing may come before the super call.
        super(Method.GET, appendCommParams(url), errorListener);
        mClazz = clazz;
        // A GET sends no form body, so no params are kept.
        mParams = null;
        mListener = listener;
    }

    public GsonRequest(String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mClazz = clazz;
        // Copied, so the caller's map is left unchanged; the common pairs go in after the
        // caller's, so a caller key equal to a common key is overwritten.
        mParams = new HashMap<>(params);
        for (String key : HttpCommParams.getKeyList()) {
            mParams.put(key, HttpCommParams.getParamValue(key));
        }
        mListener = listener;
    }

    private static String appendCommParams(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : HttpCommParams.getKeyList()) {
            builder.appendQueryParameter(key, HttpCommParams.getParamValue(key));
        }
        return builder.build().toString();
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 used when the header
            // names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = new Gson().fromJson(json, mClazz);
            // Gson returns null for an empty body, which is reported as a parse error and not
            // passed to the listener.
            if (result == null) return Response.error(new ParseError(response));
            // parseCacheHeaders lets Volley's cache follow the response's cache headers.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception, such as a JSON syntax error or an unknown charset name, becomes a
            // ParseError for the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
