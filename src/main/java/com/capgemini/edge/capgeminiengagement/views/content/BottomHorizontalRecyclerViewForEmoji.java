/*
 * Wraps a RecyclerView from an inflated layout and fills it with reaction items through a
 * ReactionAdapter. setRecyclerViewData builds the adapter from the data, the callbacks and the
 * isReaction flag, attaches it, and adds a horizontal divider. refreshData redraws the current
 * list and depends on that adapter already being there.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

import java.util.ArrayList;
import java.util.Objects;

import androidx.core.content.ContextCompat;
import unnamed.ReactionAdapter;
import unnamed.ReactionCallbacks;
import unnamed.ReactionItem;

public class BottomHorizontalRecyclerViewForEmoji extends LinearLayout {

    ReactionAdapter adapter;
    RecyclerView recyclerView;
    View root;
    Context context;

    public BottomHorizontalRecyclerViewForEmoji(Context ctx){
        super(ctx);
        initView(ctx);
    }

    public BottomHorizontalRecyclerViewForEmoji(Context ctx, AttributeSet attrs){
        super(ctx, attrs);
        initView(ctx);
    }

    public BottomHorizontalRecyclerViewForEmoji(Context ctx, AttributeSet attrs, int defStyles ){
        super(ctx, attrs, defStyles );
        initView(ctx);
    }

    /**
     * Nothing is attached to the RecyclerView here. The view shows nothing until
     * setRecyclerViewData is called.
     */
    private void initView(Context ctx) {
        this.context =ctx;
        this.root = LinearLayout.inflate(ctx, R.layout.view_bottom_recycler_horizontal,this);
        this.recyclerView= this.root.findViewById(R.id.recyclerViewBottomHorizontal);
    }

    /**
     * adapter is null until setRecyclerViewData has run, so this must come after it. The data it
     * redraws is the list the adapter was built with.
     */
    public void refreshData(ArrayList<ReactionItem> reactionItem) {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The context stored in initView is passed to the adapter along with the RecyclerView itself
     * and the isReaction flag.
     */
    public void setRecyclerViewData(ArrayList<ReactionItem> data, ReactionCallbacks listener,boolean isReaction){
        adapter = new ReactionAdapter(data,context,recyclerView,listener,isReaction);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        // requireNonNull throws if the divider drawable cannot be loaded, instead of passing null
        // to the decoration.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getContext(), R.drawable.divider_dravable_vertical_white)));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }
}
