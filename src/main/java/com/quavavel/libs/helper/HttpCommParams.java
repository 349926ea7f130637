/*
 * Keeps a process-wide registry of request parameters, keyed by their URL name, and works out each
 * one's current value on demand. addParmas registers a key once, with its storage key, an optional
 * class name and a default. getKeyList lists the registered keys. getParamValue reads a value
 * either from shared preferences or from a field of an object stored through SPUtils. The map is
 * created lazily and shared by all callers through static state.
 */
package com.quavavel.libs.helper;

import android.text.TextUtils;

import com.quavavel.libs.Tools;
import com.quavavel.libs.utils.L;
import com.quavavel.libs.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * 公共访问参数管理器
 * <br/>
 * <br/>
 */
public class HttpCommParams {

    private static Map<String, CommParam> sParamMap;

    public static Map<String, CommParam> getParamsMap() {
        if (sParamMap == null) sParamMap = new HashMap<>();

        return sParamMap;
    }

    private static boolean isExist(String urlKey) {
        // An empty key counts as existing, so addParmas drops it, and a key already present keeps
        // its first registration.
        if (TextUtils.isEmpty(urlKey)) return true;
        Map<String, CommParam> stringMap = getParamsMap();
        return stringMap.containsKey(urlKey);
    }

    /**
     * 增加一个默认值
     */
    public static void addParmas(String urlKey, String spClassName, String spKey, String defValue) {
        if (!isExist(urlKey)) {
            CommParam commParam = new CommParam();
            commParam.defValue = defValue;
            commParam.spKey = spKey;
            commParam.spClassName = spClassName;
            commParam.urlKey = urlKey;
            getParamsMap().put(urlKey, commParam);
        }
    }

    public static void addParmas(String urlKey, String spKey, String defValue) {
        // An empty class name sends later lookups to a plain preference read.
        addParmas(urlKey, "", spKey, defValue);
    }

    public static void addParmas(String urlKey, String spKey) {
        addParmas(urlKey, spKey, "");
    }


    /**
     * 公共参数存储对象
     */
    public static class CommParam {
        public String urlKey;
        public String spKey;
        public String defValue;
        public String spClassName;
    }


    /**
     * 根据key获取对应的value
     * 未指定类名时从SharePreference读取,
     * 否则从SPUtils存储的对象中按字段名读取
     */
    public static String getParamValue(String urlKey) {
        String value = "";
        try {
            CommParam commParam = getParamsMap().get(urlKey);
            // An unknown key leaves commParam null; the exception that follows is logged, and the
            // method returns an empty string.
            if (TextUtils.isEmpty(commParam.spClassName)) {
                value = SPUtils.getValue(Tools.getContext(), commParam.spKey, commParam.defValue);
            } else {
                Object object = SPUtils.getObject(Tools.getContext(), Class.forName(commParam.spClassName));
                if (object != null) {
                    Class<?> aClass = object.getClass();
                    // getField finds only public fields, so spKey must name a public field of the
                    // stored object. For example, a stored class with a public field uid and spKey
                    // "uid" yields that field's toString.
                    Field field = aClass.getField(commParam.spKey);
                    Object o = field.get(object);
                    value = o.toString();
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
        return value;
    }

    public static List<String> getKeyList() {
        List<String> list = new ArrayList<>();
        Set<Map.Entry<String, CommParam>> entries = getParamsMap().entrySet();
        for (Map.Entry<String, CommParam> entry : entries) {
            list.add(entry.getKey());
        }
        return list;
    }


}
