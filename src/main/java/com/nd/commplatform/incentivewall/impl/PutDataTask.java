/*
 * Runs one PUT on a worker thread: it writes a byte body when one is given and then passes the
 * reply to a ResponseHandler through HttpTransfer.readStream. The connection is registered in the
 * shared connections map under requestId after the body is written and before the status is read.
 * The status and headers reach HttpTransfer before the body is read. Failures become callback
 * codes, and finishConn runs in finally on every path.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

class PutDataTask implements Runnable {

    private final Context context;
    private final HashMap headers;
    private final RequestCallback callback;
    private final int requestId;
    private final String url;
    private final ResponseHandler handler;
    private final byte[] body;
	final HttpTransfer transfer;
    
    PutDataTask(HttpTransfer httpTransfer,int requestId, Context context, String url,HashMap headers, 
    				RequestCallback callback,byte[] body, ResponseHandler handler)
    {
    	this.transfer = httpTransfer;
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
        // The catch order keeps ProtocolException (-2) ahead of its superclass IOException (-1).
        // An OutOfMemoryError becomes -3 and other exceptions become -100.
        try {
            
            // If no connection is created, the task returns here, and finishConn still receives
            // the null.
            conn = transfer.createConn(context, url, headers, requestId, callback);
            if (conn == null) {
                return;
            }
            conn.setRequestMethod("PUT");
            conn.setUseCaches(false);
            
            // 输出请求数据 : 上传数据或文件
            if (body != null) {
               
                // Only a null body skips the upload here. A zero-length array still opens the
                // output stream and sends CONTENT-LENGTH "0".
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        body);
                long bodySize = body.length;
                
                // The length is the array size in decimal text; a 2048-byte body sends "2048".
                conn.setRequestProperty("CONTENT-LENGTH", bodySize
                        + "");
                
                OutputStream os = conn.getOutputStream();
                
                // 输出请求数据
                transfer.writeStreamToStreamWithNotify(os, 
                        bais, requestId, 
                        bodySize,
                        "CNetHttpTransfer.netPutData",false,callback);
                
            }
            
            
            // 添加到请求数组
            HttpTransfer.connections.put(requestId, conn);
            
            // This call blocks until the server's status arrives, after the connection has been
            // stored in the shared map.
            int respCode = conn.getResponseCode();
            
            transfer.processHeaders(requestId, conn.getHeaderFields());
            
            transfer.notifyResponseCode(
                    1, requestId, respCode, null, 0L, 
                    callback);
            
          
            // getContentLength returns -1 when no length is known, and that value is passed on
            // unchanged as a long.
            long contentLen = conn.getContentLength();
            transfer.readStream(respCode, conn, requestId, handler,
                    contentLen,"CNetHttpTransfer.netPutData",callback);
            
        } catch (final ProtocolException e) {
            // 网络通信协议错误
            transfer.notifyError(requestId, e, 
                    -2, callback);
        } catch (final IOException e) {
            // IO错误
            transfer.notifyError(requestId, e, 
                    -1, callback);
        } catch (final OutOfMemoryError e) {
            // OutOfMemoryError is not an Exception, so this separate catch is the only one that
            // handles it.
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
            // Called on success, on the null-connection return and after any caught failure.
            transfer.finishConn(conn, requestId, null);
        }
	}
 
	
}
