/*
 * Shows the details of one hiring request passed in the start intent. onCreate binds the views,
 * reads the request and sets up the toolbar. bindRequestFields then gives each field view a
 * translated label and the request's matching value, and uses the role as both the heading and the
 * toolbar title. A company setting, when present and non-empty, replaces the client contact label.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.HiringRequest;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.views.content.HiringRequestFieldView;

import unnamed.UiUtils;

public class ActivityHiringRequestDetails extends ActivityBaseMenu {

    @BindView(R.id.role)
    TextView role;
    @BindView(R.id.startDate)
    HiringRequestFieldView startDate;
    @BindView(R.id.endDate)
    HiringRequestFieldView endDate;
    @BindView(R.id.optionToExtend)
    HiringRequestFieldView optionToExtend;
    @BindView(R.id.technicalRequiredKnowledge)
    HiringRequestFieldView technicalRequiredKnowledge;
    @BindView(R.id.functionalRequiredKnowledge)
    HiringRequestFieldView functionalRequiredKnowledge;
    @BindView(R.id.requiredCertifications)
    HiringRequestFieldView requiredCertifications;
    @BindView(R.id.softSkills)
    HiringRequestFieldView softSkills;
    @BindView(R.id.requestedSeniority)
    HiringRequestFieldView requestedSeniority;
    @BindView(R.id.projectTaskDescription)
    HiringRequestFieldView projectTaskDescription;
    @BindView(R.id.contact)
    HiringRequestFieldView contact;
    @BindView(R.id.clientContact)
    HiringRequestFieldView clientContact;

    /**
     * Request read from the "HIRINGREQUEST_ARG" extra; bindRequestFields dereferences it with no
     * null check, so the caller must supply it.
     */
    private HiringRequest hiringRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiringrequest_details);
        // Binding must happen before bindRequestFields, which writes to every bound field.
        ButterKnife.bind(this);

        hiringRequest = (HiringRequest) getIntent().getSerializableExtra("HIRINGREQUEST_ARG");
        setupToolbar();
        setupBackButton();

        bindRequestFields();
    }

    private void bindRequestFields() {
        new UiUtils(this).applyMediumFont(role);
        role.setText(hiringRequest.getRole());
        setToolbarTitle(hiringRequest.getRole());

        // setLabel returns an object on which setValue is called, so each line sets the label and
        // then the value of one field view.
        startDate.setLabel(getString(R.string.hirerequest_start_date)).setValue(hiringRequest.getStartDate());
        endDate.setLabel(getString(R.string.hirerequest_end_date)).setValue(hiringRequest.getEndDate());
        optionToExtend.setLabel(getString(R.string.hirerequest_extend)).setValue(hiringRequest.getOptionToExtend());
        technicalRequiredKnowledge.setLabel(getString(R.string.hirerequest_technical_knowledge)).setValue(hiringRequest.getTechnicalRequiredKnowledge());
        functionalRequiredKnowledge.setLabel(getString(R.string.hirerequest_knowledge)).setValue(hiringRequest.getFunctionalRequiredKnowledge());
        requiredCertifications.setLabel(getString(R.string.hirerequest_certifications)).setValue(hiringRequest.getRequiredCertifications());
        softSkills.setLabel(getString(R.string.hirerequest_soft_skills)).setValue(hiringRequest.getSoftSkills());
        requestedSeniority.setLabel(getString(R.string.hirerequest_seniority)).setValue(hiringRequest.getRequestedSeniority());
        projectTaskDescription.setLabel(getString(R.string.hirerequest_task_description)).setValue(hiringRequest.getProjectTaskDescription());
        contact.setLabel(getString(R.string.hirerequest_contact)).setValue(hiringRequest.getContact());
        clientContact.setLabel(getString(R.string.hirerequest_clientContact)).setValue(hiringRequest.getClientContact());

        // Runs after the default label is set, so a non-empty CLIENTCONTACTNAME setting wins; a
        // missing setting or an empty value leaves the default label in place.
        SettingCompany item = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.CLIENTCONTACTNAME.toString());
        if((item != null) && item.getValue().length() > 0) {
            clientContact.setLabel(item.getValue());
        }
    }
}
