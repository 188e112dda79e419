/*
 * Reads the text of one named JS file from a zip archive. getJsLoacPath prefers the "app" package
 * zip that JsBundleCache points to. It falls back to the app.zip bundled in assets when that file
 * is absent or yields empty or null text. Both readers look for an entry whose name equals the
 * given path exactly and rebuild its text line by line. Each reader returns an empty string when
 * no entry matches, and null when reading fails.
 */
package com.veldelor.goods.weex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import webcache.JsBundleCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 获取js bundle工具
 */
public class JsBundleUtil {

    //返回js bundle缓存文件
    public static File getCacheJsBundle(Context context, String fileName) {
        // Only builds the path under the disk cache directory; the file itself may not exist.
        String cachePath = FileUtil.getDiskCacheDir(context) + File.separator + fileName;
        return new File(cachePath);
    }

    /**
     * An empty url returns "" without touching either archive.
     */
    public static String getJsLoacPath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = JsBundleCache.INSTANCE.getPackageZipPath("app", false);
        File localPath = new File(path);
        if (localPath.exists()) {
            String cacheJs = readJsFromCache(localPath, url);
            Log.i("JsBundleUtil", "readJsFromCache");
            // Covers both a read failure (null) and a cache zip that lacks the entry (""), so a
            // stale package still loads the bundled copy.
            if (TextUtils.isEmpty(cacheJs)) {
                //缓存中读取不到时从assets读取。
                return readJsFromAssets(context, url, "app.zip");
            }
            return cacheJs;
        } else {
            Log.i("JsBundleUtil", "readJsFromAssets");
            //默认从assets读取。
            return readJsFromAssets(context, url, "app.zip");
        }
    }

    /**
     * 从assets中的zip获取js文件文本内容
     */
    public static String readJsFromAssets(Context context, String filePath, String assetsZip) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            StringBuilder builder = new StringBuilder();
            InputStream in = context.getAssets().open(assetsZip);
            ZipInputStream zin = new ZipInputStream(in);
            ZipEntry ze = zin.getNextEntry();
            while (ze != null) {
                if (ze.isDirectory()) {
                    ze = zin.getNextEntry();
                    continue;
                }
                // The match is exact, including any folder prefix inside the zip.
                if (TextUtils.equals(ze.getName(), filePath)) {
                    // The Scanner reads from the zip stream, which is positioned at the current
                    // entry, so only this entry's bytes are read.
                    Scanner scanner = new Scanner(zin);
                    while (scanner.hasNextLine()) {
                        String line = scanner.nextLine();
                        // Each line, including the last, gets "\r\n" appended, so the source's own
                        // line endings are replaced by CRLF.
                        builder.append(line).append("\r\n");
                    }
                    scanner.close();
                    break;
                }
                ze = zin.getNextEntry();
            }
            zin.close();
            in.close();
            // The result is an empty string when the loop ends without a match.
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从本地缓存获取js文件文本内容
     */
    public static String readJsFromCache(File jsBundleCacheFile, String filePath) {
        if (jsBundleCacheFile == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        ZipFile zipFile = null;
        try {
            StringBuilder builder = new StringBuilder();
            // ZipFile reads the central directory, so entries are listed without streaming through
            // the archive.
            zipFile = new ZipFile(jsBundleCacheFile);
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = zipEntries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                if (TextUtils.equals(entry.getName(), filePath)) {
                    Scanner scanner = new Scanner(zipFile.getInputStream(entry));
                    while (scanner.hasNextLine()) {
                        String line = scanner.nextLine();
                        builder.append(line).append("\r\n");
                    }
                    scanner.close();
                    break;
                }
            }
            zipFile.close();
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

}
