/*
 * Binds ActivityAddRecipientsToShare's annotated fields to views under a given root and wires the
 * finish button to onBtnFinishSearchClick; unbind undoes all of it.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class ActivityAddRecipientsToShare_ViewBinding implements Unbinder {

    private ActivityAddRecipientsToShare target;

    /**
     * Kept so unbind can detach the click listener after the target's field is cleared.
     */
    private View finishSearchView;

    public ActivityAddRecipientsToShare_ViewBinding(final ActivityAddRecipientsToShare target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an error naming the field when the id is missing or the
        // view has the wrong type.
        target.searcherEditText = Utils.findRequiredViewAsType(source, R.id.searcher_edit_text, "field 'searcherEditText'", EditText.class);
        target.addRecipientsHintTextView = Utils.findRequiredViewAsType(source, R.id.add_recipients_hint_text_view, "field 'addRecipientsHintTextView'", TextView.class);
        target.searchBarContainer = Utils.findRequiredViewAsType(source, R.id.search_bar_container, "field 'searchBarContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_finish_search, "field 'finishSearchButton' and method 'onBtnFinishSearchClick'");
        target.finishSearchButton = Utils.castView(view, R.id.btn_finish_search, "field 'finishSearchButton'", Button.class);
        finishSearchView = view;
        // DebouncingOnClickListener drops extra clicks that arrive before the main thread has
        // handled the first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnFinishSearchClick();
            }
        });
        target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ActivityAddRecipientsToShare target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searcherEditText = null;
        target.addRecipientsHintTextView = null;
        target.searchBarContainer = null;
        target.finishSearchButton = null;
        target.listContainer = null;

        finishSearchView.setOnClickListener(null);
        finishSearchView = null;
    }
}
