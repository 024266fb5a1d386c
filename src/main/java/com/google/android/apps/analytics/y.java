package com.google.android.apps.analytics;

/**
 * Listener for the outcome of each pipelined response read by x.
 */
interface y
{
    // a response was received with status 200
    void a();
    
    // the server answered with another status code
    void a(final int statusCode);
    
    // the connection can no longer be kept alive
    void a(final boolean keepAlive);
}
