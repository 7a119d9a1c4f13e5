/*
 * States the add-card screen's contract: the view reads the streams, calls initialise with the
 * ticket type, then calls submit with each entered card number.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import io.reactivex.Observable

interface ThirdPartyAddCardViewModel {

    val errors: Observable<String>
    val cardNumberInput: Observable<String>
    val cardValidationResult: Observable<ThirdPartyCardValidationResult>
    val isValidating: Observable<Boolean>
    val dismiss: Observable<Unit>

    fun initialise(ticketTypeCode: String, loyaltyRecognitionId: String?)
    fun submit(cardNumber: String)
}
