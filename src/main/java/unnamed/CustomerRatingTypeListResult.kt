package unnamed

/**
 * OData list result of the customer rating types.
 */
data class CustomerRatingTypeListResult(val value: List<CustomerRatingType>)
