package unnamed

import androidx.fragment.app.FragmentManager

/**
 * Keeps the fragment manager of a screen that places its fragments through it.
 */
class FragmentHelper(val fragmentManager: FragmentManager)
