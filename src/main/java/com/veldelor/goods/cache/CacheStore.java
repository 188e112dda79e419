package com.veldelor.goods.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Key-value store on disk: one file a key in one folder, each holding its expiry time (0 for
 * none) and the value, written with Java serialization. An expired value reads as null and is
 * deleted.
 */
public class CacheStore {

    private final File dir;

    public CacheStore(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    /** seconds <= 0 keeps the value until it is replaced or removed. */
    public synchronized void put(String key, Object value, int seconds) {
        if (value == null) {
            remove(key);
            return;
        }
        long expireAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeLong(expireAt);
            out.writeObject(value);
        } catch (Exception e) {
            fileOf(key).delete();
        }
    }

    public void put(String key, Object value) {
        put(key, value, 0);
    }

    public synchronized Object get(String key) {
        File f = fileOf(key);
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            long expireAt = in.readLong();
            if (expireAt > 0 && expireAt < System.currentTimeMillis()) {
                in.close();
                f.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    /** Removes every value in the store. */
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            f.delete();
        }
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public Object getObject(String key) {
        return get(key);
    }

    public void putString(String key, String value) {
        put(key, value == null ? "" : value);
    }

    /** "" when nothing is stored. */
    public String getString(String key) {
        Object v = get(key);
        return v == null ? "" : v.toString();
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public long getLong(String key) {
        Object v = get(key);
        return v instanceof Long ? (Long) v : 0L;
    }

    public boolean getBoolean(String key) {
        Object v = get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    public void putCache(String key, Object value) {
        put(key, value);
    }

    public void saveCache(String key, Object value) {
        put(key, value);
    }

    public Object getCache(String key) {
        return get(key);
    }
}
