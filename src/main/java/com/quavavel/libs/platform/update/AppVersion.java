/*
 * Holds the details of an available app update: notes, a force flag, the size in kilobytes, a
 * download URL, a version code and a version name. Each private field has a plain getter and
 * setter, and the class does no checking or comparing of its own.
 */
package com.quavavel.libs.platform.update;

/**
 * <p/>
 * 版本信息, size 单位 KB
 * <br/>
 */
public class AppVersion {

    private String content;
    private boolean force;
    /**
     * In kilobytes, so a value of 2048 means a 2 MB download.
     */
    private int size;
    private String url;
    /**
     * An integer version number, unlike versionName, which holds text.
     */
    private int versionCode;
    private String versionName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
