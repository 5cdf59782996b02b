/*
 * Runs one POST on a worker thread that uploads an optional byte body and then saves the response
 * body to a file. The shared HttpTransfer creates the connection and receives every progress,
 * status and error notice for this requestId through the callback. The steps run in a fixed order:
 * write the body, register the connection, read the status, process headers, notify the status,
 * resolve the file name, create and open the file, then stream the reply into it. Every path,
 * including the early returns, ends in the finally block's finishConn.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

class PostFileTask implements Runnable {
    private final Context context;
    private final HashMap headers;
    private final RequestCallback callback;
    private final int requestId;
    private final String url;
    private final byte[] body;
    private final String filePath;
    final HttpTransfer transfer;
    
    PostFileTask(HttpTransfer httpTransfer,int requestId,Context context, String url, HashMap headers, RequestCallback callback,byte[] body, String filePath)
    {
    	this.transfer = httpTransfer;
    	this.requestId = requestId;
        this.context = context;
        this.url = url;
        this.headers = headers;
        this.callback = callback;
        this.body = body;
        this.filePath = filePath;
    }

	@Override
	public void run() {
		
        HttpURLConnection conn = null;
        // ProtocolException is a subclass of IOException, so its catch has to stay first for -2 to
        // be reported instead of -1. Any other Exception is reported as -100.
        try {
            // A null connection ends the task here, and finishConn in finally still runs with the
            // null conn.
            conn = transfer.createConn(context, url, headers, requestId, callback);
            if (conn == null) {
                return;
            }
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            
            // 输出请求数据 : 上传数据或文件
            if (body != null) {
                // A null body and a zero-length body both skip the upload. No output stream is
                // opened and no CONTENT-LENGTH header is set for either.
                if (body.length > 0) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(
                            body);
                    long bodySize = body.length;
                    
                    // The header carries the exact byte count as a decimal string; a 1024-byte
                    // body sends "1024".
                    conn.setRequestProperty("CONTENT-LENGTH", bodySize
                            + "");
                    
                    OutputStream os = conn.getOutputStream();
                    
                    // 输出请求数据
                    transfer.writeStreamToStreamWithNotify(os, 
                            bais, requestId, 
                            bodySize,
                            "CNetHttpTransfer.netPostGetFile",false, callback);
                }
            }
            
            // 添加到请求数组
            HttpTransfer.connections.put(requestId, conn);
            
            // The connection was put in the shared static connections map under requestId just
            // above, after the body was written. getResponseCode then waits for the server's
            // status.
            int respCode = conn.getResponseCode();
            
            transfer.processHeaders(requestId, conn.getHeaderFields());
            
            // The status is sent to the callback before any file work, so the caller learns the
            // code even if file creation fails afterwards.
            transfer.notifyResponseCode(
                    1, requestId, respCode, null, 0L, 
                    callback);
            
            String realFileName = transfer.getDownloadFileName(
                    url, filePath, conn);
            
            // A -1 from createNewFile ends the task. Other return values are only compared with
            // -1, and the download below always starts at offset 0L.
            long nextRead = transfer.createNewFile(realFileName,
                    true, requestId, "CNetHttpTransfer.netPostGetFile",
                    callback);
            if (nextRead == -1) {
                return;
            }
            
            RandomAccessFile raf = transfer.getRandomAccessFile(
                    realFileName, requestId, "CNetHttpTransfer.netPostGetFile",
                    callback);
            // A null file handle also ends the task without reading the reply body.
            if (raf == null) {
                return;
            }
            
            // 接受服务器文件数据
            transfer.netGetFile(realFileName, raf, conn, 0L,requestId,
                    "CNetHttpTransfer.netPostGetFile",callback);
            
        } catch (final ProtocolException e) {
            // 网络通信协议错误
            transfer.notifyError(requestId, e, 
                    -2, callback);
            
        } catch (final IOException e) {
            // IO错误
            transfer.notifyError(requestId, e, 
                    -1, callback);
            
        } catch (final OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. It goes
            // through notifyResponseCode with -1 and code -3 rather than through notifyError.
            e.printStackTrace();

            // 内存溢出
            transfer.notifyResponseCode(
                    -1, requestId, 
                    -3,
                    e, 0L, callback);
            
        } catch (final Exception e) {
            // 捕捉另外的异常
            transfer.notifyError(
                    requestId, e, 
                    -100, callback);
            
        } finally {
            // Runs after success, after an early return and after any caught failure, with a null
            // third argument each time.
            transfer.finishConn(conn, requestId, null);
        }
	}

	
}
