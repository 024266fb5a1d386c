package ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.reader.app.R;
import dialogs.DialogUtils;

import java.util.ArrayList;

/**
 * The free issues of the server; a confirmed tap adds one to the account.
 */
public class FreeIssue extends Activity {

    Context context;
    ArrayList issues;
    ListView listView;
    int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_issue);
        // Kept so the static addSelectedIssue can open dialogs on this activity.
        context = this;
        listView = (ListView) findViewById(R.id.free_issue_list);
        listView.setOnItemClickListener(new FreeIssueItemClickListener(this));
        new LoadIssuesTask(this).execute();
    }

    /** The confirmed free issue is added to the account. */
    static void addSelectedIssue(FreeIssue freeIssue) {
        // The progress shows before the task is created, so it covers the whole add request.
        DialogUtils.showProgress(freeIssue.context);
        new AddFreeIssueTask(freeIssue).execute();
    }
}
