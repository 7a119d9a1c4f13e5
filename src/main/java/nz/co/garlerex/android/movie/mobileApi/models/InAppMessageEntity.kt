/*
 * Carries one in-app message, with only messageId and its definition never null. MessageDefinition
 * holds what is displayed.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import org.joda.time.DateTime

/**
 * A message shown inside the app between two dates; messageType names an InAppMessageType.
 */
data class InAppMessageEntity(
    val messageId: String,
    val messageType: String?,
    val effectiveFrom: DateTime?,
    val effectiveTo: DateTime?,
    val version: String?,
    val showDismissButton: Boolean = false,
    val messageDefinition: MessageDefinition
) {
    /**
     * The header, body and buttons to display; each part may be null.
     */
    data class MessageDefinition(
        val messageHeader: String?,
        val messageBody: String?,
        val messageButtons: List<InAppMessageButtonEntity>?
    )
}
