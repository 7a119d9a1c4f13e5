/*
 * Implementations supply map for one item; mapList applies it to each item in order, so an empty
 * list gives an empty list.
 */
package nz.co.garlerex.android.movie.abc.appservice.mappers

import nz.co.garlerex.android.movie.abc.models.InAppMessage
import nz.co.garlerex.android.movie.mobileApi.models.InAppMessageEntity

/** Turns the server's in-app messages into the app's. */
interface InAppMessageMapper {
    fun map(item: InAppMessageEntity): InAppMessage

    fun mapList(items: List<InAppMessageEntity>): List<InAppMessage> = items.map { map(it) }
}
