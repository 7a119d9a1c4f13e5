/*
 * Two form kinds; the change-password form has no value here.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory

/** Which member form is built: sign-up shows the password, updates fill in the member's values. */
enum class MemberFormType {
    SIGN_UP,
    UPDATE_DETAILS
}
