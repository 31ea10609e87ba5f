/*
 * Runs on the AsyncTask background thread. For each path in the first list it wraps the file in
 * CountingFileRequestBody, posts it synchronously through one OkHttpClient made per execution, and
 * stores the parsed reply under that path. Progress goes through publishProgress to
 * onProgressUpdate. Cancelling stops the loop before the next file.
 */
package com.calbedor.mobileediting.Util;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 逐个把文件以 multipart 表单上传到 url（文件放在 partName 部分），把每个应答解析成 ImageUploadEntity。
 * 结果按传入的本地路径为键、按上传顺序排列；上传或解析失败的文件不在结果中。
 * 进度：values[0] 为正在上传的第几个文件（从 1 起），values[1] 为文件总数，values[2] 为该文件已发送的百分比。
 */
public class FileUploadTask extends AsyncTask<List<String>, Integer, LinkedHashMap<String, ImageUploadEntity>> {
    private static final String TAG = "FileUploadTask";

    private final String mUrl;
    private final String mPartName;

    public FileUploadTask(String url, String partName) {
        mUrl = url;
        mPartName = partName;
    }

    @Override
    protected LinkedHashMap<String, ImageUploadEntity> doInBackground(List<String>... params) {
        LinkedHashMap<String, ImageUploadEntity> results = new LinkedHashMap<>();
        // Only the first list is used; any further varargs are ignored.
        List<String> paths = params[0];
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .build();
        // isCancelled is checked only between files, so an upload already under way runs to its
        // end.
        for (int i = 0; i < paths.size() && !isCancelled(); i++) {
            final String path = paths.get(i);
            final File file = new File(path);
            final int index = i + 1;
            final int count = paths.size();
            // Every file opens with a 0% event, such as (2, 5, 0) for the second of five files.
            publishProgress(index, count, 0);
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(mPartName, file.getName(),
                            new CountingFileRequestBody(file, URLConnection.guessContentTypeFromName(file.getName()), new CountingFileRequestBody.ProgressListener() {
                                // Per file, starting at 0 so a first chunk below 1% does not
                                // repeat the 0 already published.
                                private int mLastPercent = 0;

                                @Override
                                public void transferred(long num) {
                                    long length = file.length();
                                    // Example: 2048 of 10000 bytes gives 20; a length of 0 gives
                                    // 100 instead of dividing by zero.
                                    int percent = length == 0 ? 100 : (int) (num * 100 / length);
                                    // 百分比变了才通知，免得每段数据都发一次
                                    if (percent != mLastPercent) {
                                        mLastPercent = percent;
                                        publishProgress(index, count, percent);
                                    }
                                }
                            }))
                    .build();
            Request request = new Request.Builder().url(mUrl).post(body).build();
            try {
                Response response = client.newCall(request).execute();
                try {
                    if (response.isSuccessful()) {
                        // A non-2xx status or a null parse result leaves the path out of the map
                        // without raising an exception.
                        ImageUploadEntity entity = JSON.parseObject(response.body().string(), ImageUploadEntity.class);
                        if (entity != null) {
                            results.put(path, entity);
                        }
                    }
                } finally {
                    // Closing releases the connection even when the body was not read.
                    response.close();
                }
            } catch (Exception e) {
                // Catching per file lets the loop go on with the next path.
                Log.e(TAG, "upload failed: " + path, e);
            }
        }
        return results;
    }
}
