/*
 * Shows a titled field with one child paragraph fragment for each text entry. onCreate reads the
 * title and paragraph texts from the arguments: normally a serialized UserDataField stored by
 * newInstance, otherwise the "param1" and "param2" keys. onViewCreated then puts the title on
 * screen and adds the paragraph children.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R

class UserDataFieldFragment: Fragment() {

    private var title: String? = null
    private var childNames: List<String>? = null

    private var _binding: UserDataFieldBinding? = null
    /**
     * Valid only from onCreateView onward. Reading it earlier throws NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {
        @JvmStatic
        fun newInstance(userDataField: UserDataField) =
                UserDataFieldFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("userdatafield", userDataField)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        var args = arguments
        if (args != null) {
            if (args.getSerializable("userdatafield") != null) {
                val userDataField: UserDataField? = args.getSerializable("userdatafield") as UserDataField
                title = userDataField?.title
                childNames = userDataField?.paragraphs
            } else {
                // Fallback used when no UserDataField was stored: the title and paragraph texts
                // come from plain string arguments.
                title = args.getString("param1")
                childNames = args.getStringArrayList("param2")
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        _binding = UserDataFieldBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        binding.textTitle.text = title

        UiUtils(activity).applyLightFont(binding.textTitle)

        // Children are added only when the child manager holds none. After recreation the restored
        // paragraph fragments are not added again.
        if (childFragmentManager.fragments.isEmpty()) childNames?.forEach {
            childFragmentManager.beginTransaction().add(R.id.list_container, UserDataParagraphFragment.newInstance(it)).commit()
        }

        // Each paragraph is its own committed transaction. This call runs them at once, so the
        // children exist as soon as onViewCreated returns.
        childFragmentManager.executePendingTransactions()
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

}
