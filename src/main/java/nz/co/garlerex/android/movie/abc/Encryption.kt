/*
 * Encrypts and decrypts string settings with AES-GCM under a key-store key chosen by the setting's
 * name. encrypt and decrypt both get the key from secretKey, which returns the existing entry or
 * creates one the first time, so the same name must go to both. A value can be read back only
 * while the key-store entry that sealed it still exists.
 */
package nz.co.garlerex.android.movie.abc

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.google.inject.Inject
import com.google.inject.Singleton
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts sensitive settings with an AES key kept in the Android key store, one key per setting
 * name. The result is Base64 of the IV followed by the ciphertext. Where the key store is not
 * available the calls throw, and callers keep the value unencrypted (see SharedPreferencesExt).
 */
@Singleton
class Encryption @Inject constructor() {

    /**
     * null in gives null out, with no key touched.
     */
    fun encrypt(key: String, value: String?): String? {
        value ?: return null
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the key store picks a fresh random one each call; cipher.iv reads it
        // back for storage.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key))
        val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        // Example: a 5-byte value gives 5 bytes of ciphertext plus a 16-byte tag, 33 bytes with
        // the 12-byte IV, and 44 Base64 characters.
        return Base64.encodeToString(cipher.iv + encrypted, Base64.NO_WRAP)
    }

    fun decrypt(key: String, value: String?): String? {
        value ?: return null
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The first 12 bytes are the IV and the rest is ciphertext with its tag; changed data or a
        // different key fails the tag check, and doFinal throws instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), GCMParameterSpec(TAG_BITS, bytes, 0, IV_BYTES))
        return String(cipher.doFinal(bytes, IV_BYTES, bytes.size - IV_BYTES), Charsets.UTF_8)
    }

    private fun secretKey(key: String): SecretKey {
        val alias = ALIAS_PREFIX + key
        // load(null) must run before the key store can be read.
        val keyStore = KeyStore.getInstance(KEY_STORE).apply { load(null) }
        (keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
        // With no entry, a new key is generated and kept under the alias, so data sealed under a
        // lost entry cannot be opened again.
        return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE).apply {
            // The key allows only GCM with no padding, matching TRANSFORMATION; any other
            // transformation is refused.
            init(KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build())
        }.generateKey()
    }

    companion object {
        private const val KEY_STORE = "AndroidKeyStore"
        private const val ALIAS_PREFIX = "settings_"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_BYTES = 12
        private const val TAG_BITS = 128
    }
}
