/*
 * Couples a help message with its status type as read-only values.
 */
package nz.co.garlerex.android.movie.abc.models

class GetHelp(val message: String, val statusType: GetHelpStatus)
