/*
 * Holds the state for one entry screen; configure fills it from a model, and done ends it by
 * completing a subject that replays.
 */
package nz.co.garlerex.android.movie.abc.feature.utils.input

import io.reactivex.subjects.CompletableSubject
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.feature.BaseViewModel

class ModalTextEntryViewModelImpl @Inject constructor(private val repository: ModalTextEntryRepository) : BaseViewModel(), ModalTextEntryViewModel {

    private var model: ModalTextEntryModel? = null
    override var inputString = ""
    override var titleText = ""
    override var placeholderText = ""
    /**
     * Limit used when the model gives none.
     */
    override var characterLimit = 5
    override val finishEvent: CompletableSubject = CompletableSubject.create()

    override fun onCleared() {
    }

    override fun configure(model: ModalTextEntryModel) {
        // Only a non-empty initial string replaces inputString; null or empty keeps its current
        // value.
        if(!model.initialInputString.isNullOrEmpty()) {
            inputString = model.initialInputString
        }
        titleText = model.titleText
        placeholderText = model.placeholderText
        if(model.characterLimit != null) {
            characterLimit = model.characterLimit
        }

     }

    override  fun done() {
        // Completion is terminal: later calls have no effect, and every later subscriber is
        // notified immediately.
        finishEvent.onComplete()
    }

}
