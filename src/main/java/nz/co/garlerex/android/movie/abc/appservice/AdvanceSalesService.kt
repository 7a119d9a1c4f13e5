/*
 * The message is nullable, so callers must handle a film that has no advance-sale text.
 */
package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Film

/**
 * Whether a film is only on advance sale yet, and the message saying from when it books.
 */
interface AdvanceSalesService {
    fun getAdvanceSalesMessage(film: Film): String?
    fun isAdvanceSale(film: Film): Boolean
}
