/*
 * Server response whose payload is a single OrderInfo in data.
 */
package com.gardetix.amagic.model.result;

import com.gardetix.amagic.model.OrderInfo;
import com.quavavel.libs.base.BaseResult;

public class OrderResult extends BaseResult {

	public OrderInfo data;
}
