/*
 * Returns a random UUID for this install, creating and saving it on the first call; synchronized
 * so two first calls at the same time in one process can't save different ids.
 */
package com.quavavel.libs.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 本次安装的唯一标识, 首次生成后保存
 */
public class UniqueID {

    private static final String SP_UNIQUE_ID = "unique_id";

    public static synchronized String uniqueId(Context context) {
        String id = SPUtils.getValue(context, SP_UNIQUE_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SPUtils.put(context, SP_UNIQUE_ID, id);
        }
        return id;
    }
}
