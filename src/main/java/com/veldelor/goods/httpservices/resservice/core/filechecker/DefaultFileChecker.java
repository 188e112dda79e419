/*
 * Checks downloaded files against an expected MD5 checksum. needUpdate and verify each reject a
 * missing file first, then call checkFile, which hashes the file and compares hex strings without
 * regard to case. An empty expected checksum reduces the check to whether the file exists.
 */
package com.veldelor.goods.httpservices.resservice.core.filechecker;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 文件校验<p>
 */

public class DefaultFileChecker implements FileChecker {
    /**
     * True when the file exists and either no checksum is given or the hashes match; a hash that
     * cannot be computed comes back null and never matches a non-empty checksum.
     */
    private boolean checkFile(String md5Value, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        //仅仅检查文件是否存在时
        if (TextUtils.isEmpty(md5Value)) {
            return true;
        } else {
            return TextUtils.equals(toUpperCase(getFileMD5(file)), toUpperCase(md5Value));
        }
    }

    /**
     * Returns null for directories and missing paths; the stream overload closes the stream after
     * a full read.
     */
    private String getFileMD5(File file) {
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return getFileMD5(inputStream);
        } catch (Exception e) {
            return null;
        }
    }

    private String toUpperCase(String str) {
        return !TextUtils.isEmpty(str) ? str.toUpperCase() : null;
    }

    @Override
    public boolean needUpdate(String currMd5, File saveFile) {
        if (saveFile == null || !saveFile.exists()) {
            return true;
        }
        // Inverse of checkFile after the existence check, so an existing file with an empty
        // checksum never needs an update.
        return !checkFile(currMd5, saveFile);
    }

    @Override
    public boolean verify(String newMd5, File newFile) {
        if (newFile == null || !newFile.exists()) {
            return false;
        }
        return checkFile(newMd5, newFile);
    }

    private String getFileMD5(InputStream in) {
        if (in == null) {
            return null;
        }
        byte buffer[] = new byte[1024];
        int len;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
            in.close();
            BigInteger bi = new BigInteger(1, messagedigest.digest());
            String result = bi.toString(16);
            // BigInteger drops leading zeros, so the hex string is left-padded to 32 digits; a
            // digest starting with byte 0x0A prints as 31 digits and gets one "0" prepended.
            return new String(new char[32 - result.length()]).replace("\0", "0") + result;
        } catch (Exception e) {
            return null;
        }
    }
}
