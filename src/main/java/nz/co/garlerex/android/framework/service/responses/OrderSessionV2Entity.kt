/*
 * Holds one ordered session's film details, its start time as text, a seating flag and its
 * tickets.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderSessionV2Entity(
    val id: Int,
    val filmTitle: String,
    val filmClassification: String,
    val startTime: String,
    val allocatedSeating: Boolean,
    val tickets: List<OrderTicketV2Entity>
)
