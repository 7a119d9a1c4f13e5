/*
 * Turns a map of server keys to type strings into typed customer-field descriptors. Each value is
 * split into a type name, which is the text before the first parenthesis, and an optional
 * parameter taken from the first pair of parentheses. The lower-cased type name picks the
 * subclass. An entry is dropped when its type is unknown, a required parameter is missing, or its
 * date pattern is rejected.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.braintree

import java.text.SimpleDateFormat
import java.util.Locale

import nz.co.garlerex.android.movie.abc.utils.exhaustive

import timber.log.Timber

sealed class BrainTreeCustomerField(val serverKey: String) {
    class IsLoggedInMember(serverKey: String) : BrainTreeCustomerField(serverKey)
    class Genre(serverKey: String) : BrainTreeCustomerField(serverKey)
    class MemberLoyaltyClub(serverKey: String) : BrainTreeCustomerField(serverKey)
    class MemberLoyaltyLevel(serverKey: String) : BrainTreeCustomerField(serverKey)
    class HasVoucher(serverKey: String) : BrainTreeCustomerField(serverKey)
    class UseQantasPointsPayment(serverKey: String) : BrainTreeCustomerField(serverKey)
    class MovieName(serverKey: String) : BrainTreeCustomerField(serverKey)
    class FirstGiftcardNumber(serverKey: String) : BrainTreeCustomerField(serverKey)
    class CinemaName(serverKey: String) : BrainTreeCustomerField(serverKey)
    /**
     * Keeps a formatter built from the pattern given in parentheses, for example
     * "SessionStartTime(HH:mm)".
     */
    class SessionStartTime(serverKey: String, val dateFormat: SimpleDateFormat) :
        BrainTreeCustomerField(serverKey)

    /**
     * Keeps the text given in parentheses, for example "HasAttribute(3D)" yields attribute "3D".
     */
    class HasAttributes(serverKey: String, val attribute: String) : BrainTreeCustomerField(serverKey)

    companion object {
        // Captures the parameter text between the first pair of parentheses
        private val contentBetweenParentheses = Regex("\\(([^\\)]+)\\)")

        /**
         * Returns null when there is no non-empty parenthesized text, so "HasAttribute()" gives
         * null and that entry is dropped.
         */
        private fun extractParameterString(input: String): String? =
            contentBetweenParentheses.find(input)?.groupValues?.get(1)

        /**
         * Cuts at '(' only when a complete parenthesized group exists, so "Genre(" stays whole and
         * later fails the type lookup.
         */
        private fun extractTypeString(input: String): String {
            return if (input.contains(contentBetweenParentheses)) {
                input.indexOf('(').takeIf {
                    it != -1
                }?.let {
                    input.substring(0, it)
                } ?: input
            } else {
                input
            }
        }

        private fun mapToDomain(serverKey: String, typeString: String): BrainTreeCustomerField? {
            return extractTypeString(typeString)?.run {
                // Root-locale lower-casing makes matching case-insensitive. Parameters on plain
                // types are ignored, so "Genre(x)" still maps to Genre.
                when (val type = toLowerCase(Locale.ROOT)) {
                    "moviename" -> MovieName(serverKey)
                    "memberloyaltylevel" -> MemberLoyaltyLevel(serverKey)
                    "memberloyaltyclub" -> MemberLoyaltyClub(serverKey)
                    "useqantaspointspayment" -> UseQantasPointsPayment(serverKey)
                    "hasvoucher" -> HasVoucher(serverKey)
                    "isloggedinmember" -> IsLoggedInMember(serverKey)
                    "genre" -> Genre(serverKey)
                    "cinemaname" -> CinemaName(serverKey)
                    "firstgiftcardnumber" -> FirstGiftcardNumber(serverKey)
                    "hasattribute" -> extractParameterString(typeString)?.let {
                        HasAttributes(serverKey, it)
                    }
                    "sessionstarttime" -> {
                        // SimpleDateFormat throws on an invalid pattern. The exception is logged
                        // at debug level and the entry becomes null.
                        try {
                            extractParameterString(typeString)?.let {
                                // A fixed locale keeps formatting independent of the device's
                                // default locale.
                                val formatLocale = Locale.forLanguageTag("en-US-x-lvariant-POSIX")
                                SessionStartTime(serverKey, SimpleDateFormat(it, formatLocale))
                            }
                        } catch (e: Throwable) {
                            Timber.d(e)
                            null
                        }
                    }
                    else -> {
                        Timber.e("unknown type : $type")
                        null
                    }
                }.exhaustive
            }
        }

        /**
         * A null map gives an empty list. Entries that map to null are skipped, and the remaining
         * entries keep the map's iteration order.
         */
        fun mapTodDomainList(
            customerFields: Map<String, String>?
        ): List<BrainTreeCustomerField> {

            return customerFields?.mapNotNull {
                mapToDomain(it.key, it.value)
            } ?: emptyList()
        }
    }
}
