/*
 * Click listener for gallery pages that closes the gallery by finishing IssueGallery.activity,
 * whichever view was tapped.
 */
package reader;

import android.view.View;

final class FinishOnClickListener implements android.view.View.OnClickListener {
	final ImagePagerAdapter adapter;
	FinishOnClickListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		IssueGallery.activity.finish();
	}
}
