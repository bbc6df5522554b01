// Stand-in for Album (com.yanzhenjie:album, not served by any registry): the members this app calls,
// written from the callers. startAlbum opens the system image picker for a result; parseResult returns
// the picked images' file paths, at most the limit given to the last startAlbum.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class Album {

    private static Context context;
    private static int limit = Integer.MAX_VALUE;

    public static void startAlbum(Activity activity, int requestCode, int limit) {
        Album.context = activity.getApplicationContext();
        Album.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<String> parseResult(Intent data) {
        List<String> paths = new ArrayList<String>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount() && paths.size() < limit; i++) {
                paths.add(path(clipData.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(path(data.getData()));
        }
        return paths;
    }

    // file:// gives its path; content:// the MediaStore DATA column where the provider has it
    private static String path(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index != -1 && cursor.moveToFirst() ? cursor.getString(index) : null;
                cursor.close();
                if (path != null) {
                    return path;
                }
            }
        }
        return uri.getPath();
    }
}
