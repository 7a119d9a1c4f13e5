/*
 * Mutable customer contact details; isValid demands first name, last name, email and phone, while
 * zipCode stays optional.
 */
package nz.co.garlerex.android.movie.abc.models

data class Customer(
        var firstName: String? = null,
        var lastName: String? = null,
        var email: String? = null,
        var phone: String? = null,
        var zipCode: String? = null
) {
    /**
     * An empty string fails the check just as null does.
     */
    val isValid: Boolean
        get() = !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty() && !email.isNullOrEmpty()
                && !phone.isNullOrEmpty()
}
