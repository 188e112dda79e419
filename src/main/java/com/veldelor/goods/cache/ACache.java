package com.veldelor.goods.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Small file cache: one file per key in a folder, each holding the value and the time it runs out
 * (0 for never). Values are strings or Serializable objects; a value past its time reads as null
 * and its file is removed.
 */
public class ACache {
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /**
     * One instance per folder; the folder is made when missing.
     */
    public static synchronized ACache get(File dir) {
        String path = dir.getAbsolutePath();
        ACache cache = INSTANCES.get(path);
        if (cache == null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cache = new ACache(dir);
            INSTANCES.put(path, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        write(key, value, 0);
    }

    public void put(String key, Serializable value) {
        write(key, value, 0);
    }

    /**
     * @param saveTime seconds the value stays readable
     */
    public void put(String key, Serializable value, int saveTime) {
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    public String getAsString(String key) {
        Object value = read(key);
        return value instanceof String ? (String) value : null;
    }

    public Object getAsObject(String key) {
        return read(key);
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, Serializable value, long deadline) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeUTF(key);
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (Exception e) {
            fileOf(key).delete();
        }
    }

    private synchronized Object read(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        boolean drop = false;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Another key with the same hash reads as missing.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            long deadline = in.readLong();
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                drop = true;
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            drop = true;
            return null;
        } finally {
            if (drop) {
                file.delete();
            }
        }
    }
}
