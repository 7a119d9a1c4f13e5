/*
 * Flattens a booking concession's smart modifiers and priced extras into one list of
 * BookingSmartModifier, with modifiers first and extras after, each group kept in source order.
 * Null lists count as empty. Entries that cannot be mapped are dropped by mapNotNull rather than
 * failing the whole concession.
 */
package nz.co.garlerex.android.movie.abc.service

import nz.co.garlerex.android.movie.abc.models.BookingSmartModifier
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orZero
import nz.co.garlerex.android.movie.mobileApi.models.BookingConcessionEntity
import nz.co.garlerex.android.movie.mobileApi.models.BookingSmartModifierEntity
import nz.co.garlerex.android.movie.mobileApi.models.BookingSmartModifierExtraEntity
import nz.co.garlerex.android.movie.mobileApi.models.ModificationType

fun MappingService.mapBookingSmartModifiers(concession: BookingConcessionEntity): List<BookingSmartModifier> {
    return mutableListOf<BookingSmartModifier>().apply {
        val smartModifiers = concession.smartModifiers.orEmpty().mapNotNull { smartModifier ->
            mapBookingSmartModifierEntity(smartModifier)
        }
        addAll(smartModifiers)

        val extras = concession.smartModifierExtras.orEmpty().mapNotNull { extras ->
            mapBookingSmartModifierExtraEntity(extras)
        }
        addAll(extras)
    }
}

// Modifiers without an item id or a modification type are skipped
private fun mapBookingSmartModifierEntity(smartModifier: BookingSmartModifierEntity): BookingSmartModifier? {
    return smartModifier.itemId?.let { itemId ->
        val description = smartModifier.description.orEmpty()
        // Modifiers are never priced or marked as extra. A SIDE modification gives onSide = true,
        // REMOVE gives remove = true, and any other type leaves both false.
        smartModifier.modification?.let { modification ->
            BookingSmartModifier(
                id = itemId,
                description = description,
                priceInCents = 0,
                extra = false,
                onSide = modification == ModificationType.SIDE,
                remove = modification == ModificationType.REMOVE
            )
        }
    }
}

/**
 * Extras are dropped only when itemId is null. A missing price becomes 0 and a missing side flag
 * becomes false, so an extra with only an item id maps to a free, non-side extra that is never a
 * removal.
 */
private fun mapBookingSmartModifierExtraEntity(extras: BookingSmartModifierExtraEntity): BookingSmartModifier? {
    return extras.itemId?.let { itemId ->
        BookingSmartModifier(
            id = itemId,
            description = extras.description.orEmpty(),
            priceInCents = extras.priceInCents.orZero(),
            extra = true,
            onSide = extras.side.orFalse(),
            remove = false
        )
    }
}
