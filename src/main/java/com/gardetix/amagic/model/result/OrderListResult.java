/*
 * Server response whose payload is a list of OrderInfo records in data.
 */
package com.gardetix.amagic.model.result;

import com.gardetix.amagic.model.OrderInfo;
import com.quavavel.libs.base.BaseResult;

import java.util.List;

public class OrderListResult extends BaseResult {

	public List<OrderInfo> data;
}
