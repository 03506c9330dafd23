/*
 * Fills a reusable news card in two steps. setupViews looks up the child views and sets the fonts
 * and the card's click handler once. bind then writes one News into those views, so setupViews has
 * to run before the first bind. The news field links the two: the click handler and the late video
 * thumbnail both check it so that they act only for the news currently shown. The likes and
 * comments rows follow company settings, and the bookmark button is wired only inside an
 * ActivityBaseMenu.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.News;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver;
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton;
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;

import java.util.function.Consumer;

/**
 * A news card (list_row_news_bookmark): picture (the news file, else the video's thumbnail),
 * headline, category and date, like and comment counts, bookmark button. A tap on the card goes to
 * the open listener.
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    public ContentCardView card;
    public ContentImageView imageView;
    public TextView titleView;
    public TextView categoryView;
    public TextView likesView;
    public TextView commentsView;
    public BookmarkButton bookmarkButton;
    private Consumer<News> openListener;
    private News news;

    public NewsViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public void setupViews() {
        card = itemView.findViewById(R.id.cardNews);
        imageView = itemView.findViewById(R.id.image);
        titleView = itemView.findViewById(R.id.tv_news_title);
        categoryView = itemView.findViewById(R.id.tv_news_category_date);
        likesView = itemView.findViewById(R.id.tv_news_likes);
        commentsView = itemView.findViewById(R.id.tv_news_comments);
        bookmarkButton = itemView.findViewById(R.id.bookmarkButton);
        UiUtils ui = new UiUtils(context);
        ui.applyMediumFont(titleView);
        ui.applyRegularFont(categoryView);
        ui.applyRegularFont(likesView);
        ui.applyRegularFont(commentsView);
        // Reads the news field at tap time, so one handler serves every bind. Before the first
        // bind a tap sends nothing.
        card.setOnClickListener(v -> {
            if (openListener != null && news != null) {
                openListener.accept(news);
            }
        });
    }

    public void setOnOpenListener(Consumer<News> listener) {
        this.openListener = listener;
    }

    public void bind(News news) {
        this.news = news;
        titleView.setText(news.getHeadline());
        // Combines the category name and the date into one line. An empty result hides the row
        // instead of leaving a blank gap.
        String line = NewsFormatter.NewsFormatterCompanion.formatNewsLine(NewsHelper.getCategoryName(news), news.getDate());
        categoryView.setText(line);
        categoryView.setVisibility(line.isEmpty() ? View.GONE : View.VISIBLE);

        boolean likes = SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.NEWSLIKES.toString());
        likesView.setVisibility(likes ? View.VISIBLE : View.GONE);
        // The count picks the plural form as well as filling in the number, so 1 and 5 can use
        // different wording. The text is set even when the setting hides the row.
        likesView.setText(context.getResources().getQuantityString(R.plurals.news_likes, news.getLikes(), news.getLikes()));
        boolean comments = SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOW_COMMENTS_IN_NEWS.toString());
        commentsView.setVisibility(comments ? View.VISIBLE : View.GONE);
        commentsView.setText(context.getString(R.string.comment_count_comments, news.getCommentsCounter()));

        if (context instanceof ActivityBaseMenu) {
            bookmarkButton.setAssociatedContent(news.getIdContent(), (ActivityBaseMenu) context, news);
        }

        // The holder is reused, so any image load still running for the previous news is
        // cancelled. The picture, play button and tint are also reset before a new source is
        // chosen.
        imageView.cancelImageRequest();
        imageView.setImageEmpty();
        imageView.hidePlayButton();
        imageView.hideTint();
        if (NewsHelper.hasIdFile(news)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURL(ImageUrls.getImageUrl(news));
        } else if (news.getVideoURL() != null && !news.getVideoURL().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            imageView.showPlayButton();
            VideoUrlResolver resolver = new VideoUrlResolver();
            // The thumbnail arrives later. The identity check drops it if the holder has since
            // been bound to another news object, so a slow reply cannot paint the wrong card.
            resolver.setThumbnailListener(url -> { if (this.news == news) imageView.setImageURL(url); });
            resolver.loadThumbnail(news.getVideoURL(), VideoUrlResolver.VimeoThumbnailSize.LARGE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public void hideBookmark() {
        bookmarkButton.setVisibility(View.GONE);
    }
}
