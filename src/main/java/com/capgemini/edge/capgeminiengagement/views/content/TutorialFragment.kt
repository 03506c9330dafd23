/*
 * Shows one tutorial screen with an image and a description. newInstance stores the drawable id,
 * description and screen type in the arguments bundle. onViewCreated reads them back under the
 * same keys, checks the screen type and binds the image and text.
 */
package com.capgemini.edge.capgeminiengagement.views.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R
import unnamed.BaseFragment
import androidx.core.content.ContextCompat
import unnamed.UiUtils
import unnamed.ResourceIds

// A simple Fragment that shows one tutorial screen: an image and a description
class TutorialFragment : BaseFragment() {

	lateinit var description: String
	private var drawableId: Int? = null

	companion object {
		fun newInstance(drawableId: Int, description: String, type: ScreenType = ScreenType.STANDARD): TutorialFragment {
			return TutorialFragment().apply {
				val args = Bundle()
				args.putString("FRAGMENT_TUTORIAL_DESCRIPTION", description)
				args.putInt("FRAGMENT_DRAWABLE_ID", drawableId)
				args.putString("FRAGMENT_SCREEN_TYPE", type.value)
				// The arguments bundle survives fragment recreation, unlike fields set directly.
				arguments = args
			}
		}

		enum class ScreenType(val value: String) {
			FIRST("FIRST"),
			STANDARD("STANDARD"),
			ONLY("ONLY"),
			LAST("LAST")
		}
	}

	private fun bindViews() {
		// Skipped only when the fragment has no arguments; a missing key makes getInt return 0.
		drawableId?.let {
			requireView().findViewById<ImageView>(ResourceIds.image).setImageDrawable(ContextCompat.getDrawable(requireContext(), it))
		}
		requireView().findViewById<TextView>(ResourceIds.description_text_view).text = description
		UiUtils(context).applyMediumFont(requireView().findViewById(ResourceIds.description_text_view))
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_tutorial_view, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// description must be assigned before bindViews, since reading an unset lateinit property
		// throws.
		description = arguments?.getString("FRAGMENT_TUTORIAL_DESCRIPTION") ?: ""
		drawableId = arguments?.getInt("FRAGMENT_DRAWABLE_ID")
		val screenType: String = arguments?.getString("FRAGMENT_SCREEN_TYPE") ?: ScreenType.STANDARD.value

		// Parsed only as a check; the result is not used
		ScreenType.valueOf(screenType)

		bindViews()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
