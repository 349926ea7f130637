/*
 * Opens a SQLite database whose name and version come from a DBConfig, and hands first-time table
 * creation to that config's createDb.
 */
package com.quavavel.libs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p/>
 * 数据库创建工具<br/>
 */
public class DBHelper extends SQLiteOpenHelper {
    private DBConfig mDBConfig;

    public DBHelper(Context context, DBConfig config) {
        // The config must be non-null; its name and version are read only here, when the helper is
        // built.
        super(context, config.getName(), null, config.getVersion());
        this.mDBConfig = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建当前版本所有的数据表
        mDBConfig.createDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
