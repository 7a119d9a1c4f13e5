/*
 * Stores strings with a companion boolean under "<key>_encryption_result" that records whether the
 * stored text is encrypted. The writer falls back to the plain value when encryption throws, and
 * the reader decrypts only when the flag says so.
 */
@file:JvmName("SharedPreferencesExt")

package nz.co.garlerex.android.movie.abc.utils

import android.content.SharedPreferences
import nz.co.garlerex.android.movie.abc.Encryption
import timber.log.Timber

/**
 * For key "token" the flag key is "token_encryption_result".
 */
private fun encryptionResultKey(key: String) = "${key}_encryption_result"

fun SharedPreferences.getSensitiveString(key: String, defValue: String?, encryption: Encryption): String? {
    val isEncrypted = getBoolean(encryptionResultKey(key), false)
    val stored = getString(key, defValue)
    // A missing flag reads as false, so values written without putSensitiveString come back as
    // stored.
    return if (isEncrypted) {
        encryption.decrypt(key, stored)
    } else {
        stored
    }
}

fun SharedPreferences.Editor.putSensitiveString(key: String, value: String?, encryption: Encryption): SharedPreferences.Editor {
    // Swallow exceptions but record that we had them for safety reasons
    val encrypted = try {
        encryption.encrypt(key, value)
    } catch (e: Exception) {
        // Log failed encryptions
        Timber.e(e, "Failed to encrypt $key, ${e.message}")
        null
    }

    // Flag and value go into the same editor, so they are applied together; a null encrypt result
    // also stores the plain value with the flag false.
    putBoolean(encryptionResultKey(key), encrypted != null)
    putString(key, encrypted ?: value)
    return this
}
