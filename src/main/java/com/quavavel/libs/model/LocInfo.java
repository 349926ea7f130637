package com.quavavel.libs.model;

/**
 * 最近一次定位, LocationUtil 存入 SPUtils
 */
public class LocInfo {

    public double lat;
    public double lng;
    public String city;
    public String addr;
}
