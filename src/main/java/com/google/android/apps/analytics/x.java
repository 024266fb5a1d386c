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

final class x {
    
    public x(final HttpHost host) {
        this(host, new PlainSocketFactory());
    }
    
    // receives the result of each response
    y b;
    // status code of the last response
    int c;
    // false once the server asks to close the connection or is older than HTTP/1.1
    boolean d;
    HttpHost e;
    DefaultHttpClientConnection a;
    SocketFactory f;
    
    private x(final HttpHost host, final SocketFactory socketFactory) {
        this.d = true;
        this.a = new DefaultHttpClientConnection();
        this.e = host;
        this.f = socketFactory;
    }
    
    private void c() {
        if (this.a == null || !this.a.isOpen()) {
            return;
        }
        try {
            this.a.close();
        }
        catch (IOException ignored) {}
    }
    
    // reads the responses for all requests sent so far
    public final void a() throws IOException, HttpException {
        // Writes out any buffered requests first, then reads one response per request still
        // unanswered on the connection, in order.
        this.a.flush();
        final HttpConnectionMetrics metrics = this.a.getMetrics();
        while (metrics.getResponseCount() < metrics.getRequestCount()) {
            final HttpResponse response = this.a.receiveResponseHeader();
            // A server below HTTP/1.1 cannot be relied on to keep the connection open, so the
            // listener is told and later requests must reconnect.
            if (!response.getStatusLine().getProtocolVersion().greaterEquals(HttpVersion.HTTP_1_1)) {
                this.b.a(false);
                this.d = false;
            }
            final Header[] headers = response.getHeaders("Connection");
            if (headers != null) {
                for (final Header header : headers) {
                    if ("close".equalsIgnoreCase(header.getValue())) {
                        this.b.a(false);
                        this.d = false;
                    }
                }
            }
            // Any status other than 200 stops reading: the listener gets the code, the connection
            // is closed, and the responses still pending are dropped.
            this.c = response.getStatusLine().getStatusCode();
            if (this.c != 200) {
                this.b.a(this.c);
                this.c();
                break;
            }
            // The entity is read in full so the next pipelined response starts at the right place
            // in the stream.
            this.a.receiveResponseEntity(response);
            response.getEntity().consumeContent();
            this.b.a();
            if (i_2.a().e()) {
                Log.v("GoogleAnalyticsTracker", "HTTP Response Code: " + response.getStatusLine().getStatusCode());
            }
            // When keep-alive was refused, the connection is closed after this response is
            // consumed, before any further ones are read.
            if (!this.d) {
                this.c();
                break;
            }
        }
    }
    
    // opens the connection if needed and sends the request
    public final void a(final HttpEntityEnclosingRequest request) throws IOException, HttpException {
        // Reconnects lazily, so a connection closed by the reading side is rebuilt on the next
        // send.
        if (this.a == null || !this.a.isOpen()) {
            final BasicHttpParams basicHttpParams = new BasicHttpParams();
            final Socket socket = this.f.createSocket();
            final Socket connectSocket = this.f.connectSocket(socket, this.e.getHostName(), this.e.getPort(), null, 0, basicHttpParams);
            // Receive buffer is fixed at 8192 bytes before the socket is bound to the connection.
            connectSocket.setReceiveBufferSize(8192);
            this.a.bind(connectSocket, basicHttpParams);
        }
        this.a.sendRequestHeader(request);
        this.a.sendRequestEntity(request);
    }
    
    /**
     * Closes the connection if it is open; close errors are ignored.
     */
    public final void b() {
        this.c();
    }
}
