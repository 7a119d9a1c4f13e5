/*
 * Supplies the HMAC signing key by decrypting a string resource with decryptData, which reads its
 * AES key and IV from the companion object. Both are decoded from base64keys again on each access.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import android.util.Base64

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources

class APIHashingKeyStoreImpl @Inject constructor(
    private val stringResources: StringResources
) : APIHashingKeyStore {

    /**
     * Returns null when the resource string is empty, because decryptData checks for empty text
     * before decoding.
     */
    override fun getHmacKey() = decryptData(stringResources.getString(R.string.hmac_key))

    companion object {
        var base64keys = "YzY0ZGJjNjIwMDE0MDI2NjQyMjE1NDEwYTUxOWJlZDUzNDE0YzRmNmY5ZmM0ZmEwMmRmNDg3NjM0YjRkNTA1Yjk5OGVjNjk5ZTc5ZGFmZDk5ZThmMzhiNGMxYjI3ZDkz"
            private set

        // The decoded keys hold the hex AES key in the first 64 characters and the hex IV in the next 32.
        val key: ByteArray
            get() = String(Base64.decode(base64keys, Base64.DEFAULT), 0, 64, Charsets.UTF_8).hexStringToByteArray()
        // These 32 hex characters become 16 bytes, the AES block size that a CBC IV must match.
        val iv: ByteArray
            get() = String(Base64.decode(base64keys, Base64.DEFAULT), 64, 32, Charsets.UTF_8).hexStringToByteArray()
    }
}
