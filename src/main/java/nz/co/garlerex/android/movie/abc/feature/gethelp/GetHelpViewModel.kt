/*
 * Binding-facing contract for the help screen. It offers observable fields for titles, messages,
 * comments, the submit button and the form's state, plus action methods; configure takes the
 * booking id.
 */
package nz.co.garlerex.android.movie.abc.feature.gethelp

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import nz.co.garlerex.android.movie.abc.models.HelpTopic

interface GetHelpViewModel : Observable {
    val ongoingTitle: ObservableField<String>
    val ongoingDescription: ObservableField<String>
    val isEnableSubmit: ObservableBoolean
    val isFinishedStatus: ObservableBoolean
    val isEditingStatue: ObservableBoolean

    val message: ObservableField<String>
    val title: ObservableField<String>
    val inputComments: ObservableField<String>

    val formState: ObservableField<GetHelpState>
    val titleIcon: ObservableInt
    val confirmButtonText: ObservableField<String>

    /**
     * Zero-based index of the selected grid item; the fragment sets -1 when the selection is
     * cleared.
     */
    var lastSelectedIndex: Int
    /**
     * The fragment closes its activity on any emission.
     */
    val visibilityChangedEvent: io.reactivex.Observable<Boolean>

    fun configure(bookingId: String)

    fun dismiss()
    fun getHelp()
    fun confirm()
    fun editMessageRequest()

    /**
     * topicId defaults to HelpTopic.UNAVAILABLE, which the fragment relies on when it only resets
     * to STATE_IDLE.
     */
    fun updateState(state: GetHelpState, topicId: HelpTopic = HelpTopic.UNAVAILABLE)

    enum class GetHelpState {
        STATE_IDLE,
        STATE_SELECTED,
        STATE_WAITING,
        STATE_COMPLETED,
        STATE_NETWORK_ERROR,
        STATE_RESPONSE_ERROR
    }

    companion object {
        const val ERROR_UPDATING_NOTIFICATION_SETTING = "setting"
    }
}
