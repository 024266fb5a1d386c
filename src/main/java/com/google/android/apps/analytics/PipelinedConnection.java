/*
 * Sends HTTP requests over one kept-open connection to a single host and reads their responses
 * later as a batch. The call order is one or more sendRequest calls, then readResponses.
 * sendRequest opens a plain socket only when no open connection exists and writes each request
 * without waiting. readResponses then reads one response per request still outstanding and reports
 * each to the listener. The listener must be assigned before readResponses runs, because it is
 * called without a null check.
 */
package com.google.android.apps.analytics;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.Header;
import org.apache.http.HttpConnectionMetrics;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.params.BasicHttpParams;

final class PipelinedConnection {
    
    public PipelinedConnection(final HttpHost host) {
        // Uses a plain, non-TLS socket factory.
        this(host, new PlainSocketFactory());
    }
    
    // receives the result of each response
    PipelineListener listener;
    // status code of the last response
    int statusCode;
    // false once the server asks to close the connection or is older than HTTP/1.1
    boolean keepAlive;
    HttpHost host;
    DefaultHttpClientConnection connection;
    SocketFactory socketFactory;
    
    private PipelinedConnection(final HttpHost host, final SocketFactory socketFactory) {
        // keepAlive starts true and nothing here sets it back, so once it is false it stays false
        // for reopened connections too.
        this.keepAlive = true;
        // One connection object is created here and is rebound to a new socket each time
        // sendRequest finds it closed.
        this.connection = new DefaultHttpClientConnection();
        this.host = host;
        this.socketFactory = socketFactory;
    }
    
    /**
     * Does nothing when the connection is already closed, and drops close errors so callers can
     * stop reading without handling them.
     */
    private void closeQuietly() {
        if (this.connection == null || !this.connection.isOpen()) {
            return;
        }
        try {
            this.connection.close();
        }
        catch (IOException ignored) {}
    }
    
    // reads the responses for all requests sent so far
    public final void readResponses() throws IOException, HttpException {
        // The flush makes sure buffered request bytes reach the server before the loop blocks
        // waiting for replies.
        this.connection.flush();
        final HttpConnectionMetrics metrics = this.connection.getMetrics();
        // The loop reads until the response count reaches the request count: with three requests
        // sent and one response read, it reads two more.
        while (metrics.getResponseCount() < metrics.getRequestCount()) {
            final HttpResponse response = this.connection.receiveResponseHeader();
            // A response older than HTTP/1.1 is treated as not keeping the connection alive.
            if (!response.getStatusLine().getProtocolVersion().greaterEquals(HttpVersion.HTTP_1_1)) {
                this.listener.onKeepAlive(false);
                this.keepAlive = false;
            }
            final Header[] headers = response.getHeaders("Connection");
            if (headers != null) {
                for (final Header header : headers) {
                    if ("close".equalsIgnoreCase(header.getValue())) {
                        this.listener.onKeepAlive(false);
                        this.keepAlive = false;
                    }
                }
            }
            this.statusCode = response.getStatusLine().getStatusCode();
            // On a status other than 200 the listener gets the code, the connection closes and any
            // responses still outstanding are never read.
            if (this.statusCode != 200) {
                this.listener.onStatus(this.statusCode);
                this.closeQuietly();
                break;
            }
            // The body must be fully consumed so the next response header is read from the right
            // place in the stream.
            this.connection.receiveResponseEntity(response);
            response.getEntity().consumeContent();
            this.listener.onResponse();
            if (TrackerSettings.getInstance().isDebug()) {
                Log.v("GoogleAnalyticsTracker", "HTTP Response Code: " + response.getStatusLine().getStatusCode());
            }
            // After the server refuses keep-alive, only this one response is handled, and the
            // connection is closed.
            if (!this.keepAlive) {
                this.closeQuietly();
                break;
            }
        }
    }
    
    // opens the connection if needed and sends the request
    public final void sendRequest(final HttpEntityEnclosingRequest request) throws IOException, HttpException {
        if (this.connection == null || !this.connection.isOpen()) {
            final BasicHttpParams basicHttpParams = new BasicHttpParams();
            final Socket socket = this.socketFactory.createSocket();
            // A null local address and port 0 let the system pick the local end.
            final Socket connectSocket = this.socketFactory.connectSocket(socket, this.host.getHostName(), this.host.getPort(), null, 0, basicHttpParams);
            connectSocket.setReceiveBufferSize(8192);
            this.connection.bind(connectSocket, basicHttpParams);
        }
        // Only the request is written here; its response is left for readResponses.
        this.connection.sendRequestHeader(request);
        this.connection.sendRequestEntity(request);
    }
    
    public final void close() {
        this.closeQuietly();
    }
}
