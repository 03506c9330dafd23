/*
 * Preference store that writes string entries with both key and value passed through
 * UiUtils.encrypt, except AppPreferences.PLAIN_KEY. Reads accept both forms: decryptValue tries
 * the encrypted key and then the plain one, and getAll decodes the entries it recognizes as
 * encrypted. Removal deletes the plain and the encrypted key together.
 */
package unnamed

import android.content.SharedPreferences

class PreferencesEncrypter(sharedPreferences: SharedPreferences) : PreferenceStore(sharedPreferences) {

    override fun hasKey(key: String): Boolean {
        // Only these six keys are checked under their encrypted name; any other key is checked as
        // given.
        return if(key == AppPreferences.SECURE_KEY_1 || key == AppPreferences.SECURE_KEY_2
                || key == AppPreferences.ACCESS_TOKEN
                || key == AppPreferences.SECURE_KEY_3
                || key == AppPreferences.SECURE_KEY_4
                || key == AppPreferences.SECURE_KEY_5) {
            super.hasKey(UiUtils.encrypt(key))
        } else {
            super.hasKey(key)
        }
    }

    override fun removeKey(key: String) {
        val keysToRemove = listOf(key, UiUtils.encrypt(key))
        super.removeKeys(keysToRemove)
    }

    /**
     * Each key is removed both as given and in encrypted form, so a value stored either way is
     * gone.
     */
    override fun removeKeys(keys: kotlin.collections.Collection<String>) {
        val keysToRemove = keys.map { key -> UiUtils.encrypt(key) }
        super.removeKeys(keys.plus(keysToRemove))
    }

    override fun getAll(): kotlin.collections.Map<String, Any> {
        // Entries that are neither String nor Boolean are left out of the result.
        return super.getAll().map{
            val rawValue = it.value
            if(rawValue is String) {
                if(it.key == AppPreferences.PLAIN_KEY){
                    Pair(it.key, rawValue)
                } else {
                    // A key that base64-decodes and then re-encrypts to itself counts as
                    // encrypted, and its value is decoded as well; otherwise the entry stays as
                    // stored.
                    try { // if decoding throws an exception, it means it's not encrypted
                        val unencryptedKey = UiUtils.base64Decode(it.key)
                        val unencryptedEncryptedKeyVal = UiUtils.encrypt(unencryptedKey)

                        if (it.key == unencryptedEncryptedKeyVal) { //key is encrypted
                            Pair(unencryptedKey, UiUtils.base64Decode(rawValue))
                        } else { // key is not encrypted
                            Pair(it.key, rawValue)
                        }
                    } catch (e: IllegalArgumentException) {
                        Pair(it.key, rawValue)
                    }
                }
            } else if(rawValue is Boolean) {
                Pair(it.key, rawValue)
            }
            else null
        }.filterNotNull().toMap()
    }

    override fun getBoolean(key: String): Boolean {
        return try{
            super.getBoolean(key)
        } catch (e: ClassCastException){ //try re-encrypted then unencrypted as fallback
            if(decryptValue(key).startsWith("1") || decryptValue(key).startsWith("true")){
                super.putBoolean(key, true)
                true
            } else {
                false
            }
        }
    }

    override fun getString(key: String, defaultValue: String?): String {
        return decryptValue(key, defaultValue ?: "")
    }

    override fun putString(key: String, objectToSave: String) {
        if(key == AppPreferences.PLAIN_KEY) {
            super.putString(key, objectToSave)
        } else {
            super.putString(UiUtils.encrypt(key), UiUtils.encrypt(objectToSave))
        }
    }

    private fun decryptValue(key:String, defaultValue: String = ""):String {
        val encryptedKey = UiUtils.encrypt(key)

        // encrypt("default") marks an absent encrypted key; when it decodes to "default", the
        // plain-key value or defaultValue is returned instead.
        val value2 = super.getString(encryptedKey, UiUtils.encrypt("default"))
        val value1 = super.getString(key, defaultValue)

        return if(UiUtils.base64Decode(value2) == "default"){ //first try using decrypted value
            value1 ?: defaultValue // key is not encrypted
        } else {
            UiUtils.base64Decode(value2) // encrypted value is present
        }
    }
}
