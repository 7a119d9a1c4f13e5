/*
 * Checks email addresses with Android's built-in pattern; surrounding spaces are ignored.
 */
package nz.co.garlerex.android.movie.abc.validation

import android.util.Patterns

object EmailFieldValidator {

    /**
     * True for a well-formed email address such as "ann@example.com".
     */
    fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
