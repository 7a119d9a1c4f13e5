/*
 * Three-valued state, one value per stage of loading the fields.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.signup

/** Loading state of the sign-up form's fields. */
enum class SignupFormLoadingState {
    LOADING,
    LOADED,
    FAILED
}
