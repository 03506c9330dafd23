/*
 * Binds the view fields of an ActivityInitiativeDetails to views found by resource id under a
 * source view, and clears them again on unbind. The constructor fills twelve fields: eleven text
 * views and one recycler view. Utils.findRequiredViewAsType fails with an exception naming the
 * quoted field when a view is missing or has the wrong type. unbind works once per binding; a
 * second call throws because the target reference is already gone.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class ActivityInitiativeDetails_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the activity; null means the bindings were already cleared.
     */
    private ActivityInitiativeDetails target;

    public ActivityInitiativeDetails_ViewBinding(ActivityInitiativeDetails target, View source) {
        this.target = target;

        // The quoted description only appears in the error raised when the id is absent from the
        // source view or does not match the requested type.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'",
                TextView.class);
        target.milestonesTitle = Utils.findRequiredViewAsType(source, R.id.milestones_title,
                "field 'milestonesTitle'", TextView.class);
        target.milestones = Utils.findRequiredViewAsType(source, R.id.milestones,
                "field 'milestones'", TextView.class);
        target.clientBusinessUnitTitle = Utils.findRequiredViewAsType(source,
                R.id.clientBusinessUnit_title, "field 'clientBusinessUnitTitle'",
                TextView.class);
        target.clientBusinessUnit = Utils.findRequiredViewAsType(source, R.id.clientBusinessUnit,
                "field 'clientBusinessUnit'", TextView.class);
        target.capgeminiContactTitle = Utils.findRequiredViewAsType(source,
                R.id.capgeminiContact_title, "field 'capgeminiContactTitle'",
                TextView.class);
        target.clientContactTitle = Utils.findRequiredViewAsType(source,
                R.id.clientContact_title, "field 'clientContactTitle'",
                TextView.class);
        target.capgeminiContact = Utils.findRequiredViewAsType(source, R.id.capgeminiContact,
                "field 'capgeminiContact'", TextView.class);
        target.clientContact = Utils.findRequiredViewAsType(source, R.id.clientContact,
                "field 'clientContact'", TextView.class);
        target.benefitsTitle = Utils.findRequiredViewAsType(source, R.id.benefits_title,
                "field 'benefitsTitle'", TextView.class);
        target.benefits = Utils.findRequiredViewAsType(source, R.id.benefits,
                "field 'benefits'", TextView.class);
        // This is the only view bound as a RecyclerView rather than a TextView.
        target.initiativeTeamMembers = Utils.findRequiredViewAsType(source,
                R.id.initiativeTeamMembers, "field 'initiativeTeamMembers'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        ActivityInitiativeDetails target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that a repeated unbind fails at the check
        // above instead of running again.
        this.target = null;

        // Dropping each view reference lets the views be collected once the activity is done with
        // them, and any later use of a field shows up as a null access.
        target.name = null;
        target.milestonesTitle = null;
        target.milestones = null;
        target.clientBusinessUnitTitle = null;
        target.clientBusinessUnit = null;
        target.capgeminiContactTitle = null;
        target.clientContactTitle = null;
        target.capgeminiContact = null;
        target.clientContact = null;
        target.benefitsTitle = null;
        target.benefits = null;
        target.initiativeTeamMembers = null;
    }
}
