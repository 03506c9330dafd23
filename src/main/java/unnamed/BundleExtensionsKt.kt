/*
 * Reads a bundle string, turning missing, null or blank values into null.
 */
package unnamed

import android.os.BaseBundle

fun BaseBundle.getNonEmptyString(key: String): String? = getString(key)?.let { if (!it.isBlank()) it else null }
