/*
 * ButterKnife binding for ActivityHiringRequestDetails. The constructor fills the role heading and
 * the eleven field views from a source view, by id and type, and unbind releases them again. The
 * fields listed here must match the activity's @BindView fields; a field left out would stay null
 * and break bindRequestFields.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.HiringRequestFieldView;

public class ActivityHiringRequestDetails_ViewBinding implements Unbinder {
  private ActivityHiringRequestDetails target;

  /**
   * Keeps the activity so that unbind can later clear the same fields.
   */
  public ActivityHiringRequestDetails_ViewBinding(ActivityHiringRequestDetails target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the layout lacks that id or the view
    // has another type, so a layout change shows up at bind time rather than on first use.
    target.role = Utils.findRequiredViewAsType(source, R.id.role, "field 'role'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDate'", HiringRequestFieldView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.endDate, "field 'endDate'", HiringRequestFieldView.class);
    target.optionToExtend = Utils.findRequiredViewAsType(source, R.id.optionToExtend, "field 'optionToExtend'", HiringRequestFieldView.class);
    target.technicalRequiredKnowledge = Utils.findRequiredViewAsType(source, R.id.technicalRequiredKnowledge, "field 'technicalRequiredKnowledge'", HiringRequestFieldView.class);
    target.functionalRequiredKnowledge = Utils.findRequiredViewAsType(source, R.id.functionalRequiredKnowledge, "field 'functionalRequiredKnowledge'", HiringRequestFieldView.class);
    target.requiredCertifications = Utils.findRequiredViewAsType(source, R.id.requiredCertifications, "field 'requiredCertifications'", HiringRequestFieldView.class);
    target.softSkills = Utils.findRequiredViewAsType(source, R.id.softSkills, "field 'softSkills'", HiringRequestFieldView.class);
    target.requestedSeniority = Utils.findRequiredViewAsType(source, R.id.requestedSeniority, "field 'requestedSeniority'", HiringRequestFieldView.class);
    target.projectTaskDescription = Utils.findRequiredViewAsType(source, R.id.projectTaskDescription, "field 'projectTaskDescription'", HiringRequestFieldView.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", HiringRequestFieldView.class);
    target.clientContact = Utils.findRequiredViewAsType(source, R.id.clientContact, "field 'clientContact'", HiringRequestFieldView.class);
  }

  @Override
  public void unbind() {
    ActivityHiringRequestDetails target = this.target;
    // The target is cleared before the fields, so a second call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so they can no longer be
    // reached through it.
    target.role = null;
    target.startDate = null;
    target.endDate = null;
    target.optionToExtend = null;
    target.technicalRequiredKnowledge = null;
    target.functionalRequiredKnowledge = null;
    target.requiredCertifications = null;
    target.softSkills = null;
    target.requestedSeniority = null;
    target.projectTaskDescription = null;
    target.contact = null;
    target.clientContact = null;
  }
}
