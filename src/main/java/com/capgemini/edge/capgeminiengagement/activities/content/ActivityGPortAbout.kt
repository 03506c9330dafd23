/*
 * Shows HTML text from the launching intent's "ORGANIZATION_ID" extra in an HTMLContentView, with
 * the toolbar title from a string resource.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.os.Bundle
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView
import unnamed.ResourceIds

class ActivityGPortAbout: ActivityBaseMenu() {

    companion object {
    }

    /**
     * Finds the view by id, so it must run after setContentView.
     */
    private fun setAboutText(text: String?) {
        setupToolbar()
        setupBackButton()
        val gportAboutView = findViewById<HTMLContentView>(ResourceIds.content_about)
        gportAboutView.setContentText(text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gport_about)

        super.setupMenu()
        super.setToolbarTitle(resources.getString(R.string.portfolio_activity_gport_title))

        val extras = intent.extras
        // With no extras the text is empty; with extras but no such key getString returns null.
        setAboutText(if (extras != null) extras.getString("ORGANIZATION_ID") else "")
    }
}
