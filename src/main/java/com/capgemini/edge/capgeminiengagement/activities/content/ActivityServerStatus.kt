/*
 * Shows the server-status screen. onCreate lays out a single fragment container, sets up the
 * toolbar and menu, and titles the toolbar with the server-status section's name. It then places a
 * ServerStatusFragment built from that section's description.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.os.Bundle
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import unnamed.ServerStatusFragment

class ActivityServerStatus: ActivityBaseMenu()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_simple_fragment)
        super.setupToolbar()
        setupMenu()

        setupToolbar()

        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_SERVERSTATUS.toString()))

        showServerStatusFragment()
    }

    private fun showServerStatusFragment()
    {
        val settingCompany = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_SERVERSTATUS.toString())
        // The section lookup may return null, and then a null description is passed to the
        // fragment; replace drops whatever fragment the container already held.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, ServerStatusFragment.newInstance(settingCompany?.valueDescription), "FragmentServerStatus").commit()
    }

    override fun onBackPressed()
    {
        // Back closes the activity outright.
        finish()
    }
}
