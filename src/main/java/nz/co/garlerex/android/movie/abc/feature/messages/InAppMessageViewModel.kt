/*
 * Adapts one bound InAppMessage for data binding and turns clicks into events. bind must run
 * before any getter, action or dismiss, since each reads the lateinit message. The four bindable
 * getters derive their values from that message on every read. action publishes the first button
 * and may open its URL, while dismiss publishes the message for subscribers to remove.
 */
package nz.co.garlerex.android.movie.abc.feature.messages

import io.reactivex.subjects.PublishSubject
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.IColorProviderViewModel
import nz.co.garlerex.android.movie.abc.feature.application.NavigationControllerImpl
import nz.co.garlerex.android.movie.abc.models.InAppMessage
import nz.co.garlerex.android.movie.abc.models.InAppMessageButton
import nz.co.garlerex.android.movie.abc.ui.utils.UrlUtils


/**
 * View model for in app message item.
 */
class InAppMessageViewModel @Inject internal constructor(
    private val navigationController: NavigationControllerImpl
) : BaseObservable(), IInAppMessageViewModel,
    IColorProviderViewModel by Injection.getInjector().getInstance(IColorProviderViewModel::class.java) {

    /**
     * Reading this before bind throws UninitializedPropertyAccessException, and each later bind
     * replaces it.
     */
    private lateinit var inAppMessage: InAppMessage

    override val actionEvent: PublishSubject<InAppMessageButton> = PublishSubject.create()

    override val dismissEvent: PublishSubject<InAppMessage> = PublishSubject.create()

    override fun action() {
        // Only the first button is used; with no buttons neither the
        // event nor navigation happens.
        inAppMessage.buttons?.firstOrNull()?.let { button ->
            actionEvent.onNext(button)
            // A button with a null or empty URL still sends the event but opens nothing.
            if (!button.url.isNullOrEmpty()) {
                navigationController.showExternalBrowser(UrlUtils.addHttpSchemeIfMissed(button.url))
            }
        }
    }

    override fun bind(message: InAppMessage) {
        inAppMessage = message
        // Marks all bindable properties as changed at once, because every getter now reads the new
        // message.
        notifyChange()
    }

    override fun dismiss() {
        dismissEvent.onNext(inAppMessage)
    }

    @get:Bindable
    override val actionLabel: String?
        get() = inAppMessage.buttons?.firstOrNull()?.text

    @get:Bindable
    override val dismissible: Boolean
        get() = inAppMessage.showDismissButton

    @get:Bindable
    override val message: String
        get() = inAppMessage.message

    /**
     * A null title is shown as an empty string.
     */
    @get:Bindable
    override val title: String
        get() = inAppMessage.title.orEmpty()
}
