// Stands in for okhttputils (com.zhy.http.okhttp): a GET download on okhttp3 with FileCallBack, written from the app's calls.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {

    /**
     * The client stays null until initClient is called, so execute throws a NullPointerException
     * before that. The library's OkHttpUtils instead builds a default OkHttpClient when none has
     * been set.
     */
    private static OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final FileCallBack callback) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(call, e, callback);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response's code is : " + response.code());
                        }
                        final File file = save(response.body(), callback);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file, 0);
                            }
                        });
                    } catch (IOException e) {
                        postError(call, e, callback);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    private static File save(ResponseBody body, final FileCallBack callback) throws IOException {
        File dir = new File(callback.destFileDir);
        dir.mkdirs();
        File file = new File(dir, callback.destFileName);
        final long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final float progress = sum * 1.0f / total;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.inProgress(progress, total, 0);
                    }
                });
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private static void postError(final Call call, final Exception e, final FileCallBack callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
