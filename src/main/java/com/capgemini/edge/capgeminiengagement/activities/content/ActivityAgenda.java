/*
 * Hosts a FragmentAgenda in agendaView under a toolbar titled with the agenda section's name. The
 * fragment gets the agenda from the launching intent and a flag marking it as shown outside a
 * visit.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Agenda;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.fragments.visit.FragmentAgenda;

public class ActivityAgenda extends ActivityBaseMenu {

    private void showAgendaFragment() {
        Fragment agendaFrag = new FragmentAgenda();
        Bundle bundle = new Bundle();

        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            // With no extras the AGENDA key is never set; with extras but no PARAMETER_AGENDA
            // entry, it is set to null.
            bundle.putSerializable("AGENDA", (Agenda) intent.getExtras().getSerializable("PARAMETER_AGENDA"));
        }

        bundle.putSerializable("NOT_VISIT", true);
        agendaFrag.setArguments(bundle);

        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();

        // replace swaps out whatever fragment the container already holds, including one restored
        // after recreation.
        fragmentTransaction.replace(R.id.agendaView, agendaFrag);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agenda);

        super.setupToolbar();
        setupMenu();
        setupBackButton();
        setupToolbar();

        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_AGENDA.toString()));
        showAgendaFragment();
    }
}
