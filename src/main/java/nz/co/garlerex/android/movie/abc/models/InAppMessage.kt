/*
 * Holds one in-app message: its id, type (Unknown unless given), optional effective window,
 * version, title, its text and optional buttons.
 */
package nz.co.garlerex.android.movie.abc.models

import org.joda.time.DateTime

data class InAppMessage(
    val id: String,
    val type: InAppMessageType = InAppMessageType.Unknown,
    val effectiveFrom: DateTime?,
    val effectiveTo: DateTime?,
    val version: String?,
    val title: String?,
    val message: String,
    val buttons: List<InAppMessageButton>?,
    val showDismissButton: Boolean = false
)
