/*
 * Voice chat bot screen. onCreate sets up the toolbar, menu and back button, then places a
 * SaySomethingFragment in the container and adds that transaction to the back stack. Back presses
 * unwind the stack and leave the screen. showErrorDialog shows an error dialog with a fixed title
 * and a message taken from a string resource.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.os.Bundle
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import unnamed.SaySomethingFragment
import unnamed.UiUtils

class ActivityVoiceChatBot: ActivityBaseMenu()
{
    //region - Overrides
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_voice_chat_bot)
        super.setupToolbar()

        setupMenu()
        setupBackButton()
        setupToolbar()

        showChatBotFragment()
    }

    override fun onBackPressed()
    {
        val fm = supportFragmentManager
        // Goes back once for every back stack entry, then once more to leave the screen
        for (i in 0..fm.backStackEntryCount)
            // With the single entry added by showChatBotFragment, the range 0..1 makes two calls:
            // the first pops the fragment and the second finishes the activity.
            super.onBackPressed()
    }
    //endregion

    //region - Helpers
    private fun showChatBotFragment()
    {
        val fragmentTag = SaySomethingFragment.tag
        // Reuses a fragment already registered under the tag, such as one restored by the fragment
        // manager, instead of creating a second instance.
        val isFragmentExists = supportFragmentManager.findFragmentByTag(fragmentTag)
        val fragment = isFragmentExists ?: SaySomethingFragment.newInstance()

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment, SaySomethingFragment.tag)
                .addToBackStack(null)
                .commit()
    }

    fun showErrorDialog(messageRcsId: Int)
    {
        val uiUtils = UiUtils(this)
        uiUtils.getDialogBuilder(getString(R.string.voice_bot_error_title), getString(messageRcsId))
                .build()
                .show()
    }
    //endregion
}
