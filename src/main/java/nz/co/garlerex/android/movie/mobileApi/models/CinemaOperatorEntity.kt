package nz.co.garlerex.android.movie.mobileApi.models

/**
 * An operator running services at a cinema, and which concessions (delivery, pick-up) it offers.
 */
data class CinemaOperatorEntity(
    val id: String?,
    val isDefault: Boolean?,
    val hasDeliveryConcessions: Boolean?,
    val hasPickupConcessions: Boolean?
)
