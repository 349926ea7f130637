// Part of the in-process replacement for the LeanCloud SDK: filters and orders a class's table
// in memory.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Matching runs at once on the calling thread, holding the TABLES lock, and only the callback is
 * posted to the main thread; LeanCloud's getFirstInBackground runs its query on a background
 * thread.
 */
public class AVQuery<T extends AVObject> {

	private final String mClassName;
	private final Map<String, Object> mEqualTo = new HashMap<>();
	private final Map<String, Object> mGreaterThan = new HashMap<>();
	private String mDescendingKey;

	public AVQuery(String className) {
		mClassName = className;
	}

	public AVQuery<T> whereEqualTo(String key, Object value) {
		mEqualTo.put(key, value);
		return this;
	}

	public AVQuery<T> whereGreaterThan(String key, Object value) {
		mGreaterThan.put(key, value);
		return this;
	}

	public AVQuery<T> orderByDescending(String key) {
		mDescendingKey = key;
		return this;
	}

	@SuppressWarnings("unchecked")
	public void getFirstInBackground(final GetCallback<T> callback) {
		AVObject first = null;
		synchronized (AVObject.TABLES) {
			List<AVObject> table = AVObject.TABLES.get(mClassName);
			for (AVObject object : table == null ? new ArrayList<AVObject>() : table) {
				if (matches(object) && (first == null || (mDescendingKey != null
						&& compare(object.mData.get(mDescendingKey), first.mData.get(mDescendingKey)) > 0)))
					first = object;
			}
		}
		final T result = (T) first;
		AVOSCloud.onMain(new Runnable() {
			@Override
			public void run() {
				callback.done(result, null);
			}
		});
	}

	private boolean matches(AVObject object) {
		for (Map.Entry<String, Object> entry : mEqualTo.entrySet()) {
			Object value = object.mData.get(entry.getKey());
			if (value == null || compare(value, entry.getValue()) != 0)
				return false;
		}
		for (Map.Entry<String, Object> entry : mGreaterThan.entrySet()) {
			Object value = object.mData.get(entry.getKey());
			if (value == null || compare(value, entry.getValue()) <= 0)
				return false;
		}
		return true;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static int compare(Object a, Object b) {
		if (a == null || b == null)
			return a == b ? 0 : a == null ? -1 : 1;
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a.getClass() == b.getClass() && a instanceof Comparable)
			return ((Comparable) a).compareTo(b);
		return a.equals(b) ? 0 : 1;
	}
}
