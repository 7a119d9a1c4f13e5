/*
 * Turns one API in-app message entity into the domain InAppMessage. Id, dates, version and the
 * dismiss flag are copied across, and the type string is converted through InAppMessageType.from.
 * The nested message definition is flattened into title, body and buttons, with a missing body
 * becoming an empty string.
 */
package nz.co.garlerex.android.movie.abc.appservice.mappers

import nz.co.garlerex.android.movie.abc.models.InAppMessage
import nz.co.garlerex.android.movie.abc.models.InAppMessageButton
import nz.co.garlerex.android.movie.abc.models.InAppMessageType
import nz.co.garlerex.android.movie.mobileApi.models.InAppMessageButtonEntity
import nz.co.garlerex.android.movie.mobileApi.models.InAppMessageEntity

class InAppMessageMapperImpl : InAppMessageMapper {
    override fun map(item: InAppMessageEntity): InAppMessage {
        return InAppMessage(
                id = item.messageId,
                type = InAppMessageType.from(item.messageType),
                effectiveFrom = item.effectiveFrom,
                effectiveTo = item.effectiveTo,
                version = item.version,
                title = item.messageDefinition.messageHeader,
                message = item.messageDefinition.messageBody ?: "",
                showDismissButton = item.showDismissButton,
                buttons = mutableListOf<InAppMessageButton>().apply {
                    // A null button list produces an empty list, never null.
                    item.messageDefinition.messageButtons?.let {
                        for (button: InAppMessageButtonEntity in it) {
                            val buttonText = button.buttonText
                            val buttonUrl = button.buttonUrl
                            // A button missing either text or URL is dropped. For example, three
                            // entities where one has a blank URL yield two buttons, kept in their
                            // original order.
                            if (!buttonText.isNullOrEmpty() && !buttonUrl.isNullOrEmpty()) {
                                add(InAppMessageButton(buttonText, buttonUrl))
                            }
                        }
                    }
                }
        )
    }
}
