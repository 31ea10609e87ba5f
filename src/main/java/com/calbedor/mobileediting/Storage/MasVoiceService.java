/*
 * Two flows talk to MAS. An upload posts the file as multipart through a shared OkHttpClient and
 * reports percent progress while the body is written. It then parses the reply as MasUploadEntity
 * and, when the reply carries a token, passes token and name to APIService.uploadVoiceToMas to
 * submit the job. A playback address lookup builds a prePlay URL whose query holds URL-encoded
 * JSON and takes streamsMap.l.aURL from the reply. It runs either through the app's HttpClient
 * with a callback or as a blocking OkHttp call that returns the address or null.
 */
package com.calbedor.mobileediting.Storage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.API.HttpClient;
import com.calbedor.mobileediting.API.HttpRequestListener;
import com.calbedor.mobileediting.Constants;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.Entity.MasUploadEntity;
import com.calbedor.mobileediting.TheApplication;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * MAS 上的录音：上传录音文件并提交转码，按 MAS id 取下载地址。
 * 回调 onComplet(类型, 内容) 在主线程，类型为 "ok" 或 "erro"。
 */
public class MasVoiceService {

    private static final String TAG = "MasVoiceService";

    // MAS 上传（multipart，文件字段 uf）
    private static final String UPLOAD_URL = Constants.MAS_UPLOAD_SERVER + "/mas/service/upload?appKey=YOUR_APP_KEY";
    // MAS 播放地址查询，json 参数为 {"masId":..,"isLive":"false","player":"HTML5"}
    private static final String PRE_PLAY_URL = Constants.SERVER + "/mas/openapi/pages.do?method=prePlay&appKey=YOUR_APP_KEY&json=";

    /**
     * Shared by uploads and the blocking lookup; writes of the request body may take up to 300
     * seconds, against 60 seconds for connect and read.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * OkHttp callbacks run on its worker threads; listener calls made from those callbacks are
     * posted through this handler to the main looper.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public interface MasServiceListener {
        void onProgress(int progress);

        /**
         * @param type "ok" 成功，"erro" 失败
         * @param file 上传：转码提交返回的 JSON（{"type","masId"}）；下载地址：地址；失败时为原因
         */
        void onComplet(String type, String file);
    }

    /**
     * 上传录音：文件传到 MAS，再以返回的 token、name 提交转码（masJobSubmit），
     * 成功时把提交返回的 JSON 交给 onComplet("ok", …)。
     */
    public static void uploadVoice(String path, final MasServiceListener listener) {
        final File file = new File(path);
        // Only the last extension is dropped, so a.b.amr becomes a.b; a name such as .amr is kept
        // whole because dot must be above 0.
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Progress is written bytes times 100 over total, so 4096 of 16384 bytes gives 25;
                // an empty file yields no chunks and reports nothing.
                long total = contentLength();
                long written = 0;
                Source source = Okio.source(file);
                try {
                    long read;
                    // Each read of up to 8192 bytes is flushed before progress is counted, so
                    // progress follows bytes handed to the network, not bytes read from disk.
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        sink.flush();
                        written += read;
                        final int progress = total > 0 ? (int) (written * 100 / total) : 0;
                        // One post per chunk, so a listener can see the same percent several times
                        // in a row.
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                } finally {
                    source.close();
                }
            }
        };
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uf", name, fileBody).build();
        sClient.newCall(new Request.Builder().url(UPLOAD_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(listener, "erro", String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read even for error statuses so that it can go to the listener as
                // the failure reason.
                String text = response.body().string();
                MasUploadEntity uploaded = null;
                if (response.isSuccessful() && !TextUtils.isEmpty(text)) {
                    try {
                        uploaded = JSON.parseObject(text, MasUploadEntity.class);
                    } catch (Exception e) {
                        Log.e(TAG, "upload response: " + text, e);
                    }
                }
                // An unsuccessful status, an empty or unparsable body and a missing token all end
                // here with the raw text.
                if (uploaded == null || TextUtils.isEmpty(uploaded.getmToken())) {
                    complete(listener, "erro", text);
                    return;
                }
                // Runs on the OkHttp thread; a successful upload produces no onComplet by itself,
                // only the job submission does.
                submitJob(uploaded, listener);
            }
        });
    }

    // 提交转码，回调在主线程
    private static void submitJob(MasUploadEntity uploaded, final MasServiceListener listener) {
        // A false return means the request was not sent, and the failure is posted below.
        boolean sent = APIService.uploadVoiceToMas(uploaded.getmToken(), uploaded.getmName(), new APIRequestListener() {
            @Override
            public void onSuccessful(Object result) {
                String text = (String) result;
                MasReturnEntity job = null;
                try {
                    job = JSON.parseObject(text, MasReturnEntity.class);
                } catch (Exception e) {
                    Log.e(TAG, "masJobSubmit response: " + text, e);
                }
                // Success needs a parsable reply with a non-empty masId. The listener gets the raw
                // JSON text, not the parsed entity, so callers read type and masId themselves.
                if (job != null && !TextUtils.isEmpty(job.getmMasId())) {
                    listener.onComplet("ok", text);
                } else {
                    listener.onComplet("erro", text);
                }
            }

            @Override
            public void onError(int requestType, Exception e) {
                listener.onComplet("erro", String.valueOf(e));
            }
        });
        if (!sent) {
            complete(listener, "erro", "masJobSubmit not sent");
        }
    }

    /**
     * 按 MAS id 取录音下载地址，成功时 onComplet("ok", 地址)。
     */
    public static void getVoiceDownloadUrl(int id, final MasServiceListener listener) {
        HttpClient.getInstance(TheApplication.getAppInstance()).requestPost(prePlayUrl(String.valueOf(id)),
                new HashMap<String, String>(), 15000, new HttpRequestListener() {
                    @Override
                    public void onCompletion(String response, Exception error) {
                        // A transport error skips parsing; an empty address counts as failure, and
                        // the raw response becomes the reason.
                        String url = error == null ? parseDownloadUrl(response) : null;
                        if (TextUtils.isEmpty(url)) {
                            listener.onComplet("erro", error != null ? String.valueOf(error) : response);
                        } else {
                            listener.onComplet("ok", url);
                        }
                    }
                });
    }

    /**
     * 同步取下载地址（阻塞，勿在主线程调用），失败返回 null。
     */
    public static String getVoiceDownloadUrlAsync(String id) {
        // The empty form body only makes this a POST; every parameter is in the query string built
        // by prePlayUrl.
        Request request = new Request.Builder().url(prePlayUrl(id))
                .post(new FormBody.Builder().build()).build();
        try {
            Response response = sClient.newCall(request).execute();
            String text = response.body().string();
            return response.isSuccessful() ? parseDownloadUrl(text) : null;
        } catch (IOException e) {
            Log.e(TAG, "getVoiceDownloadUrlAsync " + id, e);
            return null;
        }
    }

    private static String prePlayUrl(String masId) {
        // masId goes between quotes without escaping, so an id holding a quote or backslash would
        // make the JSON invalid.
        String json = "{\"masId\":\"" + masId + "\", \"isLive\":\"false\",\"player\":\"HTML5\"}";
        try {
            // Encoding the whole JSON keeps braces, quotes, commas and spaces intact as the value
            // of the json parameter.
            return PRE_PLAY_URL + URLEncoder.encode(json, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    // 返回 {"streamsMap":{"l":{"aURL":地址,…}}} 中的 aURL，没有则为 null
    private static String parseDownloadUrl(String response) {
        try {
            // Malformed input lands in the catch below and gives null, the same result as a
            // missing streamsMap or l key.
            JSONObject streams = JSON.parseObject(response).getJSONObject("streamsMap");
            JSONObject l = streams == null ? null : streams.getJSONObject("l");
            return l == null ? null : l.getString("aURL");
        } catch (Exception e) {
            Log.e(TAG, "prePlay response: " + response, e);
            return null;
        }
    }

    private static void complete(final MasServiceListener listener, final String type, final String file) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplet(type, file);
            }
        });
    }
}
