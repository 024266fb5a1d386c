package ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.reader.app.R;

/**
 * A library view of two levels: it first shows its list of issues, which replaces itself with
 * a tapped issue's items, back to the issues with the back key.
 */
abstract class TwoLevelFragment extends SherlockFragment {

    /** The list of issues shown first. */
    abstract Fragment issues();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on first creation. After recreation the child manager restores the child itself,
        // and adding again would stack a second list.
        if (savedInstanceState == null) {
            // The child manager gives this fragment its own back stack between issues and items.
            getChildFragmentManager().beginTransaction().add(R.id.child_container, issues()).commit();
        }
    }
}
