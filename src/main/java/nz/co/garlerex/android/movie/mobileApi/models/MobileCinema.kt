package nz.co.garlerex.android.movie.mobileApi.models

/**
 * A cinema as the mobile API sends it. The field names are those of the domain Cinema, which
 * ModelMapper fills from them by name.
 */
data class MobileCinema(
    val id: String?,
    val name: String?,
    val loyaltyCode: String?,
    val regionCode: String?,
    val city: String?,
    val addressesSingleLine: String?,
    val description: String?,
    val parkingInfo: String?,
    val phoneNumber: String?,
    val currencyCode: String?,
    val latitude: Double?,
    val longitude: Double?,
    val hasConcessions: Boolean = false,
    val cinemaOperators: List<CinemaOperatorEntity>? = null
)
