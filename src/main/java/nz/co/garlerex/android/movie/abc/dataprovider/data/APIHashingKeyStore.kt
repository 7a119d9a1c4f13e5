package nz.co.garlerex.android.movie.abc.dataprovider.data

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

// Decrypts Base64-encoded AES text with the stored key and IV; empty text gives null.
fun decryptData(text: String): String? {
    if (text.isEmpty()) return null
    // Throws IllegalArgumentException if the text is not valid Base64.
    val dataBytes = Base64.decode(text, Base64.DEFAULT)
    // PKCS7 padding is checked in doFinal, so a wrong key, IV or ciphertext usually ends in a
    // BadPaddingException.
    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(APIHashingKeyStoreImpl.key, "AES"), IvParameterSpec(APIHashingKeyStoreImpl.iv))
    return String(cipher.doFinal(dataBytes), Charsets.UTF_8)
}

private const val HEX_CHARS = "0123456789ABCDEF"

/**
 * Turns each pair of hex digits into one byte, ignoring case; for example "1f" becomes the byte 31
 * (1 shl 4 or 15). An odd length throws on the last pair, because this[i+1] is out of range.
 */
fun String.hexStringToByteArray(): ByteArray {

    val result = ByteArray(length / 2)

    for (i in 0 until length step 2) {
        val firstIndex = HEX_CHARS.indexOf(this[i].toUpperCase())
        val secondIndex = HEX_CHARS.indexOf(this[i+1].toUpperCase())

        val octet = firstIndex.shl(4).or(secondIndex)
        // i always steps by 2, so i shr 1 is the byte index; characters 4 and 5 fill result[2].
        result[i.shr(1)] = octet.toByte()
    }

    return result
}

/**
 * The key the API request signatures are made with.
 */
interface APIHashingKeyStore {

    /**
     * Null when no key is configured.
     */
    fun getHmacKey(): String?
}
