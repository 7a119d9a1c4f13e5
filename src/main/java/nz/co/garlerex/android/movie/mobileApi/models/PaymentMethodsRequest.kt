/*
 * Carries a cinema id and a token, which Gson writes under the annotated keys.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class PaymentMethodsRequest(@SerializedName("cinemaId") val cinemaId: String, @SerializedName("connectapitoken") val connectapitoken: String)
