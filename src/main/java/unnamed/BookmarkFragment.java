/*
 * Keeps two lists: bookmarks, the full set taken from the arguments, and shown, the filtered
 * subset the adapter displays. filter rebuilds shown from bookmarks and then refreshes the adapter
 * and the empty message. A swipe removes the row from both lists through onItemDismissed. An id
 * posted on the bookmark event bus removes every bookmark with that id and refilters. The search
 * text watcher ignores text equal to the current query, so an unchanged value neither refilters
 * nor reaches the listener. The bus subscription lasts from onCreate to onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.adapters.BookmarkAdapter;
import com.capgemini.edge.capgeminiengagement.api.UserBookmarkContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;

/**
 * One tab of the bookmarks screen: the bookmarks given in the arguments (ARGS_KEY), narrowed by
 * the search field. A search typed here is reported to the listener, so the screen narrows the
 * other tabs too; a bookmark swiped away, or removed elsewhere, leaves the list.
 */
public class BookmarkFragment extends BaseFragment implements BookmarkAdapter.OnBookmarkActionListener {

    /**
     * Arguments key for the Serializable list read in onCreate; if the argument or its value is
     * missing, the tab starts with no bookmarks.
     */
    public static final String ARGS_KEY = "BOOKMARKS";

    /**
     * Told of each search edit made in this tab, always with the untrimmed text: onQueryReset when
     * it is blank after trimming (e.g. "  "), onQueryFiltered otherwise.
     */
    public interface Listener {
        void onQueryFiltered(String query);

        void onQueryReset(String query);
    }

    private Listener listener;
    /**
     * Every bookmark this tab holds, unfiltered; only removals take rows out of it, filter never
     * does.
     */
    private final List<UserBookmarkContent> bookmarks = new ArrayList<>();
    /**
     * The same list object the adapter was given, so filter clears and refills it in place instead
     * of replacing it.
     */
    private final List<UserBookmarkContent> shown = new ArrayList<>();
    private BookmarkAdapter adapter;
    /**
     * Last query passed to filter, never null; kept so onCreateView and later removals can reapply
     * it.
     */
    private String query = "";
    private TextView emptyView;
    /**
     * Subscription made in onCreate and disposed in onDestroy, so a destroyed fragment stops
     * taking removals.
     */
    private Disposable removals;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public BookmarkAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<UserBookmarkContent> given = getArguments() == null ? null : (List<UserBookmarkContent>) getArguments().getSerializable(ARGS_KEY);
        if (given != null) {
            bookmarks.addAll(given);
        }
        // The adapter has to exist before the filter call below, because filter returns early
        // while adapter is null.
        adapter = new BookmarkAdapter(getActivity(), shown);
        adapter.setListener(this);
        // with the query typed in another tab before the pager built this one
        filter(query);
        // A bookmark button elsewhere posts the id of a bookmark it removed.
        removals = BookmarkEventBus.getInstance().subscribe(event -> {
            // Only String events are treated as bookmark ids; any other event on the bus is
            // ignored.
            if (event instanceof String) {
                remove((String) event);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        RecyclerView list = rootView.findViewById(R.id.rv_bookmarks);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.addItemDecoration(new SpacingDecoration());
        list.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.tv_bookmarks_empty);
        EditText search = rootView.findViewById(R.id.et_bookmark_search);
        new UiUtils(getContext()).applyRegularFont(search);
        // Restores the query before the watcher is attached, so this write triggers no callback.
        search.setText(query);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String typed = s.toString();
                // Skips text that equals the current query, so the listener is not told again
                // about a query it already has.
                if (typed.equals(query)) {
                    return;
                }
                filter(typed);
                if (listener != null) {
                    if (typed.trim().isEmpty()) {
                        listener.onQueryReset(typed);
                    } else {
                        listener.onQueryFiltered(typed);
                    }
                }
            }
        });
        // filter ran in onCreate before emptyView existed, so the empty message is set here from
        // the shown list built then.
        updateEmpty();
        return rootView;
    }

    /** Shows the bookmarks whose item's name or headline contains the query (all for an empty one). */
    public void filter(String query) {
        // Null becomes an empty string, so the trim and the listener checks never see null.
        this.query = query == null ? "" : query;
        if (adapter == null) {
            // not created yet: onCreate filters with the query
            return;
        }
        // Trimmed and lowercased once; titles are lowercased with the same locale, so the match
        // ignores case. E.g. " Cloud " becomes "cloud" and matches the headline "Hybrid cloud".
        String q = this.query.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (UserBookmarkContent bookmark : bookmarks) {
            // An empty q lets every bookmark through.
            if (q.isEmpty() || title(bookmark).toLowerCase(Locale.getDefault()).contains(q)) {
                shown.add(bookmark);
            }
        }
        adapter.notifyDataSetChanged();
        updateEmpty();
    }

    /**
     * Searchable text of a bookmark, taken from the first non-null content kind in this order. A
     * bookmark with none gives "", which matches only an empty query.
     */
    private static String title(UserBookmarkContent b) {
        if (b.getTeamMember() != null) return b.getTeamMember().getName();
        if (b.getNews() != null) return b.getNews().getHeadline();
        if (b.getSolution() != null) return b.getSolution().getHeadline();
        if (b.getVideo() != null) return b.getVideo().getHeadline();
        if (b.getClient() != null) return b.getClient().getName();
        if (b.getCampaign() != null) return b.getCampaign().getName();
        if (b.getCampaignNews() != null) return b.getCampaignNews().getHeadline();
        if (b.getSettingCompany() != null) return String.valueOf(b.getSettingCompany().getValue());
        return "";
    }

    private void remove(String idUserBookmarkContent) {
        // Walks backwards so that removing index k does not shift rows still to be checked; every
        // match is removed, not just the first.
        for (int k = bookmarks.size() - 1; k >= 0; k--) {
            if (bookmarks.get(k).getIdUserBookmarkContent().equals(idUserBookmarkContent)) {
                bookmarks.remove(k);
            }
        }
        // Rebuilds shown so the removed bookmark leaves the screen and the empty message updates.
        filter(query);
    }

    private void updateEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemDismissed(int position, String idContentBookmark) {
        // A position outside shown changes neither list, but the empty message and the activity
        // are still refreshed.
        if (position >= 0 && position < shown.size()) {
            // shown.remove returns the dismissed bookmark, which is then taken out of the full
            // list so a later refilter does not bring it back.
            bookmarks.remove(shown.remove(position));
            adapter.notifyItemRemoved(position);
        }
        updateEmpty();
        // Lets the menu activity refresh its other bookmark views; any other host skips this step.
        if (getActivity() instanceof ActivityBaseMenu) {
            ((ActivityBaseMenu) getActivity()).refreshBookmarkViews();
        }
    }

    @Override
    public void onDismissFailed() {
        // Brings the swiped card back.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (removals != null) {
            removals.dispose();
        }
    }
}
