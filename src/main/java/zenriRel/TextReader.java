package zenriRel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import tr_models.ArticleObject;

/**
 * Shows the article of its "articlearray" argument in a WebView, with the text size, font and
 * mode of the reader settings.
 */
public class TextReader extends SherlockFragment {

    /**
     * Indexed by the "readermode" preference. A stored value outside 0–2 throws.
     */
    private static final String[] MODE_STYLES = {"color:#000;background:#fff", "color:#eee;background:#111", "color:#3b2f1e;background:#f4ecd8"};
    /**
     * Indexed by the "fontfamily" preference. The value must be 0 or 1.
     */
    private static final String[] FONTS = {"sans-serif", "serif"};

    WebView webView;
    private String content = "";

    public static TextReader newInstance() {
        return new TextReader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        ArrayList articles = getArguments().getParcelableArrayList("articlearray");
        // Only the first article is shown. A missing or empty list leaves the page blank.
        if (articles != null && !articles.isEmpty()) content = ((ArticleObject) articles.get(0)).content;
        // Applied once here. Later changes call applySettings again.
        applySettings();
        return webView;
    }

    /** Shows the article again with the stored text size, font and mode. */
    void applySettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The size is stored as a TextSize name. Any other string makes valueOf throw
        // IllegalArgumentException.
        webView.getSettings().setTextSize(TextSize.valueOf(preferences.getString("textsize", TextSize.NORMAL.name())));
        webView.getSettings().setStandardFontFamily(FONTS[preferences.getInt("fontfamily", 0)]);
        // Reloads the whole page with the mode's style on the body. There is no base URL, so
        // relative links in the content do not resolve.
        webView.loadDataWithBaseURL(null, "<html><body style=\"" + MODE_STYLES[preferences.getInt("readermode", 0)] + "\">"
                + content + "</body></html>", "text/html", "UTF-8", null);
    }
}
