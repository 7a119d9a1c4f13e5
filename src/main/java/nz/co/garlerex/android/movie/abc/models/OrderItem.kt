package nz.co.garlerex.android.movie.abc.models

import nz.co.garlerex.android.movie.abc.comparators.IComparatorFactory

class OrderItem(val name: String, val quantity: Int?, val priceInCents: Long) {

    override fun toString(): String = "OrderItem{name='$name'," +
            " quantity=$quantity," +
            " priceInCents='$priceInCents'}"

    companion object {
        /**
         * Build a list of OrderItems for the tickets and concessions currently in an order.
         * Tickets are sorted by description, concessions by the factory's concession comparator.
         */
        fun buildOrderItemViewModels(comparatorFactory: IComparatorFactory, booking: Booking, sessionId: String): List<OrderItem> {
            val orderItems = mutableListOf<OrderItem>()
            // A blank sessionId skips the tickets, so only concessions are listed.
            if (!sessionId.isNullOrBlank()) {
                // A non-blank id with no matching session throws instead of yielding an empty
                // list.
                val session = booking.getSession(sessionId) ?: throw NullPointerException()
                val tickets = session.tickets
                // Sorts the session's own ticket list in place, so callers see the new order.
                tickets.sortBy { ticket->
                    ticket.description
                }
                orderItems.addAll(tickets.map {
                        // Ticket price is the final calculated price, presumably for the whole
                        // line.
                        ticket -> OrderItem(ticket.description,ticket.quantity,ticket.calculateFinalPriceInCents().toLong())
                })
            }
            // Tickets always come before concessions; null concessions add nothing.
            booking.concessions?.let {
                // Also sorts the booking's concession list in place.
                it.sortWith(comparatorFactory.bookingConcessionComparator)
                orderItems.addAll(it.map {
                    concession -> OrderItem(concession.description,concession.quantityBooked,concession.costInCents.toLong())
                })
            }
            return orderItems
        }
    }
}
