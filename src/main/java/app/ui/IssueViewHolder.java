package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A class representing a holder for an issue in the issue list
 */
final class IssueViewHolder
{
	/** The thumbnail shown in the layout */
	ImageView thumbnail;
	/** The label containing the issue name */
	TextView label;
	/** An image used to show whether the issue is selected or not */
	ImageView selectedMark;
}
