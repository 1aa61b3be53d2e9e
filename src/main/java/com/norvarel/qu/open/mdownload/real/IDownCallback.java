package com.norvarel.qu.open.mdownload.real;

public interface IDownCallback {
    void onStart(String path);

    void onProgress(long current, long total);

    void onFailed(Throwable throwable);

    void onSuccess(String path);
}
