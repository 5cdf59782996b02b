/*
 * Runs HTTP transfers off the calling thread: each net* method takes the next request id from a
 * counter starting at 1, submits a task for that id to a cached pool of daemon threads and returns
 * the id at once. The package-private helpers cover the stages of a transfer: createConn opens the
 * connection, writeStreamToStreamWithNotify copies a body with progress, readStream buffers a
 * reply for a ResponseHandler or netGetFile writes it to a file, and finishConn releases
 * everything. Results and failures reach the RequestCallback on the worker thread.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络传输：每个请求在工作线程上执行，结果通过RequestCallback和ResponseHandler返回
 */
public class HttpTransfer {

    /** 进行中的连接，以请求ID为键 */
    static final Map<Integer, HttpURLConnection> connections = new ConcurrentHashMap<Integer, HttpURLConnection>();

    private static final HttpTransfer instance = new HttpTransfer();
    /**
     * Shared by all four net* methods, so ids are unique across request kinds.
     */
    private static final AtomicInteger nextRequestId = new AtomicInteger(1);
    /**
     * Milliseconds, applied to both connecting and reading.
     */
    private static final int TIMEOUT = 15000;
    private static final int BUFFER_SIZE = 4096;

    /**
     * Daemon threads do not keep the process alive, and a cached pool starts a new thread when
     * none is idle, so concurrent requests never queue behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpTransfer");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static HttpTransfer getInstance() {
        return instance;
    }

    /** POST数据，返回数据交给handler */
    public int netPostGetData(Context context, String url, HashMap headers, byte[] body,
            ResponseHandler handler, RequestCallback callback) {
        // The id exists before the task runs, so callbacks for it may arrive before the caller has
        // stored the returned value.
        int requestId = nextRequestId.getAndIncrement();
        executor.execute(new PostDataTask(this, requestId, context, url, headers, callback, body, handler));
        return requestId;
    }

    /** PUT数据，返回数据交给handler */
    public int netPutData(Context context, String url, HashMap headers, byte[] body,
            ResponseHandler handler, RequestCallback callback) {
        int requestId = nextRequestId.getAndIncrement();
        executor.execute(new PutDataTask(this, requestId, context, url, headers, callback, body, handler));
        return requestId;
    }

    /** DELETE，返回数据交给handler */
    public int netDeleteData(Context context, String url, HashMap headers, byte[] body,
            ResponseHandler handler, RequestCallback callback) {
        int requestId = nextRequestId.getAndIncrement();
        executor.execute(new DeleteDataTask(this, requestId, context, url, headers, callback, body, handler));
        return requestId;
    }

    /** POST数据，返回数据保存到文件filePath */
    public int netPostGetFile(Context context, String url, HashMap headers, byte[] body,
            String filePath, RequestCallback callback) {
        int requestId = nextRequestId.getAndIncrement();
        executor.execute(new PostFileTask(this, requestId, context, url, headers, callback, body, filePath));
        return requestId;
    }

    HttpURLConnection createConn(Context context, String url, HashMap headers, int requestId,
            RequestCallback callback) throws IOException {
        // Output is enabled for every connection, including those sending no body; headers are
        // converted with String.valueOf, so a null value is sent as the text null.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        if (headers != null) {
            for (Object key : headers.keySet()) {
                conn.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
            }
        }
        return conn;
    }

    void writeStreamToStreamWithNotify(OutputStream os, InputStream is, int requestId, long total,
            String tag, boolean closeInput, RequestCallback callback) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long done = 0;
        try {
            int len;
            // Progress reports the running total after each chunk against the caller's total,
            // which passes through unchanged.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                done += len;
                if (callback != null) {
                    callback.onProgress(requestId, done, total);
                }
            }
            os.flush();
        } finally {
            // The output stream is closed even on failure; the input is closed only when
            // closeInput is set, leaving it to the caller otherwise.
            os.close();
            if (closeInput) {
                is.close();
            }
        }
    }

    void processHeaders(int requestId, Map<String, List<String>> headers) {
        if (headers != null) {
            Logger.d("HttpTransfer", "request " + requestId + " headers " + headers, null);
        }
    }

    /** status为1表示收到状态码，-1表示失败，此时code为错误码 */
    void notifyResponseCode(int status, int requestId, int code, Throwable error, long length,
            RequestCallback callback) {
        if (callback == null) {
            return;
        }
        // Any status other than 1 is treated as failure and passed to onError with code and error.
        if (status == 1) {
            callback.onResponseCode(requestId, code);
        } else {
            callback.onError(requestId, code, error);
        }
    }

    void notifyError(int requestId, Throwable error, int code, RequestCallback callback) {
        if (callback != null) {
            callback.onError(requestId, code, error);
        }
    }

    /** 读取返回数据交给handler；HTTP错误状态作为错误码通知 */
    void readStream(int respCode, HttpURLConnection conn, int requestId, ResponseHandler handler,
            long contentLen, String tag, RequestCallback callback) throws IOException {
        // A non-2xx status goes to onError with the status as code and a null error, without
        // reading the body; for example 500 arrives as errorCode 500.
        if (respCode < 200 || respCode >= 300) {
            notifyError(requestId, null, respCode, callback);
            return;
        }
        InputStream in = conn.getInputStream();
        // Pre-sizes the buffer to the declared length when positive, else to 4096; the whole body
        // is held in memory.
        ByteArrayOutputStream out = new ByteArrayOutputStream(contentLen > 0 ? (int) contentLen : BUFFER_SIZE);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                if (callback != null) {
                    callback.onProgress(requestId, out.size(), contentLen);
                }
            }
        } finally {
            in.close();
        }
        // The handler sees the body before onComplete fires.
        if (handler != null) {
            handler.handleResponse(requestId, respCode, out.toByteArray());
        }
        if (callback != null) {
            callback.onComplete(requestId);
        }
    }

    /** 保存路径：filePath是目录时取url的文件名 */
    String getDownloadFileName(String url, String filePath, HttpURLConnection conn) {
        File file = new File(filePath);
        // For a directory the file takes the last segment of the connection URL path: directory dl
        // and path /files/a.apk give dl/a.apk.
        if (file.isDirectory()) {
            String path = conn.getURL().getPath();
            return new File(file, path.substring(path.lastIndexOf('/') + 1)).getPath();
        }
        return filePath;
    }

    /** 建立文件，返回开始写入的位置，失败返回-1 */
    long createNewFile(String fileName, boolean overwrite, int requestId, String tag,
            RequestCallback callback) {
        File file = new File(fileName);
        try {
            File parent = file.getParentFile();
            // Parent directories are created first so createNewFile has somewhere to write.
            if (parent != null) {
                parent.mkdirs();
            }
            if (overwrite && file.exists() && !file.delete()) {
                throw new IOException("cannot replace " + fileName);
            }
            file.createNewFile();
            // The returned length is the resume offset: 0 for a new or overwritten file, else the
            // existing size, for example 1024 for a 1024-byte partial file.
            return file.length();
        } catch (IOException e) {
            notifyError(requestId, e, -1, callback);
            return -1;
        }
    }

    RandomAccessFile getRandomAccessFile(String fileName, int requestId, String tag,
            RequestCallback callback) {
        try {
            // Mode rw creates the file if absent and keeps existing content.
            return new RandomAccessFile(fileName, "rw");
        } catch (IOException e) {
            notifyError(requestId, e, -1, callback);
            return null;
        }
    }

    /** 接收文件数据；HTTP错误状态时删除文件并通知错误码 */
    void netGetFile(String fileName, RandomAccessFile raf, HttpURLConnection conn, long offset,
            int requestId, String tag, RequestCallback callback) throws IOException {
        int respCode = conn.getResponseCode();
        // On a non-2xx status the file, including any partial data, is deleted before the error is
        // reported.
        if (respCode < 200 || respCode >= 300) {
            raf.close();
            new File(fileName).delete();
            notifyError(requestId, null, respCode, callback);
            return;
        }
        InputStream in = conn.getInputStream();
        try {
            // Writing starts at offset so a resumed download appends after existing bytes.
            raf.seek(offset);
            byte[] buffer = new byte[BUFFER_SIZE];
            long done = offset;
            // Total adds the resume offset: offset 1024 with a 3000-byte body reports progress
            // against 4024.
            long total = offset + conn.getContentLength();
            int len;
            while ((len = in.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
                done += len;
                if (callback != null) {
                    callback.onProgress(requestId, done, total);
                }
            }
            // Truncates to the bytes written, dropping any old content past that point.
            raf.setLength(done);
        } finally {
            in.close();
            raf.close();
        }
        if (callback != null) {
            callback.onComplete(requestId);
        }
    }

    /**
     * Removes the id from connections first, then closes the stream, ignoring close failures, and
     * disconnects; a null stream or connection is skipped.
     */
    void finishConn(HttpURLConnection conn, int requestId, Closeable stream) {
        connections.remove(requestId);
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
    }
}
