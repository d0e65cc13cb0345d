/*
 * Reads every video the MediaStore lists into Video objects, copying the title, file path, id and
 * duration from each row. It then derives the parent directory path and the folder name from that
 * path using the two helpers below. getTrackList is static and keeps no state: each call runs two
 * fresh queries and returns a new list. Paths come from the DATA column, so both helpers expect a
 * file path that contains a separator.
 */
package com.hk.welvarel.maxplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class SystemMediaQuery {



    /**
     * External videos come first, internal ones after; neither query sets a sort order, and
     * each cursor is closed once read.
     */
    public static ArrayList<Video> getTrackList(Context context) {
        ArrayList<Video> videoList = new ArrayList<Video>();
        Cursor cursor;

        // Both queries share this projection, so getColumnIndexOrThrow finds every column read
        // below in either cursor.
        String[] projection = new String[] {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC
                ,MediaStore.Video.Media.DURATION};

        cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                null);

        if (cursor != null) {
            // On an empty cursor isAfterLast is already true, so the loop body never runs and
            // nothing is added.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Video video = new Video();
                int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE);
                // A null title is skipped, so the Video keeps whatever title it starts with. The
                // internal-storage loop below has no such check and stores the value as read.
                if(cursor.getString(titleColumn)!=null)
                    video.setTitle(cursor.getString(titleColumn));
                video.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                // Both derived fields come from the same path. For example,
                // "/storage/emulated/0/Movies/a.mp4" gives the parent path
                // "/storage/emulated/0/Movies" and the folder "Movies".
                video.setParentPath(getParentDirPath(video.getPath()));
                video.setParentFolder(getParentDir(video.getPath()));
                video.setId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                // Duration is kept as the column's text, e.g. "93500" for 93.5 seconds, since
                // MediaStore stores it in milliseconds.
                video.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                // Add this file to fileslist.
                videoList.add(video);

                cursor.moveToNext();
            }
            cursor.close();
        }

        String sortOrder = "null ASC";

        cursor = context.getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null, null,
                sortOrder);

        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Video video = new Video();
                video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE)));
                video.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                video.setParentPath(getParentDirPath(video.getPath()));
                video.setParentFolder(getParentDir(video.getPath()));
                video.setId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                video.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                // Add this file to fileslist.
                videoList.add(video);

                cursor.moveToNext();
            }
            cursor.close();
        }
        return videoList;
    }
    /**
     * The search starts one character before the end, or two if the path ends with a separator, so
     * a trailing slash is skipped. For example, "/a/b/" gives "/a" and "/a/b.mp4" gives "/a". A
     * path with no separator makes lastIndexOf return -1, and substring then throws.
     */
    public static String getParentDirPath(String p_strPath) {
        String str = "";
        boolean endsWithSlash = p_strPath.endsWith(File.separator);
        str = p_strPath.substring(0, p_strPath.lastIndexOf(File.separatorChar,
                endsWithSlash ? p_strPath.length() - 2 : p_strPath.length() - 1));

        return str;
    }
    /**
     * For "/storage/emulated/0/Movies/a.mp4" this returns "Movies". A path with no parent makes
     * getParentFile return null, so getName would throw a NullPointerException.
     */
    public static String getParentDir(String p_strPath) {
        File file = new File(p_strPath);
        File parent = file.getParentFile();
        String folder = parent.getName();
        return folder;
    }

}
