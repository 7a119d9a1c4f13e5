package nz.co.garlerex.android.movie.abc.feature.messages

import io.reactivex.subjects.Subject
import nz.co.garlerex.android.movie.abc.feature.IColorProviderViewModel
import nz.co.garlerex.android.movie.abc.models.InAppMessage
import nz.co.garlerex.android.movie.abc.models.InAppMessageButton

/**
 * Exposes a bound message's fields for data binding and reports dismiss and action clicks as
 * events, so the host decides what happens to the card.
 */
interface IInAppMessageViewModel : IColorProviderViewModel {
    val title: String
    val message: String
    /**
     * Null when the message has no button to take the label from.
     */
    val actionLabel: String?

    /**
     * Whether message card could be dismissed or not.
     * Some messages can't be dismissed by user.
     */
    val dismissible: Boolean

    /**
     * Dismiss click event.
     */
    val dismissEvent: Subject<InAppMessage>

    /**
     * Action click event.
     */
    val actionEvent: Subject<InAppMessageButton>

    /**
     * Bind message to view model.
     */
    fun bind(message: InAppMessage)

    /**
     * Perform dismiss operation.
     */
    fun dismiss()

    /**
     * Perform action operation.
     */
    fun action()
}
