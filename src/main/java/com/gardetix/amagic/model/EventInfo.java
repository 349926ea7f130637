/*
 * EventBus message tagged by a method string, such as EVENT_ORDER_WAIT_OK.
 */
package com.gardetix.amagic.model;

public class EventInfo {

	public String method;

	public static final String EVENT_ORDER_WAIT_OK = "order_wait_ok";

	public EventInfo(String method) {
		this.method = method;
	}
}
