package com.quavavel.libs.comm;

/**
 * <p/>
 * 公共常量类
 * <br/>
 * <br/>
 */
public class Constants {
    public static final String SP_APP_VERSION_CODE = "app_version_code";

}
