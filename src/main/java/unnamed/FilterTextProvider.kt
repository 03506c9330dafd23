/*
 * Contract for building a filter screen's title from the fragment manager and last option, and its
 * subtitle from the selected options bundle.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

interface FilterTextProvider {
    fun resolveTitle(manager: FragmentManager, lastOption: Fragment, selectedOptions: Bundle): String
    fun resolveSubtitle(requireContext: Activity, selectedOptions: Bundle): String
}
