/*
 * Binds the six views of a HighlightedMessageCard by id and clears them on unbind. The title's id
 * comes from ButterKnife's own R class, while the others come from the app's R class.
 */
package com.capgemini.edge.capgeminiengagement.views.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;

public class HighlightedMessageCard_ViewBinding implements Unbinder {
    private HighlightedMessageCard target;

    public HighlightedMessageCard_ViewBinding(HighlightedMessageCard target, View source) {
        this.target = target;

        // Required lookups fail the binding when a view is missing or has a different type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, com.capgemini.edge.capgeminiengage.R.id.description, "field 'description'", TextView.class);
        target.tvBottom = Utils.findRequiredViewAsType(source, com.capgemini.edge.capgeminiengage.R.id.tv_action, "field 'tvBottom'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, com.capgemini.edge.capgeminiengage.R.id.arrow, "field 'arrow'", ImageButton.class);
        target.highlightMessageCard = Utils.findRequiredViewAsType(source, com.capgemini.edge.capgeminiengage.R.id.highlightMessageCard, "field 'highlightMessageCard'", ContentCardView.class);
        target.buttonAction = Utils.findRequiredViewAsType(source, com.capgemini.edge.capgeminiengage.R.id.buttonAction, "field 'buttonAction'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        HighlightedMessageCard target = this.target;
        // target is cleared before the fields, so a repeated unbind throws rather than clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.tvBottom = null;
        target.arrow = null;
        target.highlightMessageCard = null;
        target.buttonAction = null;
    }
}
