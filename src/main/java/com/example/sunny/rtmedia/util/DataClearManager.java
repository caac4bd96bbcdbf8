/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. getTotalCacheSize sums file lengths recursively with getFolderSize
 * and formats the byte count as a megabyte string. clearAllCache walks the same two directories
 * with deleteContents. Both methods check the mount state the same way, so the reported size
 * covers the same directories that a clear empties.
 */
package com.example.sunny.rtmedia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除缓存（内部缓存目录和外部缓存目录）
 */
public class DataClearManager {

    /**
     * 缓存总大小，如 "0MB"、"1.2MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes everything inside dir but keeps dir itself. A null dir (no external cache) or one
     * that cannot be listed is skipped.
     */
    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete fails on a directory that still
            // has entries.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /**
     * Returns the total length in bytes of every file under file, with null yielding 0. A plain
     * file passed in directly has listFiles return null, so it yields its own length.
     */
    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Example: 1,258,291 bytes is 1.19999 MB, which rounds to 1.20 at two places; stripping
     * trailing zeros then gives "1.2MB".
     */
    private static String getFormatSize(long size) {
        if (size == 0) {
            return "0MB";
        }
        BigDecimal mb = new BigDecimal(size / 1024.0 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP);
        // A non-zero size below 0.005 MB rounds to 0.00, so it is shown as 0.01MB and a non-empty
        // cache never reads "0MB".
        if (mb.signum() == 0) {
            mb = new BigDecimal("0.01");
        }
        return mb.stripTrailingZeros().toPlainString() + "MB";
    }
}
