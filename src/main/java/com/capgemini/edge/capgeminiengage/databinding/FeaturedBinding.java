/*
 * Exposes the header TextView and featured RecyclerView of the featured layout, found with plain
 * findViewById.
 */
package com.capgemini.edge.capgeminiengage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for res/layout/featured.xml: the featured cards of the tiles home.
 */
public final class FeaturedBinding {
    private final View rootView;

    public final TextView header;

    public final RecyclerView featuredList;

    private FeaturedBinding(View rootView, TextView header, RecyclerView featuredList) {
        this.rootView = rootView;
        this.header = header;
        this.featuredList = featuredList;
    }

    public View getRoot() {
        return rootView;
    }

    public static FeaturedBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's XML layout parameters are dropped, so a container that
        // adds it supplies defaults.
        return bind(inflater.inflate(R.layout.featured, null, false));
    }

    /**
     * Lookups are unchecked: a missing id leaves its field null instead of throwing.
     */
    public static FeaturedBinding bind(View rootView) {
        return new FeaturedBinding(rootView,
                rootView.findViewById(R.id.header),
                rootView.findViewById(R.id.featured_list));
    }
}
