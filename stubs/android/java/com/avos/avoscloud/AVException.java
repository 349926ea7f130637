// Part of the in-process replacement for the LeanCloud SDK: the error its callbacks are given.
package com.avos.avoscloud;

public class AVException extends Exception {

	public AVException(int code, String message) {
		super(code + ": " + message);
	}
}
