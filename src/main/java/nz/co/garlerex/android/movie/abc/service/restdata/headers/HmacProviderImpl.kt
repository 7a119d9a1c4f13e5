/*
 * Builds the Hmac header by joining the request id, date, connect API token and body with colons.
 * It signs that string with HMAC-SHA256 under the stored key after base64 decoding, then base64
 * encodes the signature.
 */
package nz.co.garlerex.android.movie.abc.service.restdata.headers

import android.util.Base64

import com.android.volley.Header
import com.google.inject.Inject

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import nz.co.garlerex.android.movie.abc.dataprovider.data.APIHashingKeyStore
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings


class HmacProviderImpl
@Inject
constructor(
  private val connectivitySettings: ConnectivitySettings,
  private val hmacKeyProvider: APIHashingKeyStore) : HmacProvider {

  private val hmacHeader = "Hmac"

  override fun getHmacHeader(date: String, requestId: String, requestBody: String?): Header {
    // Sign "requestId:date:token:body" with the decoded key
    val headerKey = hmacKeyProvider.getHmacKey()
    // With no stored key the signature stays null, and toString turns it into the text null.
    val hmacSignature: String? = headerKey?.let {
      val key = Base64.decode(it.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
      // A null body is interpolated as the text null.
      val hmacValue = "$requestId:$date:${connectivitySettings.connectApiToken}:$requestBody"
      Base64.encodeToString(calcHmac(hmacValue.toByteArray(Charsets.UTF_8), key), Base64.DEFAULT)
    }

    // trim drops the line break that Base64.DEFAULT appends.
    return Header(hmacHeader, hmacSignature.toString().trim())
  }

  private fun calcHmac(value: ByteArray, key: ByteArray): ByteArray {
    val keyObject = SecretKeySpec(key, "HmacSHA256")

    val mac = Mac.getInstance("HmacSHA256")

    mac.init(keyObject)
    return mac.doFinal(value)
  }
}
