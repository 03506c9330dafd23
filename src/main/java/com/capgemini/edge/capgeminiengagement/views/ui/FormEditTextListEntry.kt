/*
 * A form field that collects people by email, made of a title, a list shown by IdeaUserAdapter,
 * and a text box with an add button. setup must run first, because it creates the adapter and
 * wires the button. Before that, getData returns null and setData does nothing. Clicking add
 * checks the typed text against Android's email pattern and shows a toast if it does not match.
 * Otherwise it adds a PortfolioIdeaUser with that email to the adapter and clears the box.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaUser
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengage.databinding.FormEditTextListEntryBinding
import unnamed.IdeaUserAdapter
import androidx.core.view.ViewCompat
import unnamed.UiUtils

class FormEditTextListEntry @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: FormEditTextListEntryBinding
    var adapter: IdeaUserAdapter? = null
    var title: String = ""

    init {
        binding = FormEditTextListEntryBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun addUser(user: PortfolioIdeaUser) {
        adapter?.addUser(user)
    }

    fun setup(id: String, title: String, isRequired: Boolean, multiple: Boolean, tag: String) {
        this.title = title
        this.tag = tag
        binding.tvTitle.text = title
        if (isRequired) {
            binding.tvTitle.append("*")
        }

        adapter = IdeaUserAdapter()
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(context)

        UiUtils(context).applyBoldFont(binding.tvTitle)
        UiUtils(context).applyLightFont(binding.addInputText)

        // Entries that take several people ask for a "collaborator". Single entries reuse the
        // main-image hint string.
        binding.addInputText.hint = if (multiple) {
            context.getString(R.string.idea_board_add_open_hint, "collaborator")
        } else {
            context.getString(R.string.idea_board_set_main_image_hint)
        }

        // Tints the add button with the primary color held by UserInfo.
        ViewCompat.setBackgroundTintList(
            binding.addButton,
            ColorStateList.valueOf(UserInfo.getInstance().primaryColorHex)
        )

        binding.addButton.setOnClickListener {
            val email = binding.addInputText.text.toString()
            val isValidEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches()
            if (!isValidEmail) {
                Toast.makeText(
                    context,
                    context.getString(R.string.idea_email_invalid),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            val ideaUser = PortfolioIdeaUser().apply {
                this.email = binding.addInputText.text.toString()
            }
            addUser(ideaUser)
            // The input is cleared only after a successful add, so invalid text stays visible for
            // the user to correct.
            binding.addInputText.setText("")
        }
    }

    /**
     * Returns the adapter's users, or null before setup.
     */
    fun getData(): List<PortfolioIdeaUser>? = adapter?.users

    /**
     * Hands the whole list to the adapter's replaceUsers. Does nothing before setup.
     */
    fun setData(data: List<PortfolioIdeaUser>) {
        adapter?.replaceUsers(data)
    }
}
