package unnamed

/**
 * How a ticket type is bought: normally, with a voucher, or with a third-party membership.
 */
enum class TicketCategory { STANDARD, VOUCHER, THIRD_PARTY_MEMBER_TICKETS }
