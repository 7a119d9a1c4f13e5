/*
 * Checks phone numbers by removing separators and then matching the digits and an optional leading
 * "+".
 */
package nz.co.garlerex.android.movie.abc.validation

object PhoneNumberValidator {
    private val separators = Regex("[\\s().-]")
    /**
     * E.g. "+64 (21) 555-0123" becomes "+64215550123", which has 11 digits and matches.
     */
    private val phoneNumber = Regex("\\+?\\d{6,15}")

    /**
     * True for 6 to 15 digits with an optional leading "+"; spaces, dots, dashes and brackets
     * between them are allowed, e.g. "+64 (21) 555-0123".
     */
    fun isValid(phone: String): Boolean = phoneNumber.matches(phone.replace(separators, ""))
}
