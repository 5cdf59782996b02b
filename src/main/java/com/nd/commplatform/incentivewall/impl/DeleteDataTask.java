/*
 * Runs one DELETE on a worker thread that can carry a byte body, then hands the reply to a
 * ResponseHandler through HttpTransfer.readStream. The task writes the body, stores the connection
 * under requestId in the shared connections map, reads the status, processes headers and notifies
 * the callback, then reads the body. Every failure is turned into a numeric code for the callback,
 * and finishConn always runs in finally.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

class DeleteDataTask implements Runnable {

    private final Context context;
    private final HashMap headers;
    private final RequestCallback callback;
    private final int requestId;
    private final String url;
    private final ResponseHandler handler;
    private final byte[] body;
	 final HttpTransfer transfer;
    
    DeleteDataTask(HttpTransfer transfer,int requestId, Context context, String url, 
    				HashMap headers, RequestCallback callback,byte[] body, ResponseHandler handler)
    {
    	this.transfer = transfer;
        this.requestId = requestId;
        this.context = context;
        this.url = url;
        this.headers = headers;
        this.callback = callback;
        this.body = body;
        this.handler = handler;
    }

	@Override
	public void run() {
		
        HttpURLConnection conn = null;
        // ProtocolException extends IOException, so its catch comes first to keep -2 apart from
        // -1. OutOfMemoryError gives -3 and any other Exception gives -100.
        try {
            
            // A null connection stops the task, and the finally block still calls finishConn with
            // that null.
            conn = transfer.createConn(context, url, headers, requestId, callback);
            if (conn == null) {
                return;
            }
            // The method is set before any output stream is requested, because the body write
            // below depends on the connection's setup.
            conn.setRequestMethod("DELETE");
            conn.setUseCaches(false);
            
            // 输出请求数据 : 上传数据或文件
            if (body != null) {
               
                // Only null skips the body. An empty array still opens the output stream with
                // CONTENT-LENGTH "0".
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        body);
                long bodySize = body.length;
                
                // The header is the decimal byte count; a 64-byte body sends "64".
                conn.setRequestProperty("CONTENT-LENGTH", bodySize
                        + "");
                
                OutputStream os = conn.getOutputStream();
                
                // 输出请求数据
                transfer.writeStreamToStreamWithNotify(os, 
                        bais, requestId, 
                        bodySize,
                        "CNetHttpTransfer.netDeleteData",false,callback);
                
            }
            
            
            // 添加到请求数组
            HttpTransfer.connections.put(requestId, conn);
            
            // At this point the connection is registered under requestId, and this call waits for
            // the status code.
            int respCode = conn.getResponseCode();
            
            transfer.processHeaders(requestId, conn.getHeaderFields());
            
            transfer.notifyResponseCode(
                    1, requestId, respCode, null, 0L, 
                    callback);
            
          
            // getContentLength yields -1 when the server sends no length, and that value goes to
            // readStream unchanged.
            long contentLen = conn.getContentLength();
            transfer.readStream(respCode, conn, requestId, handler,
                    contentLen,"CNetHttpTransfer.netDeleteData",callback);
            
        } catch (final ProtocolException e) {
            // 网络通信协议错误
            transfer.notifyError(requestId, e, 
                    -2, callback);
        } catch (final IOException e) {
            // IO错误
            transfer.notifyError(requestId, e, 
                    -1, callback);
        } catch (final OutOfMemoryError e) {
            // OutOfMemoryError is an Error, so it bypasses the Exception catch and is reported as
            // -3 through notifyResponseCode.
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
            // Runs on every exit, including the early return for a null connection.
            transfer.finishConn(conn, requestId, null);
        }
	}

	

  
}
