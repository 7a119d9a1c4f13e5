/*
 * Holds the fields of a member-validation request for Gson to serialize, with each SerializedName
 * key spelled exactly like its property, so the JSON keys keep this capitalisation even if the
 * properties are renamed.
 */
package nz.co.garlerex.android.framework.service.requests

import com.google.gson.annotations.SerializedName

/**
 * None of the nullable fields has a default, so each must be passed. Because ReturnMember and
 * IncludeAdvanceBooking sit between them, leaving either out needs named arguments. Left out,
 * OptionalClientName is "Android".
 */
data class ValidateMemberV1Request (
    @SerializedName("OptionalClientClass")
    val OptionalClientClass: String?,
    @SerializedName("OptionalClientId")
    val OptionalClientId: String?,
    @SerializedName("UserSessionId")
    val UserSessionId: String?,
    @SerializedName("MemberPassword")
    val MemberPassword: String?,
    @SerializedName("MemberLogin")
    val MemberLogin: String?,
    @SerializedName("ReturnMember")
    val ReturnMember: Boolean = false,
    @SerializedName("MemberId")
    val MemberId: String?,
    @SerializedName("MemberCardNumber")
    val MemberCardNumber: String?,
    @SerializedName("MemberEmail")
    val MemberEmail: String?,
    @SerializedName("ClubId")
    val ClubId: String?,
    @SerializedName("IncludeAdvanceBooking")
    val IncludeAdvanceBooking: Boolean = false,
    @SerializedName("OptionalClientName")
    val OptionalClientName: String = "Android"
)
