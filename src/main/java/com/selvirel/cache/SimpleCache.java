/*
 * Process-wide disk store of Serializable values under the app cache directory, one file per key.
 * Both methods lock the single instance, so within this process a read never overlaps a write.
 * Failures come back as null or false and are never thrown.
 */
package com.selvirel.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘对象缓存：每个 key 一个文件，内容为 Java 序列化的对象
 */
public class SimpleCache {
    /**
     * Created by the first get call; the context passed to any later call is ignored.
     */
    private static SimpleCache instance;
    private final File dir;

    private SimpleCache(Context context) {
        dir = new File(context.getCacheDir(), "simple_cache");
        // The result is not checked. An existing directory is fine, and if creation fails every
        // later put returns false.
        dir.mkdirs();
    }

    public static synchronized SimpleCache get(Context context) {
        if (instance == null) {
            // The application context is kept when available, so the singleton does not hold on to
            // the calling Activity.
            instance = new SimpleCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * 读取对象，不存在或读失败返回 null
     */
    public synchronized Object getAsObject(String key) {
        // The key is used as the file name exactly as given, so it must be a valid single file
        // name.
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        // A corrupt file, a class that no longer matches or any IO error reads as null, the same
        // as a missing key.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 写入对象（如域名配置 key_config_domain_config），写失败返回 false
     */
    public synchronized boolean put(String key, Serializable value) {
        // FileOutputStream first truncates any earlier file for the key. A value whose object
        // graph is not fully serializable makes writeObject throw, and the call then returns
        // false.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
