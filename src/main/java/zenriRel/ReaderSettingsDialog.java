/*
 * Dialog for reader text settings: five text-size options, three reader-mode options and two font
 * families, shown as tappable text views whose background marks the current choice. newInstance
 * stores the starting size name, mode, font and margin in the arguments. onCreateDialog reads size
 * and font back, wires all ten options to onClick, and highlights the current ones. Each click
 * updates the local size or font, redraws the highlights, and forwards the clicked view's id to
 * the hosting activity when it is a SettingsListener. Ok and Cancel go to separate listener
 * objects.
 */
package zenriRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings.TextSize;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.magazine.app.R;
import listeners.SettingsListener;

public class ReaderSettingsDialog extends SherlockDialogFragment implements View.OnClickListener {
	TextView smallestButton;
	TextView smallerButton;
	TextView normalButton;
	TextView largerButton;
	TextView largestButton;
	TextView fontButton0;
	TextView fontButton1;
	/**
	 * The current size and font choices live here between clicks, seeded from the arguments in
	 * onCreateDialog.
	 */
	TextSize textSize;
	private int fontFamily;
	SettingsListener listener;

	static void applySettings(ReaderSettingsDialog dialog) {
		if (dialog.listener != null) {
			Bundle args = dialog.getArguments();
			args.getInt("preftheme", 0);
			args.getString("prefsize");
			SettingsListener settingsListener = dialog.listener;
		}
	}
	
	/**
	 * The size is stored by enum name, e.g. TextSize.LARGER as "LARGER", and onCreateDialog turns
	 * it back with TextSize.valueOf, so both sides must use the same key and naming.
	 */
	public static ReaderSettingsDialog newInstance(TextSize wTextSize, int wModeSetting, int wPrefFont, int wPrefMargin) {
		ReaderSettingsDialog f = new ReaderSettingsDialog();
		Bundle args = new Bundle();
		args.putString("prefsize", wTextSize.toString());
		args.putInt("preftheme", wModeSetting);
		args.putInt("preffont", wPrefFont);
		args.putInt("prefmargin", wPrefMargin);
		f.setArguments(args);
		return f;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // If the activity is not a SettingsListener, the cast throws, the trace is printed and
        // listener stays null, so onClick then skips notifying.
        try {
        	listener = (SettingsListener)getSherlockActivity();
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        	.setTitle("test")
            .setPositiveButton("Ok", new OkListener(this))
            .setNegativeButton("Cancel", new CancelListener(this));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.reader_settings, null);
        Bundle args = getArguments();
        textSize = TextSize.valueOf(args.getString("prefsize"));
        fontFamily = args.getInt("preffont");
        smallestButton = (TextView)view.findViewById(R.id.text_size_smallest);
        smallerButton = (TextView)view.findViewById(R.id.text_size_smaller);
        normalButton = (TextView)view.findViewById(R.id.text_size_normal);
        largerButton = (TextView)view.findViewById(R.id.text_size_larger);
        largestButton = (TextView)view.findViewById(R.id.text_size_largest);
        smallestButton.setOnClickListener(this);
        smallerButton.setOnClickListener(this);
        normalButton.setOnClickListener(this);
        largerButton.setOnClickListener(this);
        largestButton.setOnClickListener(this);
        TextView mode0Button = (TextView)view.findViewById(R.id.reader_mode_0);
        TextView mode1Button = (TextView)view.findViewById(R.id.reader_mode_1);
        TextView mode2Button = (TextView)view.findViewById(R.id.reader_mode_2);
        // The mode options only notify the listener; this class keeps no mode state and never
        // highlights them.
        mode1Button.setOnClickListener(this);
        mode0Button.setOnClickListener(this);
        mode2Button.setOnClickListener(this);
        fontButton0 = (TextView)view.findViewById(R.id.font_family_0);
        fontButton1 = (TextView)view.findViewById(R.id.font_family_1);
        fontButton0.setOnClickListener(this);
        fontButton1.setOnClickListener(this);
        // Must run after every size and font view is found, since it sets a background on each.
        updateSelection();
        builder.setView(view);
        return builder.create();
    }
	
	/**
	 * Resets all size and font options to the plain background, then marks the chosen ones. Any
	 * fontFamily other than 0 highlights the second font.
	 */
	private void updateSelection() {
		smallestButton.setBackgroundResource(R.drawable.option_background);
		smallerButton.setBackgroundResource(R.drawable.option_background);
		normalButton.setBackgroundResource(R.drawable.option_background);
		largerButton.setBackgroundResource(R.drawable.option_background);
		largestButton.setBackgroundResource(R.drawable.option_background);
		if(textSize == TextSize.SMALLEST) {
			smallestButton.setBackgroundResource(R.drawable.option_background_selected);
		} else if(textSize == TextSize.SMALLER) {
			smallerButton.setBackgroundResource(R.drawable.option_background_selected);
		} else if(textSize == TextSize.NORMAL) {
			normalButton.setBackgroundResource(R.drawable.option_background_selected);
		} else if(textSize == TextSize.LARGER) {
			largerButton.setBackgroundResource(R.drawable.option_background_selected);
		} else if(textSize == TextSize.LARGEST) {
			largestButton.setBackgroundResource(R.drawable.option_background_selected);
		} 
		fontButton0.setBackgroundResource(R.drawable.option_background);
		fontButton1.setBackgroundResource(R.drawable.option_background);
		if(fontFamily == 0) {
			fontButton0.setBackgroundResource(R.drawable.option_background_selected);
		} else {
			fontButton1.setBackgroundResource(R.drawable.option_background_selected);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Size and font use separate chains, so one click changes at most one of them; mode ids
		// match neither and leave both unchanged.
		if(v.getId() == R.id.text_size_smallest) {
			textSize = TextSize.SMALLEST;
		} else if(v.getId() == R.id.text_size_smaller) {
			textSize = TextSize.SMALLER;
		} else if(v.getId() == R.id.text_size_normal) {
			textSize = TextSize.NORMAL;
		} else if(v.getId() == R.id.text_size_larger) {
			textSize = TextSize.LARGER;
		} else if(v.getId() == R.id.text_size_largest) {
			textSize = TextSize.LARGEST;
		}
		if(v.getId() == R.id.font_family_0) {
			fontFamily = 0;
		} else if(v.getId() == R.id.font_family_1) {
			fontFamily = 1;
		}
		updateSelection();
		// Every click, including mode clicks and repeats of the current choice, reaches the
		// listener with the view's id.
		if (listener != null) {
			listener.onSettingClicked(v.getId());
        }
	}
}
