/*
 * Binds a paged list of News to news cards, with DiffUtil comparisons supplied by the caller's
 * ItemCallback. Each holder gets its views set up and its open listener once, when created, and
 * only the data changes on each bind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsDetail;
import com.capgemini.edge.capgeminiengagement.api.News;

/**
 * The paged news cards of a news list; a tap opens the news item.
 */
public class NewsAdapter extends PagedListAdapter<News, NewsViewHolder> {

    public NewsAdapter(@NonNull DiffUtil.ItemCallback<News> diffCallback) {
        super(diffCallback);
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.list_row_news_bookmark, parent, false);
        NewsViewHolder holder = new NewsViewHolder(context, view);
        holder.setupViews();
        // Set once per holder. The holder passes the news it is currently bound to, so the same
        // listener stays correct after recycling. The id goes out under the EXTRA_ID_NEWS key.
        holder.setOnOpenListener(news -> {
            Intent intent = new Intent(context, ActivityNewsDetail.class);
            intent.putExtra("EXTRA_ID_NEWS", news.getIdNews());
            context.startActivity(intent);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        News news = getItem(position);
        // PagedListAdapter returns null for positions whose page is not loaded yet when
        // placeholders are on. Such rows are left as they are until bound again.
        if (news != null) {
            holder.bind(news);
        }
    }
}
