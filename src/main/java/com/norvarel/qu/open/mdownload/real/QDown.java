package com.norvarel.qu.open.mdownload.real;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：后台线程用 HttpURLConnection 下载到临时文件，完成后改名；回调在主线程
 */
public class QDown {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final String path;

    private QDown(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public static QDown with(String url, String destFilePath) {
        return new QDown(url, destFilePath);
    }

    public void callAsync(IDownCallback callback) {
        Thread thread = new Thread(() -> {
            post(callback, c -> c.onStart(path));
            File dest = new File(path);
            File tmp = new File(path + ".tmp");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                long total = conn.getContentLengthLong();
                if (dest.getParentFile() != null) {
                    dest.getParentFile().mkdirs();
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    long current = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        current += n;
                        long cur = current;
                        post(callback, c -> c.onProgress(cur, total));
                    }
                }
                if (!tmp.renameTo(dest)) {
                    throw new IOException("rename failed: " + dest);
                }
                post(callback, c -> c.onSuccess(path));
            } catch (Exception e) {
                tmp.delete();
                post(callback, c -> c.onFailed(e));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }, "QDown");
        thread.setDaemon(true);
        thread.start();
    }

    private interface Call {
        void on(IDownCallback callback);
    }

    private static void post(IDownCallback callback, Call call) {
        if (callback != null) {
            MAIN.post(() -> call.on(callback));
        }
    }
}
