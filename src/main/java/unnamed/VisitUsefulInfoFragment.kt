/*
 * Shows HTML content and a list of team members for one setting company, both taken from the
 * arguments set by create. onCreateView reads the arguments. onViewCreated either shows the
 * content view or hides its container, then calls loadTeamMembers. Loaded contacts are shown in a
 * child TeamMemberListFragment. When the content view asks for storage permission, the fragment
 * requests it, and onRequestPermissionsResult opens the file or shows an error.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository
import com.capgemini.edge.capgeminiengagement.helpers.DataKey
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView

class VisitUsefulInfoFragment : BaseFragment() {

    /**
     * When this is null, loadTeamMembers does nothing and no contacts are shown.
     */
    private var settingCompanyId: String? = null

    private var teamMembersDisposable: Disposable? = null
    /**
     * Only set when arguments exist; onViewCreated reads it, so a fragment not made through create
     * fails with UninitializedPropertyAccessException.
     */
    lateinit var contentString : String


    private fun loadTeamMembers() {

        settingCompanyId?.let { id ->
            val teamMembersIds = SettingCompanyCustom.getSettingsCompanyListByIdParentSettingCompanyType(id, DataKey.SETTINGCOMPANYCONTENTTEAMMEMBERS.toString());
            val contactsIds = ArrayList<String>()

            for (teamMemberSetting in teamMembersIds) {
                contactsIds.add(teamMemberSetting.value)
            }

            // The disposable is kept so onDestroyView can cancel a request still running.
            teamMembersDisposable = TeamMemberRepository().getTeamMembersListByIdTeamMembers(contactsIds)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { contacts, throwable ->

                        if (contacts != null && contacts.size > 0) {
                            // Runs on the main thread because of observeOn. Disposing in
                            // onDestroyView keeps requireView from being called after the view is
                            // gone.
                            requireView().findViewById<LinearLayout>(R.id.contacts_container).visibility = View.VISIBLE
                            val uiUtils = UiUtils(context)
                            uiUtils.applyBoldFont(requireView().findViewById<TextView>(R.id.contacts_headline))

                            val teamMemberListFragment: Fragment = TeamMemberListFragment.newInstanceWithCardType(contacts, ItemViewType.CustomSectionContact)
                            // replace swaps out any earlier list in fragment_container instead of
                            // stacking a second one.
                            childFragmentManager.beginTransaction().replace(R.id.fragment_container, teamMemberListFragment).commit()
                        }
                    }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_visit_useful_info, container, false)

        arguments?.let { args ->
            this.contentString = args.getString("PARAMETER_CONTENT", "")
            settingCompanyId = args.getString("SETTING_COMPANY_ID")
        }

        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()

        // Disposes again on final destroy; calling dispose on an already disposed request has no
        // effect.
        if (teamMembersDisposable != null)
            teamMembersDisposable?.dispose()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // HTMLContentView.marker doubles as the request code, so only permission results
            // started from this screen's content view are handled.
            HTMLContentView.marker -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After the grant, asks the content view to open the file again.
                    val contentView = requireView().findViewById<HTMLContentView>(R.id.content)
                    contentView.openFile()

                } else {
                    val uiUtils = UiUtils(activity)
                    uiUtils.showMessage(getString(R.string.Error_PermissionsOpen))
                }
            }

            else -> {
                // Ignore all other requests.
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!contentString.isNullOrBlank()) {
            requireView().findViewById<HTMLContentView>(R.id.content).setOnEventListener(object : HTMLContentView.OnEventListener {

                override fun onStoragePermissionRequired() {
                    // Requesting through the fragment sends the result back to this fragment's
                    // onRequestPermissionsResult.
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), HTMLContentView.marker)
                }

            })

            requireView().findViewById<HTMLContentView>(R.id.content).setContentText(contentString)
        }
        else {
            // With blank content, the whole content container is hidden, but team members still
            // load.
            requireView().findViewById<LinearLayout>(R.id.contentContainer).visibility = View.GONE
        }

        loadTeamMembers()
    }

    override fun onDestroyView() {
        // Cancels a team member request that is still running before the view goes away.
        teamMembersDisposable?.dispose()
        super.onDestroyView()
    }

    companion object {

        /**
         * JvmStatic lets Java callers use VisitUsefulInfoFragment.create without going through
         * Companion.
         */
        @JvmStatic
        fun create(contentString: String, settingCompanyId: String?): VisitUsefulInfoFragment {
            val fragment = VisitUsefulInfoFragment()

            val args = Bundle()
            args.putString("PARAMETER_CONTENT", contentString)
            args.putString("SETTING_COMPANY_ID", settingCompanyId)
            fragment.arguments = args

            return fragment
        }
    }


}
