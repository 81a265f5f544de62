/*
 * Resolves the Uri of a picked image to a filesystem path. A file: Uri gives its path directly,
 * and any other Uri is queried through the ContentResolver for the MediaStore DATA column.
 */
package com.mw.q;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked image into a file path.
 */
public class GetUrl {

    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Stays null when the resolver returns no cursor or the cursor has no rows; only the first
        // row is read.
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
