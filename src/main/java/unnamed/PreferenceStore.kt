/*
 * Wraps a SharedPreferences instance with open helpers to check, remove, read and write values by
 * key. Subclasses supply the instance. Every write goes through apply, which updates memory at
 * once and saves to disk in the background.
 */
package unnamed

import android.content.SharedPreferences

abstract class PreferenceStore(private val sharedPreferences: SharedPreferences) {

    open fun hasKey(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    open fun removeKey(key: String) {
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * All removals share one editor, so a single apply writes them together.
     */
    open fun removeKeys(keys: Collection<String>) {
        val editor = sharedPreferences.edit()
        for (key in keys) {
            editor.remove(key)
        }
        editor.apply()
    }

    open fun getAll(): Map<String, *> = sharedPreferences.all

    open fun getBoolean(key: String): Boolean {
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false)
    }

    open fun getString(key: String, defaultValue: String?): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    open fun putString(key: String, objectToSave: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, objectToSave)
        editor.apply()
    }

    open fun putBoolean(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

}
