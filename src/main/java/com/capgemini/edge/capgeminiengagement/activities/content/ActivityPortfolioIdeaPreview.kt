/*
 * Shows a preview of either an idea board challenge or a single idea as tabbed pages, configured
 * entirely from the Intent extras that Launcher.newIntent writes. onCreate inflates the view
 * binding, sets up the toolbar and menu, and reads the extras; setupViewPager must run after that
 * because it branches on the lateinit previewType. A challenge builds its pages at once from the
 * serialized object, while an idea is first loaded through PortfolioIdeaViewModel and its page is
 * added when a non-null value arrives. onActivityResult copies a picked image Uri into the idea
 * view model's imageUri.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardChallenge
import unnamed.ActivityPortfolioIdeaPreviewBinding
import unnamed.IdeaBoardPreviewFragment
import unnamed.IdeaPreviewFragment
import unnamed.PortfolioIdeaViewModel
import unnamed.CommentsViewModel
import unnamed.PortfolioIdeasFragment
import unnamed.FragmentTitleAdapter

class ActivityPortfolioIdeaPreview : ActivityBaseMenu() {

    private var _binding: ActivityPortfolioIdeaPreviewBinding? = null
    /**
     * Throws IllegalStateException if read before onCreate assigns _binding.
     */
    private val binding get() = checkNotNull(_binding)


    /**
     * Written into the Intent by name and restored with valueOf in onCreate, so a string matching
     * no constant throws there.
     */
    enum class PreviewType(type: String) {
        Challenge("Challenge"), Idea("Idea")
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it is created lazily on
     * first use and kept across configuration changes.
     */
    private val commentsViewModel by lazy {
        ViewModelProvider(this).get(CommentsViewModel::class.java)
    }
    private val ideaViewModel by lazy {
        ViewModelProvider(this).get(PortfolioIdeaViewModel::class.java)
    }

    private lateinit var previewType: PreviewType
    private var title: String? = null
    /**
     * Stays 0 when the extra is absent, because Bundle.getInt defaults to 0.
     */
    private var ideaId: Int = 0
    private var challenge: IdeaBoardChallenge? = null


    private fun setupViewPager() {
        // The loading indicator is dismissed only after an adapter has been attached in one of the
        // branches below.
        showLoading()
        val adapter = FragmentTitleAdapter(supportFragmentManager)

        when (previewType) {
            PreviewType.Challenge -> {
                challenge?.let {
                    // Two tabs: the challenge overview, then the ideas for that challenge, fetched
                    // by the challenge id.
                    adapter.addFragment(IdeaBoardPreviewFragment.newInstance(it), getString(R.string.idea_preview_overview))
                    adapter.addFragment(PortfolioIdeasFragment.newInstance(it.id), getString(R.string.idea_answers_to_challenge))

                    binding.viewpager.adapter = adapter
                    binding.tabLayout.setViewPager(binding.viewpager)
                    dismissLoading()
                }
            }
            PreviewType.Idea -> {
                // Observed with this activity's lifecycle; a null emission is skipped, so the
                // loading indicator stays visible until a real idea arrives.
                ideaViewModel.loadIdea(ideaId).observe(this) { idea ->
                    idea ?: return@observe

                    adapter.addFragment(IdeaPreviewFragment.newInstance(idea), getString(R.string.idea_preview_overview))
                    binding.viewpager.adapter = adapter
                    binding.tabLayout.setViewPager(binding.viewpager)
                    dismissLoading()
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return

        when (requestCode) {
            // Request 8888 takes the Uri from the result Intent's data; if the Intent or its data
            // is missing, imageUri keeps its old value.
            8888 -> {
                data ?: return
                val uri = data.data ?: return

                ideaViewModel.imageUri.value = uri
            }

            // Request 9999 ignores the result Intent and copies the Uri held by the comments view
            // model.
            9999 -> {
                ideaViewModel.imageUri.value = commentsViewModel.imageUri
            }
        }
    }


    @SuppressLint("DefaultLocale")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityPortfolioIdeaPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.setupToolbar()
        setupToolbar()
        setupMenu()

        // With no extras nothing is read and no pages are built.
        intent?.extras?.let { extras ->
            previewType = PreviewType.valueOf(extras.getString(IDEA_TYPE)!!)
            title = extras.getString(ExtraTitleKey)!!
            ideaId = extras.getInt(ExtraIdeaIdKey)
            // as? gives null when the extra is absent or is not an IdeaBoardChallenge.
            challenge = extras.getSerializable(ChallengeIdeaKey) as? IdeaBoardChallenge

            val ideaTitle = title ?: getString(R.string.idea)
            // For example, a title of "my idea" is capitalized to "My idea" and formatted into the
            // toolbar title resource.
            setToolbarTitle(getString(R.string.idea_preview_toolbar_title, ideaTitle.capitalize()))

            setupViewPager()
        }
    }


    companion object Launcher {
        private const val IDEA_TYPE = "IDEA_TYPE"
        private const val ForceBackArrowKey = "FORCE_BACK_ARROW"
        private const val ExtraTitleKey = "EXTRA_TITLE"
        private const val ExtraIdeaIdKey = "EXTRA_IDEA_ID"
        private const val ChallengeIdeaKey = "CHALLENGE_IDEA"

        /**
         * Writes every key that onCreate reads; the type is stored by its name, and challenge
         * stays null for Idea previews.
         */
        fun newIntent(context: Context, ideaId: Int, title: String, type: PreviewType, challenge: IdeaBoardChallenge? = null): Intent {
            return Intent(context, ActivityPortfolioIdeaPreview::class.java)
                .apply {
                    putExtra(ForceBackArrowKey, true)
                    putExtra(ExtraIdeaIdKey, ideaId)
                    putExtra(ExtraTitleKey, title)
                    putExtra(IDEA_TYPE, type.name)
                    putExtra(ChallengeIdeaKey, challenge)
                }
        }
    }
}
