/*
 * Plain data holder for configuration values, carried as ConfigResult's data field.
 */
package com.gardetix.amagic.model;

public class ConfigInfo {

	public String ver;
	public String token;
	public String store;
	public String order_hint;
	public String order_time_err;
	public int order_delay;
}
