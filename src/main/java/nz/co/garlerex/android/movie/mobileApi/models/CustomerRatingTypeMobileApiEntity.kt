/*
 * Describes one customer rating type. The SerializedName keys fix the JSON field names Gson reads
 * and writes, and every field may be null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class CustomerRatingTypeMobileApiEntity(

    @SerializedName("ratingType")
    var ratingType: String?,
    @SerializedName("isActive")
    var isActive: Boolean?,
    @SerializedName("allowScoreRating")
    var allowScoreRating: Boolean?,
    @SerializedName("allowComment")
    var allowComment: Boolean?
)
