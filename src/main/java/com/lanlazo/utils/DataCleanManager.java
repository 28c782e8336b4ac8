/*
 * Measures and clears the app's cache. getCacheSize walks a file tree, sums the file lengths and
 * formats the total. clearAllCache empties the internal and external cache directories but keeps
 * the directories themselves.
 */
package com.lanlazo.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存：统计缓存目录的大小，清除应用的缓存目录（内部和外部）
 */
public class DataCleanManager {

    public static String getCacheSize(File file) {
        return formatSize(folderSize(file));
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        // A null or missing file counts as 0 bytes, so an unavailable external cache still gives
        // "0B".
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A directory is emptied by recursion before the caller deletes it; a plain file returns
        // here at once and is deleted by the caller.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File child : dir.listFiles()) {
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long size) {
        // The limits are powers of 1024: 1536 bytes gives "1.50KB" and 3145728 gives "3.00MB".
        // Locale.US keeps the decimal mark a dot.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }
}
