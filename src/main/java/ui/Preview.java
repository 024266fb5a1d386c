package ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import com.reader.app.R;
import customobjects.IssueObject;
import downloaders.PageDownloadThread;
import downloaders.ThumbnailLoader;

/**
 * Downloads the preview pages of an issue (extra "issueobject") and pages through them as they
 * arrive.
 */
public class Preview extends Activity {

    /**
     * Static, so they can be reached without this instance; each onCreate overwrites them.
     */
    static Context appContext;
    static String cacheDir;
    static String issueName;
    static ThumbnailLoader downloader;

    PreviewPagerAdapter pagerAdapter;
    ProgressBar progressBar;
    int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        IssueObject issue = getIntent().getParcelableExtra("issueobject");
        appContext = getApplicationContext();
        cacheDir = getExternalCacheDir().getPath();
        issueName = issue.title;
        downloader = new ThumbnailLoader(this);
        pageCount = issue.previewPages;
        pagerAdapter = new PreviewPagerAdapter(pageCount);
        ((ViewPager) findViewById(R.id.preview_pager)).setAdapter(pagerAdapter);
        progressBar = (ProgressBar) findViewById(R.id.preview_progress);
        // One progress step per preview page, so the bar fills when every page has arrived.
        progressBar.setMax(pageCount);
        // Pages download on their own thread. PreviewPageHandler receives them as they arrive.
        new PageDownloadThread(appContext, new PreviewPageHandler(this), issue.coverUrl, pageCount, issue.title).start();
    }
}
