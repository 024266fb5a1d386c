package com.google.android.apps.analytics;

/**
 * Listener for the outcome of each pipelined response read by PipelinedConnection.
 */
interface PipelineListener
{
    // a response was received with status 200
    void onResponse();
    
    // the server answered with another status code
    void onStatus(final int statusCode);
    
    // the connection can no longer be kept alive
    void onKeepAlive(final boolean keepAlive);
}
