/*
 * Reads only the first entry of a zip archive as text, returning null when the file is null or
 * missing or when opening or reading fails.
 */
package com.veldelor.goods.httpservices.resservice.biz;

import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    public static String readStringFromZipOneFile(File zipFile) {
        if (zipFile == null || !zipFile.exists()) return null;
        ZipFile openedZip = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            openedZip = new ZipFile(zipFile);

            // An archive with no entries makes nextElement throw, and the catch turns that into
            // null.
            ZipEntry zipEntry = openedZip.entries().nextElement();
            if (zipEntry == null) return null;

            Scanner scanner = new Scanner(openedZip.getInputStream(zipEntry));
            while (scanner.hasNextLine()) {
                // Lines are appended without separators, so the result contains no line breaks.
                stringBuilder.append(scanner.nextLine());
            }
            scanner.close();
            openedZip.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (openedZip != null) {
                try {
                    openedZip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
