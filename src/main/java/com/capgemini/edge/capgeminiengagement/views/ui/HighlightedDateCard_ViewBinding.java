/*
 * Binds the three text fields of a HighlightedDateCard to views found by id in the source view,
 * and unbind clears them again.
 */
package com.capgemini.edge.capgeminiengagement.views.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class HighlightedDateCard_ViewBinding implements Unbinder {
    private HighlightedDateCard target;

    public HighlightedDateCard_ViewBinding(HighlightedDateCard target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or wrong view type fails the binding.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvAt = Utils.findRequiredViewAsType(source, R.id.tv_at, "field 'tvAt'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    }

    @Override
    public void unbind() {
        HighlightedDateCard target = this.target;
        // Clearing target first makes a second unbind throw instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvAt = null;
        target.tvHour = null;
    }
}
