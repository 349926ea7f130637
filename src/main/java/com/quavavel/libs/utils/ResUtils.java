/*
 * Android resource and media-store helpers: read an asset file into one string, build an
 * android.resource Uri from a resource id, and map between image content Uris and file paths
 * through MediaStore's DATA column.
 */
package com.quavavel.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ResUtils {

    public static String getStringFromAssets(String fileNameString, Context context) {
        String result = "";
        // Lines are joined without their line breaks, so a multi-line asset comes back as one
        // line; any failure, including a missing asset, yields an empty string.
        try (InputStreamReader inputReader = new InputStreamReader(context
                    .getResources().getAssets().open(fileNameString));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 从res的ID得到Uri（适用于所有用到Uri的地方）
     * @param id
     * @param context
     * @return
     */
    public static Uri getUriFromRes(int id, Context context) {
        return Uri.parse("android.resource://"
                + context.getResources().getResourcePackageName(id) + "/"
                + context.getResources().getResourceTypeName(id) + "/"
                + context.getResources().getResourceEntryName(id));
    }


    public static String uri2path(Activity activity, String uri) {
        Uri mUri = Uri.parse(uri);
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = activity.managedQuery(mUri, proj, null,
                null, null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the DATA value of the first row is returned.
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor
                .getString(actual_image_column_index);
        return img_path;
    }

    public static Uri path2uri(Activity activity, String filePath) {
        Cursor cursor = activity.managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Images.Media.DEFAULT_SORT_ORDER);
        cursor.moveToFirst();
        // Scans every external image row in default sort order and compares the full DATA path
        // exactly; the first match's _ID is appended to the external content Uri, and no match
        // returns null.
        while (!cursor.isAfterLast()) {
            String name = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            if (filePath.equals(name)) {
                int imageId = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            }
            cursor.moveToNext();
        }
        return null;
    }
}
