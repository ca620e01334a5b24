/*
 * Starts a new thread for each request, where the POST, the read and the Gson parse happen, then
 * posts the outcome to the main thread through a Handler. Success needs both a parsed body and a
 * code equal to BaseResult.SUCCESS; any Exception, or a different code, goes to onError instead,
 * carrying the parsed body when there is one. Callers get no handle to the thread and cannot
 * cancel it.
 */
package com.bridetra.dknet;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.dknet.bean.BaseResult;
import com.bridetra.dknet.retrofit.DefaultSubscriber;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetManager {

    /**
     * 在子线程把 JSON 参数 POST 到 host + path，结果按 clazz 解析后回到主线程通知 subscriber
     */
    public static <T extends BaseResult> void requestData(final String host, final String path, final String params,
                                                          final DefaultSubscriber<T> subscriber, final String auth,
                                                          final Class<T> clazz) {
        // Bound to the main looper, so callbacks land on the main thread even when requestData is
        // called from another thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    // host and path are joined with no separator added, so one of them must carry
                    // the slash between them.
                    HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setRequestProperty("auth", auth);
                    try (OutputStream out = connection.getOutputStream()) {
                        // params must already be JSON text; it is sent as UTF-8 bytes, and a null
                        // params throws, which the catch below turns into onError.
                        out.write(params.getBytes("UTF-8"));
                    }
                    // HttpURLConnection throws here for status 400 and above, so those reach
                    // onError with a null result.
                    try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        result = new Gson().fromJson(in, clazz);
                    }
                    // Gson returns null for an empty body, and the NullPointerException from this
                    // call is caught below, again giving onError a null result.
                    if (result.getCode() != BaseResult.SUCCESS) {
                        // A failing code keeps the parsed body in result so onError gets it; e.g.
                        // path /api with code 3 and message busy gives "/api: 3 busy".
                        error = new Exception(path + ": " + result.getCode() + " " + result.getMessage());
                    }
                } catch (Exception e) {
                    error = e;
                }
                // Reached after the try whatever Exception occurred, so each request reports once.
                deliver(mainHandler, subscriber, result, error);
            }
        }).start();
    }

    /**
     * Posting instead of calling directly keeps both callbacks on the main thread; the Handler
     * holds the subscriber until it runs.
     */
    private static <T extends BaseResult> void deliver(Handler mainHandler, final DefaultSubscriber<T> subscriber,
                                                       final T result, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // error alone picks the branch; result can be non-null on either side.
                if (error == null) {
                    subscriber.onSuccess(result);
                } else {
                    subscriber.onError(error, result);
                }
            }
        });
    }
}
