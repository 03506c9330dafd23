/*
 * Shows the details of one AirbusStatus passed in through the intent. createIntent stores it under
 * "AIRBUS_STATUS", and onCreate reads it back into airbusStatus. onCreate then titles the toolbar
 * with its name and hands it to a ServerStatusDetailsFragment. The extra must be read before
 * showDetailFragment runs, because the fragment is built from that field.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus
import unnamed.ServerStatusDetailsFragment

class ActivityServerStatusDetails: ActivityBaseMenu()
{
    /**
     * Set in onCreate from the intent extra; reading it before then throws, since it is lateinit.
     */
    lateinit var airbusStatus: AirbusStatus

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_simple_fragment)
        super.setupToolbar()

        // The cast throws if the extra is missing or of another type, so the activity relies on
        // being started with an intent built by createIntent.
        airbusStatus = intent.getSerializableExtra("AIRBUS_STATUS") as AirbusStatus

        setupToolbar()
        setupBackButton()
        setToolbarTitle(airbusStatus.name)

        showDetailFragment()
    }

    fun showDetailFragment()
    {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_container, ServerStatusDetailsFragment.newInstance(airbusStatus), "FragmentAirbusServerStatusDetail").addToBackStack(null).commit()
    }

    override fun onBackPressed()
    {
        // Finishes the activity directly rather than popping the back stack entry added in
        // showDetailFragment.
        finish()
    }

    //region - Launcher
    companion object Launcher
    {
        fun createIntent(ctx: Context, airbusStatus: AirbusStatus): Intent
        {
            val i = Intent(ctx, ActivityServerStatusDetails::class.java)
            // The key must match the one read with getSerializableExtra in onCreate.
            i.putExtra("AIRBUS_STATUS", airbusStatus)

            return i
        }
    }
    //endregion
}
