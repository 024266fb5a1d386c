package zenriRel;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tr_models.ArticleObject;

/**
 * Lists the articles of an issue: the start of each text and the pages it spans.
 */
public final class ArticlesAdapter extends BaseAdapter {

    final Contents contents;
    private final ArrayList articles;
    private final LayoutInflater inflater;

    public ArticlesAdapter(Contents contents, ArrayList articles, Context context) {
        this.contents = contents;
        this.articles = articles;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, matching the index ArticleClickListener passes on.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ArticleObject article = (ArticleObject) articles.get(position);
        // The HTML is stripped to plain text and trimmed. Over 80 characters it is cut to 80 plus
        // "…", so 120 characters show as 80 and the ellipsis.
        String text = Html.fromHtml(article.content).toString().trim();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text.length() > 80 ? text.substring(0, 80) + "…" : text);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(article.pagefrom + " – " + article.pageto);
        return convertView;
    }
}
