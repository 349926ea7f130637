/*
 * Common fields of server responses. A code of 0 means success, a cry above 0 makes isCry() true,
 * and getMsg() uses a success or failure default when msg is empty.
 */
package com.quavavel.libs.base;

import android.text.TextUtils;

public class BaseResult {

	protected String msg;
	protected int code;
	protected int cry;

	public String getMsg() {
		return TextUtils.isEmpty(msg) ? isOk() ? "操作成功!" : "加载失败!" : msg;
	}

	public int getCode() {
		return code;
	}

	public boolean isCry() {
		return cry > 0;
	}

	public boolean isOk() {
		return code == 0;
	}
}
