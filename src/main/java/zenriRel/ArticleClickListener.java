package zenriRel;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped article.
 */
final class ArticleClickListener implements AdapterView.OnItemClickListener {

    final Contents contents;

    ArticleClickListener(Contents contents) {
        this.contents = contents;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the article's index, since ArticlesAdapter uses positions as ids.
        Contents.showArticle(contents, position);
    }
}
