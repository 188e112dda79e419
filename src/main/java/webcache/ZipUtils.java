/*
 * Extracts a zip archive into a directory and reports each failure as a false return instead of an
 * exception. unzip asks openZip to open the archive and remove any existing target directory, then
 * walks the entries. Each name is checked with isInsideTarget; directories are created, and files
 * are created and filled by writeEntry, which copies the current entry in 1024-byte chunks.
 * readChunk returns -2 for a read error, which keeps it apart from -1, the end of the entry.
 * Extraction stops at the first failed entry and leaves any files already written in place.
 */
package webcache;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Deletes children depth-first before the directory itself and stops at the first failure,
     * leaving the rest. A missing file returns false, because File.delete does.
     */
    public static boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (String str : list) {
                    if (!deleteRecursive(new File(file, str)))
                        return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Returns null when the zip cannot be opened or an existing target cannot be deleted, and
     * closes the stream in the latter case. absent stays true only when the stream opened.
     */
    private static ZipInputStream openZip(String zipFile, String targetPath) {
        ZipInputStream inputStream;
        boolean absent = true;
        try {
            inputStream = new ZipInputStream(new FileInputStream(zipFile));
        } catch (FileNotFoundException fnfExc) {
            inputStream = null;
            absent = false;
        }
        if (absent) {
            File target = new File(targetPath);
            // When the target does not exist, the ternary yields absent, which is true here, so
            // nothing is deleted.
            if ((target.exists() ? deleteRecursive(target) : absent) != true) {
                closeQuietly(inputStream);
                return null;
            }
            return inputStream;
        }
        return null;
    }

    /**
     * Builds the File from the path when objFile is null. Returns null for an empty path, a
     * missing file, a directory or a failed open; otherwise returns a buffered stream that the
     * caller must close.
     */
    public static InputStream openFileStream(String file, File objFile) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        if (objFile == null) {
            objFile = new File(file);
        }
        if (!objFile.exists()) {
            return null;
        }
        if (objFile.isDirectory()) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(objFile);
        } catch (Exception e) {
        }
        if (inputStream == null) {
            return null;
        }
        return new BufferedInputStream(inputStream);
    }

    /**
     * Creates any missing parent directories, then an empty file. Returns false if either step
     * fails, including when the file already exists.
     */
    private static boolean createFile(String targetPath, String entryName) {
        boolean absent = true;
        File file = new File(targetPath + File.separator + entryName);
        if (null != file.getParentFile() && !file.getParentFile().exists()) {
            absent = file.getParentFile().mkdirs();
        }
        if (absent == false) {
            return false;
        }
        try {
            absent = file.createNewFile();
        } catch (IOException ioExc) {
            absent = false;
        }
        return absent;
    }

    /**
     * Canonical paths resolve .. and links. With target /data/t, the entry ../x resolves to
     * /data/x, which does not start with /data/t/ and is rejected. The second test accepts a name
     * that resolves to the target itself.
     */
    private static boolean isInsideTarget(String targetPath, String entryName) {
        try {
            String base = new File(targetPath + File.separator).getCanonicalPath();
            String dest = new File(targetPath + File.separator + entryName).getCanonicalPath();
            // getCanonicalPath drops the trailing separator; adding it back stops /data/tx from
            // passing as inside /data/t.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return dest.startsWith(base) || (dest + File.separator).equals(base);
        } catch (IOException ioExc) {
            return false;
        }
    }

    /**
     * Returns the byte count, -1 at the end of the current entry, or -2 when read throws.
     */
    private static int readChunk(ZipInputStream fromZip, byte[] chunk) {
        int length_read = -2;
        try {
            length_read = fromZip.read(chunk);
        } catch (IOException ioExc) {
        }
        return length_read;
    }

    /**
     * Returns null both at the end of the archive and on a read error.
     */
    private static ZipEntry nextEntry(ZipInputStream inputStream) {
        ZipEntry entry;
        boolean success = true;
        try {
            entry = inputStream.getNextEntry();
        } catch (IOException ex) {
            entry = null;
            success = false;
        }
        if (success) {
            return entry;
        }
        return null;
    }

    /**
     * obj must not be null; returns false when close throws.
     */
    public static boolean closeQuietly(Closeable obj) {
        boolean isClosed = true;
        try {
            obj.close();
        } catch (IOException ioExc) {
            isClosed = false;
        }
        return isClosed;
    }

    public static boolean unzip(String zipFile, String targetPath) {
        ZipInputStream inputStream = openZip(zipFile, targetPath);
        if (inputStream == null) {
            return false;
        }
        ZipEntry entry = nextEntry(inputStream);
        // An archive with no entries counts as a failure.
        if (entry == null) {
            closeQuietly(inputStream);
            return false;
        }
        boolean success = true;
        while (entry != null && success == true) {
            String entryName = entry.getName();
            if (!isInsideTarget(targetPath, entryName)) {
                success = false;
                break;
            }
            if (entry.isDirectory() == true) {
                // Directory entry names end with /, which substring removes; a directory that
                // already exists also counts as success.
                File dir = new File(targetPath + File.separator + entryName.substring(0, entryName.length() - 1));
                success = dir.mkdirs() || dir.isDirectory();
                if (success == false) {
                    break;
                }
            } else {
                File objFile = new File(targetPath + File.separator + entryName);
                // An existing file is kept and then overwritten, since FileOutputStream truncates
                // it.
                if (objFile.exists() == false) {
                    success = createFile(targetPath, entryName);
                }
                if (success == false) {
                    break;
                }
                success = writeEntry(inputStream, objFile);
            }
            if (success == false) {
                break;
            }
            try {
                entry = inputStream.getNextEntry();
            } catch (IOException ex) {
                entry = null;
                success = false;
            }
        }
        // Returns true only when every entry succeeded and the stream closed.
        return closeQuietly(inputStream) && success;
    }

    /**
     * Copies the current entry into entryFile and flushes after each chunk; errors on close are
     * ignored.
     */
    private static boolean writeEntry(ZipInputStream inputStream, File entryFile) {
        FileOutputStream fos = null;
        boolean success = true;
        try {
            fos = new FileOutputStream(entryFile);
        } catch (FileNotFoundException fnfExc) {
            success = false;
        }
        byte[] buffer = new byte[1024];
        int length_read = readChunk(inputStream, buffer);
        // A failed open and a first read error both lead to fos being closed if it exists and to a
        // false return.
        if (length_read == -2) {
            success = false;
        }
        if (success == false) {
            if (fos != null) {
                closeQuietly(fos);
            }
            return false;
        }
        while (length_read != -1) {
            try {
                fos.write(buffer, 0, length_read);
            } catch (IOException ioExc) {
                success = false;
            }
            if (success == false) {
                break;
            }
            try {
                fos.flush();
            } catch (IOException ioe) {
                success = false;
            }
            if (success == false) {
                break;
            }
            length_read = readChunk(inputStream, buffer);
            if (length_read == -2) {
                success = false;
                break;
            }
        }
        try {
            fos.close();
        } catch (IOException ioExc) {
        }
        return success;
    }
}
