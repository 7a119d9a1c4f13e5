/*
 * Defines the saved-card picker's state and events. initialise supplies the cards and ticket
 * identity. The observables emit the card list, errors, the add-new-card flag and navigation
 * signals, which submit and addNewCard drive.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.feature.ticketlist.ThirdPartySavedCardViewData

interface ThirdPartySavedCardsViewModel {

    fun initialise(cards: List<ThirdPartySavedCardViewData>, ticketTypeCode: String, loyaltyRecognitionId: String?)

    fun getSavedCards(): Observable<List<ThirdPartySavedCardViewData>>

    fun getErrors(): Observable<String>

    fun submit(cardNumber: String)

    fun getAddNewCardEnabled(): Observable<Boolean>

    fun getDismiss(): Observable<Unit>

    fun getAddNewCard(): Observable<Unit>

    fun addNewCard()
}
