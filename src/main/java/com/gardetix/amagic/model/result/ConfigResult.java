/*
 * Server response whose payload is a ConfigInfo, next to BaseResult's msg, code and cry.
 */
package com.gardetix.amagic.model.result;

import com.gardetix.amagic.model.ConfigInfo;
import com.quavavel.libs.base.BaseResult;

public class ConfigResult extends BaseResult {

	public ConfigInfo data;
}
