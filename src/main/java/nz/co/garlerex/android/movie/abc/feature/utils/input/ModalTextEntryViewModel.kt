/*
 * Contract shared by the fragment and its layout: configure loads a model, inputString holds the
 * edited text, and done signals finishEvent.
 */
package nz.co.garlerex.android.movie.abc.feature.utils.input

import io.reactivex.Completable


interface ModalTextEntryViewModel {
    val finishEvent: Completable
    var inputString: String
    var titleText: String
    var placeholderText: String
    var characterLimit: Int
    fun configure(model: ModalTextEntryModel)
    fun done()

}
