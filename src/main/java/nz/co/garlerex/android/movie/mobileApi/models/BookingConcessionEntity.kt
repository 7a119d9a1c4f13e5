package nz.co.garlerex.android.movie.mobileApi.models

/**
 * A concession bought in a booking, with its modifiers and smart modifiers.
 */
class BookingConcessionEntity(
    val itemId: String?,
    val description: String?,
    val descriptionAlt: String?,
    val quantity: Int = 0,
    val priceInCents: Int = 0,
    val modifiers: Array<BookingModifierEntity>? = null,
    val smartModifiers: List<BookingSmartModifierEntity>? = null,
    val smartModifierExtras: List<BookingSmartModifierExtraEntity>? = null,
    val deliveryInfo: DeliverySeatInfoEntity? = null
)
