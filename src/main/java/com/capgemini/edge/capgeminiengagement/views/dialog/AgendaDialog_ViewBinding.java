/*
 * Assigns AgendaDialog's five text view fields by looking up their ids in the given source view,
 * and sets them back to null on unbind. It is the binding that ButterKnife.bind(this, view) in
 * AgendaDialog relies on.
 */
package com.capgemini.edge.capgeminiengagement.views.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class AgendaDialog_ViewBinding implements Unbinder {
    private AgendaDialog target;

    public AgendaDialog_ViewBinding(AgendaDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent from the source or is not a TextView;
        // the quoted field name goes into that error message.
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
        target.durationTextView = Utils.findRequiredViewAsType(source, R.id.duration, "field 'durationTextView'", TextView.class);
        target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationTextView'", TextView.class);
        target.typeTextView = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTextView'", TextView.class);
        target.subjectTextView = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subjectTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        AgendaDialog target = this.target;
        // A second unbind throws instead of passing silently. Clearing target before the fields
        // means each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateTextView = null;
        target.durationTextView = null;
        target.locationTextView = null;
        target.typeTextView = null;
        target.subjectTextView = null;
    }
}
