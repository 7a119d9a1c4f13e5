package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Asks whether feedback can be sent; it carries nothing, the answer is the status of the reply.
 */
class GetFeedbackAvailabilityRequest
