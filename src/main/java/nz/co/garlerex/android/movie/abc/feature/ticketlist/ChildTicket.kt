/*
 * Immutable record of a child ticket with a required type code, where quantity is held as a
 * nullable string.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class ChildTicket(val description: String?,
                       val descriptionAlt: String?,
                       val ticketTypeCode: String,
                       val quantity: String?)
