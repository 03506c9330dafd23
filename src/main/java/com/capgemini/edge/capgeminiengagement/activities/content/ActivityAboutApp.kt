/*
 * Shows a toolbar title and an HTML body, both taken from intent extras set by createIntent.
 * onCreate reads the extras and passes the content to showHtmlFragment, which puts an HTML
 * fragment in the container under a fixed tag and on the back stack.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import unnamed.HtmlTextFragment

/**
 * Display content with HTML specification in fragment content.
 */

class ActivityAboutApp : ActivityBaseMenu() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_app)

        //Initialize menu bar and elements based on Screen and Layout
        super.setupToolbar()
        setupMenu()
        setupBackButton()

        if (intent != null) {
            // Without a title extra this returns at once, leaving both title and body unset.
            // Without a content extra the title is still shown but no fragment is added.
            val title = intent.extras?.getString(ACTIVITY_ABOUT_TITLE) ?: return
            setToolbarTitle(title)

            val content = intent.extras?.getString(ACTIVITY_ABOUT_CONTENT) ?: return
            showHtmlFragment(content)
        }
    }

    override fun onBackPressed() {
        // Calls the base back handling once for each fragment the manager holds, so with no
        // fragments a back press does nothing.
        for (frag in this.supportFragmentManager.fragments) {
            super.onBackPressed()
        }
    }

    private fun showHtmlFragment(content: String) {
        // A fragment already registered under the tag is reused as is, so the content argument
        // only reaches a newly created fragment.
        val htmlFragment =
            supportFragmentManager.findFragmentByTag(FRAGMENT_HTML_VIEW)
                ?: HtmlTextFragment.newInstance(content)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, htmlFragment, FRAGMENT_HTML_VIEW)
            .addToBackStack(null)
            .commit()
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, title: String, content: String): Intent {
            val intent = Intent(context, ActivityAboutApp::class.java)
            intent.putExtra(ACTIVITY_ABOUT_TITLE, title)
            intent.putExtra(ACTIVITY_ABOUT_CONTENT, content)
            return intent
        }

        private const val ACTIVITY_ABOUT_TITLE = "ACTIVITY_ABOUT_TITLE"
        private const val ACTIVITY_ABOUT_CONTENT = "ACTIVITY_ABOUT_CONTENT"
        private const val FRAGMENT_HTML_VIEW = "FRAGMENT_HTML_VIEW"
    }
}
