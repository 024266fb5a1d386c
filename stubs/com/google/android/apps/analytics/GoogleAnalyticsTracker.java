/*
 * STAND-IN for the analytics library's tracker, which is not served by any registry. Written for
 * this project from its callers: page views queued by trackPageView(String) are sent by dispatch()
 * through the library's own PipelinedConnection, with a PipelineListener that learns each result, to the feed server whose
 * address is the "serverurl" setting. The feed server keeps the hits.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.preference.PreferenceManager;

import com.reader.app.R;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;

public final class GoogleAnalyticsTracker {

    private static GoogleAnalyticsTracker instance;

    private final List<String> queue = new ArrayList<>();
    private String trackingId;
    private Context context;
    private HttpHost host;
    private PipelinedConnection connection;

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null) instance = new GoogleAnalyticsTracker();
        return instance;
    }

    public synchronized void startNewSession(String trackingId, Context context) {
        this.trackingId = trackingId;
        this.context = context.getApplicationContext();
    }

    /** Queues a page view. */
    public synchronized void trackPageView(String path) {
        queue.add(path);
    }

    /** Sends the queued hits; those the server did not take stay queued. */
    public synchronized boolean dispatch() {
        if (context == null || queue.isEmpty()) return false;
        final List<String> sent = new ArrayList<>(queue);
        final int[] answered = {0};
        try {
            URI uri = URI.create(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("serverurl", context.getString(R.string.server_url)));
            HttpHost server = new HttpHost(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort());
            if (connection == null || !server.equals(host)) {
                stopSession();
                host = server;
                connection = new PipelinedConnection(server);
            }
            connection.listener = new PipelineListener() {
                public void onResponse() {
                    answered[0]++;
                }

                public void onStatus(int statusCode) {
                }

                public void onKeepAlive(boolean keepAlive) {
                }
            };
            for (String path : sent) {
                BasicHttpEntityEnclosingRequest request = new BasicHttpEntityEnclosingRequest("POST",
                        "/analytics?tid=" + URLEncoder.encode(trackingId, "UTF-8") + "&path=" + URLEncoder.encode(path, "UTF-8"));
                request.addHeader("Host", uri.getHost());
                request.addHeader("Content-Length", "0");
                connection.sendRequest(request);
            }
            connection.readResponses();
        } catch (Exception e) {
            stopSession();
        }
        queue.subList(0, Math.min(answered[0], queue.size())).clear();
        return answered[0] == sent.size();
    }

    /** Ends the session and closes the connection. */
    public synchronized void stopSession() {
        if (connection != null) connection.close();
        connection = null;
    }
}
