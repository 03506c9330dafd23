/*
 * Shows a non-cancelable, paged tutorial dialog whose pages depend on a DialogType. newInstance
 * stores the type's label in the arguments, and onViewCreated reads it back, builds the page
 * fragments and wires a ViewPager, a tab strip and back/next buttons. As pages scroll, the back
 * button is hidden on the first page, and the next button turns into a "get started" button on the
 * last page. A click on that button dismisses the dialog and records in AppPreferences that this
 * type's tutorial was seen.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.transition.TransitionInflater
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.views.content.TutorialFragment
import com.capgemini.edge.capgeminiengagement.views.dialog.DialogType
import com.ogaclejapan.smarttablayout.SmartTabLayout

class TutorialDialogFragment : DialogFragment() {

    private var pagerAdapter: FragmentTitleAdapter? = null

    /**
     * Assigned in onViewCreated before setupViewPager; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit
    var instanceType: DialogType

    /**
     * Pages run FIRST, then any middle pages, then LAST; PDFHELP yields one ONLY page. A null
     * context, or a type matching no branch, returns an empty list.
     */
    private fun buildTutorialItems(): List<TutorialFragment> {
        val items = mutableListOf<TutorialFragment>()
        when (instanceType) {
            DialogType.ENGAGE -> {
                val sectionSpecificUser = SettingCompanyCustom.getSectionSpecificUser()
                val codes = sectionSpecificUser.map { it.code }
                context?.let { context ->
                    items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_info, context.getString(R.string.tutorial_info_engage), TutorialFragment.Companion.ScreenType.FIRST))

                    // Middle pages follow the order of the user's section codes, and unmatched
                    // codes are skipped. For example, codes [SECTION_AGENDA, other,
                    // SECTION_NEWSFORYOU] give info, agenda, news and notification, which is 4
                    // pages.
                    codes.forEach { sectionCode ->
                        when (sectionCode) {
                            SettingCompanyCustom.Sections.SECTION_NEWSFORYOU.toString() -> items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_news, context.getString(R.string.tutorial_news_engage)))
                            SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM.toString() -> items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_people, context.getString(R.string.tutorial_people_engage)))
                            SettingCompanyCustom.Sections.SECTION_SOCIALMEDIA.toString() -> items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_social_media, context.getString(R.string.tutorial_social_media_engage)))
                            SettingCompanyCustom.Sections.SECTION_AGENDA.toString() -> items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_agenda, context.getString(R.string.tutorial_agenda_engage)))
                            SettingCompanyCustom.Sections.SECTION_IDEABOARD.toString() -> items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_ideas, context.getString(R.string.tutorial_ideas_engage)))
                        }
                    }

                    items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_notification, context.getString(R.string.tutorial_notification_engage), TutorialFragment.Companion.ScreenType.LAST))
                }
            }
            DialogType.GPORT -> {
                context?.let { context ->
                    items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_info, context.getString(R.string.tutorial_info_gport), TutorialFragment.Companion.ScreenType.FIRST))
                    items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_download, context.getString(R.string.tutorial_download_gport)))
                    items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_search, context.getString(R.string.tutorial_search_gport)))
                    items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_people, context.getString(R.string.tutorial_contacts_gport)))
                    items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_partners, context.getString(R.string.tutorial_partners_gport)))
                    items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_notification, context.getString(R.string.tutorial_notifications_gport), TutorialFragment.Companion.ScreenType.LAST))
                }
            }
            DialogType.PDFHELP -> {
                context?.let { context ->
                    items.add(TutorialFragment.newInstance(R.drawable.img_tutorial_pinch, context.getString(R.string.tutorial_pdf_help), TutorialFragment.Companion.ScreenType.ONLY))
                }
            }
            else -> {
            }
        }

        return items
    }

    private fun setupTransitions() {
        // Uses the platform move transition for shared elements and holds the enter transition
        // until it is started.
        sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
        postponeEnterTransition()
    }

    private fun setupViewPager() {
        val items = buildTutorialItems()
        // Runs dismiss when the dialog type yields no pages, such as an unmatched type or a null
        // context.
        if(items.isEmpty()) { dismiss() }
        val sectionFragmentsAdapter = FragmentTitleAdapter(childFragmentManager)
        pagerAdapter = sectionFragmentsAdapter
        // One empty title per page keeps the title list the same size as the fragment list.
        sectionFragmentsAdapter.addAll(items, MutableList(items.size) { "" })

        val pager = requireView().findViewById<ViewPager>(ResourceIds.view_pager)
        pager.adapter = sectionFragmentsAdapter

        val tabs = requireView().findViewById<SmartTabLayout>(ResourceIds.tabs).apply {
            this.setViewPager(pager)
        }

        // onPageScrolled reports the leftmost visible page and fires repeatedly while dragging and
        // settling, so the button state follows the page being moved toward.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                //no op
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Only positions 0 and 1 change the back button; at position 2 or higher it keeps
                // whatever visibility it was last given.
                when (position) {
                    0 -> requireView().findViewById<Button>(ResourceIds.back_btn).visibility = View.GONE
                    1 -> requireView().findViewById<Button>(ResourceIds.back_btn).visibility = View.VISIBLE
                }

                // Runs on every scroll callback, so the next button's look and handler are set
                // again each time the pager moves.
                updateNavButtons(position)
            }

            override fun onPageSelected(position: Int) {
                //no op
            }
        })

        val uiUtils = UiUtils(context)
        val nextBtn = requireView().findViewById<Button>(ResourceIds.next_btn)
        // Both buttons get the bold font before any page styling is applied.
        uiUtils.applyBoldFont(nextBtn)
        val backBtn = requireView().findViewById<Button>(ResourceIds.back_btn)
        uiUtils.applyBoldFont(backBtn)

        nextBtn.setOnClickListener {
            showNextPage()
        }

        // With one page, for example PDFHELP, the tab strip is hidden and the back button gets no
        // click handler.
        if (items.size <= 1) {
            tabs.visibility = View.GONE
        } else {
            backBtn.setOnClickListener {
                showPreviousPage()
            }
        }
    }

    private fun showPreviousPage() {
        requireView().findViewById<ViewPager>(ResourceIds.view_pager).apply {
            // ViewPager clamps the target index to the page range, so at page 0 this stays on page
            // 0.
            this.setCurrentItem(currentItem - 1, true)
        }
    }

    private fun showNextPage() {
        requireView().findViewById<ViewPager>(ResourceIds.view_pager).apply {
            // On the last page the next button's handler is replaced by updateNavButtons, so this
            // normally runs only before the last page.
            this.setCurrentItem(currentItem + 1, true)
        }
    }

    private fun markTutorialSeen() {
        // dismiss runs before the preference write, so the shown flag is saved for the dialog's type
        // whatever dismiss does.
        dismiss()
        // For any other type no flag is written.
        when (instanceType) {
            DialogType.ENGAGE -> AppPreferences.putBoolean(AppPreferences.TUTORIAL_ENGAGE_SHOWN, true)
            DialogType.GPORT -> AppPreferences.putBoolean(AppPreferences.TUTORIAL_GPORT_SHOWN, true)
            DialogType.PDFHELP -> AppPreferences.putBoolean(AppPreferences.TUTORIAL_PDF_SHOWN, true)
            else -> {
            }
        }
    }

    /**
     * Uses the pager's page count. With 4 pages, position 3 makes the button "get started" with
     * the finishing handler, and position 2 restores "next" styling and showNextPage. So a swipe
     * back from the last page undoes the change, while positions 0 and 1 leave the button
     * untouched. With 1 page, position 0 equals count-1 and the button is "get started" at once;
     * count-2 is -1 and never matches.
     */
    private fun updateNavButtons(position: Int) {
        val pager = requireView().findViewById<ViewPager>(ResourceIds.view_pager)
        val adapter = pager.adapter
        if (adapter != null && position == adapter.getCount() - 1) {
            val nextBtn = requireView().findViewById<Button>(ResourceIds.next_btn)
            nextBtn.text = context?.getText(R.string.tutorial_get_started)
            nextBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary_action_button_text))
            nextBtn.background = ContextCompat.getDrawable(requireContext(), R.drawable.default_action_button)
            nextBtn.setOnClickListener {
                markTutorialSeen()
            }

        } else if (adapter != null && position == adapter.getCount() - 2) {
            val nextBtn = requireView().findViewById<Button>(ResourceIds.next_btn)
            nextBtn.text = context?.getText(R.string.app_next)
            nextBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.step_forward_button_color))
            nextBtn.background =  ContextCompat.getDrawable(requireContext(), R.drawable.bg_step_forward)
            nextBtn.setOnClickListener {
                showNextPage()
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setupTransitions()
        return inflater.inflate(R.layout.dialog_tutorial, container, true)
    }

    override fun onDismiss(dialogs: DialogInterface) {
        super.onDismiss(dialogs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to ENGAGE's label when no argument was stored and parses the string with
        // DialogType.valueOf. This must run before setupViewPager, which reads instanceType.
        instanceType = DialogType.valueOf(arguments?.getString(INSTANCE_TYPE_BUNDLE) ?: DialogType.ENGAGE.label)
        setupViewPager()
        // Back presses and outside taps no longer close the dialog, so only the dismiss calls in
        // this class close it.
        setCancelable(false)
    }

    override fun getTheme(): Int {
        return R.style.dialog_fragment_style
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val INSTANCE_TYPE_BUNDLE = "INSTANCE_TYPE_BUNDLE"

        /**
         * The type travels as its label string in the arguments, so it is still available when the
         * fragment is recreated from its saved arguments.
         */
        fun newInstance(type: DialogType): TutorialDialogFragment {
            return TutorialDialogFragment().apply {
                val sub = Bundle()
                sub.putString(INSTANCE_TYPE_BUNDLE, type.label)
                arguments = sub
            }
        }

    }
}
