package com.veldelor.goods.httpservices.resservice.biz;

import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    /**
     * Reads only the first entry of the archive and joins its lines without line breaks. Returns
     * null for a missing file or any read error.
     */
    public static String readStringFromZipOneFile(File zipFile) {
        if (zipFile == null || !zipFile.exists()) return null;
        ZipFile zipFile1 = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            zipFile1 = new ZipFile(zipFile);

            ZipEntry zipEntry = zipFile1.entries().nextElement();
            if (zipEntry == null) return null;

            Scanner scanner = new Scanner(zipFile1.getInputStream(zipEntry));
            while (scanner.hasNextLine()) {
                stringBuilder.append(scanner.nextLine());
            }
            scanner.close();
            zipFile1.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (zipFile1 != null) {
                try {
                    zipFile1.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
