/*
 * Server response whose payload is a single UserInfo in data.
 */
package com.gardetix.amagic.model.result;

import com.gardetix.amagic.model.UserInfo;
import com.quavavel.libs.base.BaseResult;

public class UserResult extends BaseResult {

	public UserInfo data;
}
