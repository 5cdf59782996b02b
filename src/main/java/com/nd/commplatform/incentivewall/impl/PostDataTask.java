/*
 * Runs one POST on a worker thread that sends an optional byte body and hands the reply to a
 * ResponseHandler through HttpTransfer.readStream. The order is fixed: create the connection,
 * write the body, register the connection under requestId, read the status, process headers,
 * notify the callback, then read the body. Each kind of failure becomes a numeric code for the
 * callback, and finishConn always runs in finally.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;

class PostDataTask implements Runnable {

    private final Context context;
    private final HashMap headers;
    private final RequestCallback callback;
    private final int requestId;
    private final String url;
    private final ResponseHandler handler;
    private final byte[] body;	
    final HttpTransfer transfer;
    
    PostDataTask(HttpTransfer httpTransfer,int requestId, Context context, String url, HashMap headers, RequestCallback callback, byte[] body, ResponseHandler handler)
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
        // ProtocolException must be caught before its superclass IOException so that it maps to -2
        // rather than -1. An OutOfMemoryError gets -3 through notifyResponseCode, and any other
        // Exception gets -100.
        try {
            // A null connection returns at once, but the finally block still passes that null to
            // finishConn.
            conn = transfer.createConn(context, url, headers, requestId, callback);
            if (conn == null) {
                return;
            }
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);  
            
            // 输出请求数据 : 上传数据或文件
            if (body != null) {
                // Empty and null bodies send nothing: no output stream is opened and no length
                // header is set.
                if (body.length > 0) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(
                            body);
                    long bodySize = body.length;
                    // The length is written as decimal text, so a 300-byte body sends "300".
                    conn.setRequestProperty("CONTENT-LENGTH", bodySize
                            + "");
                    OutputStream os = conn.getOutputStream();
                    // 输出请求数据
                    transfer.writeStreamToStreamWithNotify(os,  
                            bais, requestId, 
                            bodySize,
                            "CNetHttpTransfer.netPostGetData",false,callback);
                }
            }
            
            // 添加到请求数组
            HttpTransfer.connections.put(requestId, conn);
            
            // The connection is already in the shared map under requestId when this call blocks
            // for the status.
            int respCode = conn.getResponseCode();
            
            transfer.processHeaders(requestId, conn.getHeaderFields());
              
            transfer.notifyResponseCode(
                    1, requestId, respCode, null, 0L, callback);
            
            
            // HttpURLConnection returns -1 when the server gives no length. That value is widened
            // to long and passed on unchanged.
            long contentLen = conn.getContentLength();
            transfer.readStream(respCode, conn, requestId, handler,
                    contentLen,"CNetHttpTransfer.netPostGetData",callback);

        }catch (final ProtocolException e) {
            // 网络通信协议错误
            transfer.notifyError(requestId, e, 
                    -2, callback);
        } catch (final IOException e) {
            // IO错误
            transfer.notifyError(requestId, e, 
                    -1, callback);
        } catch (final OutOfMemoryError e) {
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
            // Runs on every exit path, including the null-connection return.
            transfer.finishConn(conn, requestId, null);
        }
	}
	
}
