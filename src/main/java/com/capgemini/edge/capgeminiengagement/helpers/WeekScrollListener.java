/*
 * Reports the adapter position of the view a SnapHelper would snap to, each time it differs from
 * the last one reported. In NOTIFY_ON_SCROLL mode the check runs on every scroll step. In
 * NOTIFY_ON_SCROLL_STATE_IDLE mode it runs only when the list becomes idle.
 */
package com.capgemini.edge.capgeminiengagement.helpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Tells which page a snapping RecyclerView has settled on: the listener hears each change of the
 * snapped position, while scrolling or once the scroll has stopped.
 */
public class WeekScrollListener extends RecyclerView.OnScrollListener {

    public enum ScrollMode {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    public interface OnSnapPositionChangeListener {
        void onSnapPositionChange(int position);
    }

    private final SnapHelper snapHelper;
    private final ScrollMode mode;
    private final OnSnapPositionChangeListener listener;
    /**
     * Starts at NO_POSITION, so the first snap view found is always reported.
     */
    private int snapPosition = RecyclerView.NO_POSITION;

    public WeekScrollListener(SnapHelper snapHelper, ScrollMode mode, OnSnapPositionChangeListener listener) {
        this.snapHelper = snapHelper;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (mode == ScrollMode.NOTIFY_ON_SCROLL) {
            notifyIfChanged(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (mode == ScrollMode.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyIfChanged(recyclerView);
        }
    }

    private void notifyIfChanged(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        // No layout manager or no snap view means nothing is reported and the last position is
        // kept.
        if (snapView == null) {
            return;
        }
        int position = layoutManager.getPosition(snapView);
        // Repeats of the same position are not passed on.
        if (position != snapPosition) {
            snapPosition = position;
            listener.onSnapPositionChange(position);
        }
    }
}
