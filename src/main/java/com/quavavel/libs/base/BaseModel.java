/*
 * Serializable base for models that adds JSON export through Gson and static converters between
 * Date and the time-string form handled by TimeUtils.parseMongo.
 */
package com.quavavel.libs.base;

import com.google.gson.Gson;
import com.quavavel.libs.utils.TimeUtils;

import java.io.Serializable;
import java.util.Date;

public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Date fromTime(String time) {
		return TimeUtils.parseMongo(time).getDate();
	}

	public static String fromTime(Date time) {
		return TimeUtils.parseMongo(time);
	}

	public String toJson() {
		// Serializes the runtime object with a new Gson on each call, so subclass fields are
		// included.
		return new Gson().toJson(this);
	}
}
