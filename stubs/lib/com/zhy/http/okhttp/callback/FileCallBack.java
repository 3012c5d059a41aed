// Stands in for okhttputils' FileCallBack: where to save a download, and its callbacks (delivered on the main thread).
package com.zhy.http.okhttp.callback;

import java.io.File;

import okhttp3.Call;

public abstract class FileCallBack {

    public final String destFileDir;
    public final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void inProgress(float progress, long total, int id);

    public abstract void onResponse(File response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
