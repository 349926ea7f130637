/*
 * Describes a database for DBHelper: subclasses supply the table list and the create step, while
 * version 1, the file name and the authority string are defaults that a subclass can override.
 */
package com.quavavel.libs.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * <p/>
 * 需要实现的数据库配置<br/>
 */
public abstract class DBConfig {
    /**
     * 数据表信息
     */
    public static class Table {
        public String name;
        public int code;
    }

    /**
     * 获取数据表列表
     */
    public abstract List<Table> getTables();

    /**
     * 创建数据库<br/>
     * 创建当前版本所有的数据表
     */
    public abstract void createDb(SQLiteDatabase db);

    /**
     * 数据库版本
     */
    public int getVersion() {
        return 1;
    }

    /**
     * 数据库名
     */
    public String getName() {
        return "9gag.db";
    }


    /**
     * 授权认证字符串
     */
    public String getAuthority() {
        return "com.quavavel.tools.provider";
    }
}
