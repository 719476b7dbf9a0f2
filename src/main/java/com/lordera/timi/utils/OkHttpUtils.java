/*
 * One shared OkHttpClient sends JSON posts in the background. Every outcome is handed back through
 * a main-thread handler, so callbacks may touch views. postJson returns at once and later calls
 * onSuccess or onError.
 */
package com.lordera.timi.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON to the server and answers on the main thread.
 */
public class OkHttpUtils {

    public interface HttpCallBack {
        void onSuccess(JSONObject data);

        void onError(String meg);
    }

    private static OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use; synchronized so two threads can't make two instances.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public void postJson(String url, String json, final HttpCallBack callBack) {
        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, such as no connection or a timeout, arrive here and are
                // reported as the exception's text.
                handler.post(() -> callBack.onError(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx status reports the code followed by the body, such as "500 "
                        // and then the server's text.
                        handler.post(() -> callBack.onError(response.code() + " " + text));
                        return;
                    }
                    // The body must be a JSON object; an array, an empty body or malformed text
                    // throws and goes to onError below.
                    JSONObject data = new JSONObject(text);
                    handler.post(() -> callBack.onSuccess(data));
                } catch (Exception e) {
                    handler.post(() -> callBack.onError(e.toString()));
                } finally {
                    // Closing in finally frees the connection on every path.
                    response.close();
                }
            }
        });
    }
}
