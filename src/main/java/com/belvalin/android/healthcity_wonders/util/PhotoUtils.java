/*
 * Maps a Uri to a file system path. File Uris carry the path directly; any other Uri is queried
 * through the content resolver for the media data column.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoUtils {

    /**
     * The file path of a file Uri, or of a content Uri (its media "_data" column); null when the
     * provider does not tell it.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The cursor is closed by try-with-resources. A null cursor or an empty result falls
        // through to null, and getColumnIndexOrThrow throws if the provider's result lacks the
        // column.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
