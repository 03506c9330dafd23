/*
 * Fills each annotated view field of ActivityProjectDetails with the view of matching id found
 * under a source view, and nulls those fields again in unbind.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;

public class ActivityProjectDetails_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this also records whether unbind has already run.
     */
    private ActivityProjectDetails target;

    /**
     * Every lookup is required: if an id is missing under source, or the view found has a
     * different type, Butter Knife throws an exception whose message includes the quoted field
     * description. A layout that drops one of these ids therefore fails here, not later when the
     * field is used.
     */
    @UiThread
    public ActivityProjectDetails_ViewBinding(ActivityProjectDetails target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", HTMLContentView.class);
        target.domain = Utils.findRequiredViewAsType(source, R.id.domain, "field 'domain'", TextView.class);
        target.milestonesTitle = Utils.findRequiredViewAsType(source, R.id.milestones_title, "field 'milestonesTitle'", TextView.class);
        target.milestones = Utils.findRequiredViewAsType(source, R.id.milestones, "field 'milestones'", TextView.class);
        target.clientBusinessUnitTitle = Utils.findRequiredViewAsType(source, R.id.clientBusinessUnit_title, "field 'clientBusinessUnitTitle'", TextView.class);
        target.clientBusinessUnit = Utils.findRequiredViewAsType(source, R.id.clientBusinessUnit, "field 'clientBusinessUnit'", TextView.class);
        target.capgeminiContactTitle = Utils.findRequiredViewAsType(source, R.id.capgeminiContact_title, "field 'capgeminiContactTitle'", TextView.class);
        target.clientContactTitle = Utils.findRequiredViewAsType(source, R.id.clientContact_title, "field 'clientContactTitle'", TextView.class);
        target.capgeminiContact = Utils.findRequiredViewAsType(source, R.id.capgeminiContact, "field 'capgeminiContact'", TextView.class);
        target.clientContact = Utils.findRequiredViewAsType(source, R.id.clientContact, "field 'clientContact'", TextView.class);
        target.benefitsTitle = Utils.findRequiredViewAsType(source, R.id.benefits_title, "field 'benefitsTitle'", TextView.class);
        target.benefits = Utils.findRequiredViewAsType(source, R.id.benefits, "field 'benefits'", TextView.class);
        target.projectTeamMembersTitle = Utils.findRequiredViewAsType(source, R.id.projectTeamMembers_title, "field 'projectTeamMembersTitle'", TextView.class);
        target.projectTeamMembers = Utils.findRequiredViewAsType(source, R.id.projectTeamMembers, "field 'projectTeamMembers'", RecyclerView.class);
        target.projectContactTeamMembers = Utils.findRequiredViewAsType(source, R.id.projectContactTeamMembers, "field 'projectContactTeamMembers'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws IllegalStateException. target is cleared
        // before the fields, so the binding counts as released from the first call on.
        ActivityProjectDetails target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Drops the activity's references to every bound view, the same sixteen fields the
            // constructor set.
            target.name = null;
            target.description = null;
            target.domain = null;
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
            target.projectTeamMembersTitle = null;
            target.projectTeamMembers = null;
            target.projectContactTeamMembers = null;
        }
    }
}
