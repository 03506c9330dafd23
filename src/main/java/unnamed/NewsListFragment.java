/*
 * Fragment that lists the news of one category in a paged RecyclerView. onCreateView reads the
 * category from the arguments and gets a NewsViewModel scoped to the activity and keyed by that
 * category. It then observes the model's paged news and network state for the life of the view.
 * Each new paged list reaches the adapter after a 300 ms delay, together with a fall-down layout
 * animation. Bookmark events and comment-count changes are subscribed into a CompositeDisposable
 * that is cleared in onDestroyView. They refresh all rows or only the matching rows.
 */
package unnamed;

import androidx.paging.PagedList;
import io.reactivex.disposables.CompositeDisposable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.News;

import java.util.HashMap;

public class NewsListFragment extends BaseFragment {
    private String categoryId;

    private NewsAdapter adapter;
    private CompositeDisposable subscriptions = new CompositeDisposable();

    public static NewsListFragment newInstance(String categoryId) {
        // Delegates with a position of 1.
        return newInstanceWithPosition(categoryId, 1);
    }

    public static NewsListFragment newInstanceWithPosition(String categoryId, int pos) {

        NewsListFragment fragment = new NewsListFragment();

        Bundle args = new Bundle();
        args.putString("ID_CATEGORY", categoryId);
        args.putInt("POSITION", pos);
        fragment.setArguments(args);

        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        RecyclerView newsRecycler = rootView.findViewById(R.id.news);

        Bundle args = getArguments();
        // Without arguments there is no category, so the view is returned with no adapter,
        // observers or subscriptions.
        if(args == null) return rootView;

        categoryId = args.getString("ID_CATEGORY");

        newsRecycler.setHasFixedSize(true);
        newsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsRecycler.addItemDecoration(new SpacingDecoration());
        adapter = new NewsAdapter(new NewsDiffCallback());
        // The recycler holds the animated wrapper, while adapter keeps the inner NewsAdapter used
        // for submitList and row updates.
        newsRecycler.setAdapter(AnimatedAdapterFactory.Companion.wrapWithAnimation(adapter));
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);

        // Using the category id as key gives each category its own view model in the activity's
        // store. A fragment for the same category therefore gets back the same instance.
        NewsViewModel newsViewModel = ViewModelProviders.of(getActivity()).get(categoryId, NewsViewModel.class);
        
        // Each new paged list is scheduled separately, so every emission gets its own delay and
        // animation.
        Observer<PagedList> observer = result -> scheduleAnimation(newsRecycler, controller, result);

        // Observing with the view lifecycle owner stops updates when the view is destroyed, even
        // though the model outlives it.
        newsViewModel.getNews(buildQueryParams()).observe(getViewLifecycleOwner(), observer);
        // Network state is observed with the view's lifecycle.
        newsViewModel.getNetworkState().observe(getViewLifecycleOwner(), this::onStateChanged);

        subscriptions.add(BookmarkEventBus.getInstance().subscribe(this::onRefresh));
        subscriptions.add(CommentCounter.getInstance().subscribe(this::onCommentCountChanged));

        return rootView;
    }
    
    private void scheduleAnimation(RecyclerView newsRecycler, LayoutAnimationController controller, PagedList result) {
        // Submission waits 300 ms, so the rows arrive only after that delay. The Runnable runs on
        // the main thread through the view's post queue.
        newsRecycler.postDelayed(() -> animateLayout(newsRecycler, controller, result), 300);
    }
    
    private void animateLayout(RecyclerView newsRecycler, LayoutAnimationController controller, PagedList result) {
        newsRecycler.setLayoutAnimation(controller);
        adapter.submitList(result);
        // Scheduled after submitList so that the animation applies to the rows of the new list.
        newsRecycler.scheduleLayoutAnimation();
    }

    private HashMap<String, String> buildQueryParams() {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("_sort", "DATE DESC");
        // An empty category id means no category filter. For example, "" sends only _sort=DATE
        // DESC, while "7" also sends idCategory=7.
        if (!categoryId.isEmpty()) {
            queryParams.put("idCategory", categoryId);
        }
        return queryParams;
    }

    private void onStateChanged(StatusResult sd) {
        switch (sd.getStatus()) {
            // The host activity must be an ActivityBaseMenu, because every state casts to it to
            // show loading, hide it or report a connection error.
            case LOADING:
                ((ActivityBaseMenu) getActivity()).showLoading();
                break;
            case LOADED:
                ((ActivityBaseMenu) getActivity()).dismissLoading();
                break;
            case FAILED:
                 ((ActivityBaseMenu) getActivity()).showConnectionError();
                break;
        }
    }

    private void onRefresh(Object event) {
        // Rebinds every row so that they show the new bookmark state.
        adapter.notifyDataSetChanged();
    }

    private void onCommentCountChanged(CommentCounter.CommentCount event) {
        // Before the first list is submitted there are no rows to update.
        if (adapter.getCurrentList() == null) return;

        // Every row whose content id matches gets its counter set in place and only that position
        // rebound. Null entries, rows not loaded yet, are skipped.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            News news = adapter.getCurrentList().get(position);
            if (news != null && news.getIdContent().equals(event.getContentId())) {
                news.setCommentsCounter(event.getCount());
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the subscriptions but keeps the container usable, so the next
        // onCreateView can add new ones.
        if(subscriptions != null && !subscriptions.isDisposed()) subscriptions.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceStates) {
        super.onViewCreated(view, savedInstanceStates);
    }
}
