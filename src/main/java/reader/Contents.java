/*
 * Activity listing an issue's contents. onCreate reads the IssueObject from the issueobject extra
 * and sets a canceled result up front, so finishing without another setResult reports
 * cancellation. It wires the list, its empty view and the click listener, then starts
 * LoadContentsTask2 to fill the list.
 */
package reader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.reader.app.R;
import customobjects.IssueObject;
import app.analytics.ProgressDialogHelper;

public class Contents extends Activity {
  IssueObject issue;
  ListView issueList;
  TextView titleView;
  ProgressDialogHelper tracker;
  /**
   * Static, so each new instance overwrites it in onCreate and it refers to the most recently
   * created Contents.
   */
  static Context context;
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    getWindow().setFlags(32, 32);
    getWindow().setFlags(262144, 262144);
    setContentView(R.layout.contents);
    context =  this;
    tracker = ProgressDialogHelper.getInstance(
      context, getString(R.string.loading_title), getString(R.string.loading_message));
    issue = getIntent().getParcelableExtra("issueobject");
    setResult(RESULT_CANCELED);
    issueList = (ListView)findViewById(R.id.contents_list);
    issueList.setEmptyView(findViewById(R.id.contents_empty));
    issueList.setOnItemClickListener(
      new ContentsItemClickListener(this));
    titleView = (TextView)findViewById(R.id.contents_title);
    (new LoadContentsTask2(this)).execute();
  }
  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    if (4 == motionEvent.getAction()) {
      finish();
      return true;
    }
    return super.onTouchEvent(motionEvent);
  }
}
