// Part of the in-process replacement for the LeanCloud SDK: an object of a class, saved into that
// class's table in memory.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saving keeps this very instance, so later puts show in queries with no new save; LeanCloud
 * queries see only server-saved data.
 */
public class AVObject {

	static final Map<String, List<AVObject>> TABLES = new HashMap<>();

	private final String mClassName;
	final Map<String, Object> mData = new HashMap<>();

	public AVObject(String className) {
		mClassName = className;
	}

	public void put(String key, Object value) {
		mData.put(key, value);
	}

	public String getString(String key) {
		Object value = mData.get(key);
		return value == null ? null : value.toString();
	}

	public int getInt(String key) {
		Object value = mData.get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(mData.get(key));
	}

	public void saveInBackground() {
		saveInBackground(null);
	}

	public void saveInBackground(final SaveCallback callback) {
		synchronized (TABLES) {
			List<AVObject> table = TABLES.get(mClassName);
			if (table == null) {
				table = new ArrayList<>();
				TABLES.put(mClassName, table);
			}
			if (!table.contains(this))
				table.add(this);
		}
		if (callback != null) {
			AVOSCloud.onMain(new Runnable() {
				@Override
				public void run() {
					callback.done(null);
				}
			});
		}
	}

	@Override
	public String toString() {
		return mClassName + mData;
	}
}
