/*
 * Pager over the image files of one gallery in a downloaded issue. onCreate builds the gallery
 * directory from the intent extras. Only when that directory exists does it count the entries into
 * pageCount, attach an ImagePagerAdapter and label the first page. The static fields are visible
 * package-wide and are overwritten by each new instance.
 */
package reader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.reader.app.R;

import java.io.File;

public class IssueGallery extends Activity {
    private CustomViewPager pager;

    TextView pageIndicator;
    private String issueName;
    private String galleryName;
    static File galleryDir;
    static int pageCount;
    static Context context;
    static Activity activity;
    private static String cacheDir;
    static String pageLabel;
    static String ofLabel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.issue_gallery);
        context = this;
        activity = this;
        cacheDir = getExternalCacheDir().getPath();
        pageLabel = getString(R.string.page);
        ofLabel = getString(R.string.of);
        Bundle extras = getIntent().getExtras();
        this.issueName = extras.getString("issuename");
        this.galleryName = extras.getString("galleryname");
        this.pageIndicator = (TextView) findViewById(R.id.page_indicator);
        this.pager = (CustomViewPager) findViewById(R.id.gallery_pager);
        this.pager.setOnPageChangeListener(new GalleryPageListener(this));
        // Path layout is cache, issue, gallery, name. For example, issue abc and gallery g1 give
        // cacheDir/abc/gallery/g1/.
        galleryDir = new File(cacheDir + "/" + this.issueName + "/gallery/" + this.galleryName + "/");
        
        if (galleryDir.exists()) {
            String[] fileList = galleryDir.list();
            pageCount = fileList.length;
            this.pager.setAdapter(new ImagePagerAdapter());
            this.pageIndicator.setText(pageLabel + " 1 " + ofLabel + " " + pageCount);
        }
    }
}
