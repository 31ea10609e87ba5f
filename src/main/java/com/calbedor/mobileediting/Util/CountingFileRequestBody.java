/*
 * A file-backed RequestBody that OkHttp drives through writeTo. It copies the file in segments of
 * up to 2048 bytes and reports the running byte count after each flushed segment. contentLength is
 * the file's length when asked.
 */
package com.calbedor.mobileediting.Util;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传文件的请求体，每写出一段就把已写出的总字节数报给 ProgressListener
 */
public class CountingFileRequestBody extends RequestBody {
    private static final int SEGMENT_SIZE = 2048;

    private final File mFile;
    private final String mContentType;
    private final ProgressListener mListener;

    public CountingFileRequestBody(File file, String contentType, ProgressListener listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        // 扩展名查不到 MIME 类型时为 null，此时不带 Content-Type
        return mContentType == null ? null : MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = Okio.source(mFile);
        try {
            long total = 0;
            long read;
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total += read;
                sink.flush();
                // num is cumulative: a 5000-byte file read in full segments reports 2048, 4096,
                // then 5000.
                mListener.transferred(total);
            }
        } finally {
            // Closed on every path, including exceptions thrown by the sink or the listener.
            source.close();
        }
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
