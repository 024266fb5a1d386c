/*
 * Sends analytics page views for app screens and failures through one shared tracker. The first
 * getInstance call builds the single instance and opens a tracker session, and later calls return
 * that instance and ignore their arguments. Each public track method adds a prefix to its argument
 * and passes it to trackPath. trackPath joins appId, appVersion and that name with slashes, so
 * trackRead("42") with appId "reader" and version "1.2" records "reader/1.2/read_42". dispatch
 * sends queued hits and stop ends the session.
 */
package app.analytics;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * A helper class used to track all the actions
 */
public final class ProgressDialogHelper{
	
	/** The singleton of this helper */
	private static ProgressDialogHelper instance = null;
	/** The tracker used */
	private GoogleAnalyticsTracker tracker;
	/** First segment of every tracked path */
	private String appId;
	/** Second segment of every tracked path */
	private String appVersion;
	
	/**
	 * Gets the singleton of this helper class
	 */
	public static ProgressDialogHelper getInstance(Context context, String appId,
		String appVersion)
	{
		if(ProgressDialogHelper.instance == null)
			ProgressDialogHelper.instance = new ProgressDialogHelper(context, appId, appVersion);
		return ProgressDialogHelper.instance;
	}
	/**
	 * Gets the singleton of this helper class
	 * @param trackId The google analytics tracking id
	 */
	public static ProgressDialogHelper getInstance(Context context, String appId,
		String appVersion, String trackId)
	{
		// Both overloads share the same instance field, so whichever overload runs first fixes the
		// tracking id for the rest of the process.
		if(ProgressDialogHelper.instance == null)
			ProgressDialogHelper.instance = new ProgressDialogHelper(context, appId,
				appVersion, trackId);
		return ProgressDialogHelper.instance;
	}
	private ProgressDialogHelper(Context context, String appId, String appVersion)
	{
		this.appId = appId;
		this.appVersion = appVersion;
		this.tracker =  GoogleAnalyticsTracker.getInstance();
		// Without a tracking id argument, the session opens under this fixed id string.
		this.tracker.startNewSession("UA-00000000-0", context);
	}
	private ProgressDialogHelper(Context context, String appId, String appVersion, String trackId)
	{
		this.appId = appId;
		this.appVersion = appVersion;
		this.tracker =  GoogleAnalyticsTracker.getInstance();
		this.tracker.startNewSession(trackId, context);
	}
	public final void trackHome()
	{
		this.trackPath("home");
	}
	public final void trackCrossPromo(String s)
	{
		this.trackPath("cross_promo_" + s);
	}
    public final void trackPreview(String s)
    {
		this.trackPath("preview_" + s);
    }
    public final void trackSubscribeStart(String s)
    {
		this.trackPath("subscribe_start_" + s);
    }
    public final void trackPurchaseStart(String s)
    {
		this.trackPath("purchase_start_" + s);
    }
    public final void trackRead(String s)
    {
		this.trackPath("read_" + s);
    }
    public final void trackView(String s)
    {
		this.trackPath("view_" + s);
    }
    /**
     * Dispatch the tracking hits
     */
    public final void dispatch()
    {
    	tracker.dispatch();
    }
    public final void stop()
    {
    	tracker.stopSession();
    }
    private void trackPath(String s)
    {
    	try
        {
    		// Any exception from the tracker is caught and dropped, so a tracking call never
    		// throws to its caller.
    		this.tracker.trackPageView(this.appId + "/" + this.appVersion + "/" + s);
        }
        catch(Exception exception) { }
	}
	private void trackError(String s)
	{
		// Errors nest under an error segment: with appId "reader" and version "1.2",
		// trackJsonParseFailure("feed") records "reader/1.2/error/json_parse/feed".
		this.trackPath("error/" + s);
	}
    public final void trackDownloadFailure(String s)
    {
    	this.trackError("download_fail/" + s);
    }
    public final void trackJsonParseFailure(String s)
    {
    	this.trackError("json_parse/" + s);
    }
    public final void trackJsonObjectParseFailure(String s)
    {
    	this.trackError("json_object_parse/" + s);
    }
}
