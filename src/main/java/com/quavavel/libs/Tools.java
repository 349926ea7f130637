/*
 * Keeps the application Context and database config in static fields for library code. init() must
 * run before getContext(), initAv() or RequestManager use, and initDB() must run before
 * getDBConfig(). Both getters throw NullPointerException while their field is unset, including
 * after uninit() or uninitDB(). The remaining methods forward a debug flag and update checks to L
 * and UpdateAgent.
 */
package com.quavavel.libs;

import android.app.Activity;
import android.content.Context;

import com.quavavel.libs.db.DBConfig;
import com.quavavel.libs.helper.RequestManager;
import com.quavavel.libs.platform.AV.Av;
import com.quavavel.libs.platform.update.UpdateAgent;
import com.quavavel.libs.utils.L;

public class Tools {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
		// RequestManager is set up here, so requests made before init() have no queue.
		RequestManager.init(context);
	}

	public static void uninit() {
		sContext = null;
	}

	private static DBConfig sDBConfig;

	public static void initDB(DBConfig dbConfig) {
		sDBConfig = dbConfig;
	}

	public static void uninitDB() {
		sDBConfig = null;
	}

	public static void initAv(String appId, String appKey) {
		// Calls getContext(), so this throws if init() has not run.
		Av.init(getContext(), appId, appKey);
	}

	public static void setIsDebug(boolean isDebug) {
		L.setEnabled(isDebug);
		UpdateAgent.setIsDebug(isDebug);
	}

	public static void checkUpdate(Activity activity, boolean force) {
		UpdateAgent.checkUpdate(activity, force);
	}

	public static Context getContext() {
		if (sContext == null)
			throw new NullPointerException("Tools is not init...");
		return sContext;
	}

	public static DBConfig getDBConfig() {
		if (sDBConfig == null)
			throw new NullPointerException("DBConfig is not init...");
		return sDBConfig;
	}
}
