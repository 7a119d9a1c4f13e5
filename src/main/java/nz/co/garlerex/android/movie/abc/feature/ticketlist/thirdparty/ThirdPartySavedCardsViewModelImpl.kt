/*
 * Holds the cards and ticket identity given to initialise, plus one BehaviorSubject naming the
 * card currently being validated. The card list and the add-new-card flag are both mapped from
 * that subject, so each mark or clear updates both. submit marks the card and runs the local
 * checks. It then asks thirdPartyService to validate the card; success adds the ticket and emits
 * dismiss, and failure emits a message. The mark is cleared on every path that leaves submit.
 * initialise must run before submit and before getSavedCards is subscribed, because both read
 * lateinit fields.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import androidx.lifecycle.ViewModel
import com.google.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.ticketlist.ThirdPartySavedCardViewData
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketValidationResult
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketValidationService
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.get

class ThirdPartySavedCardsViewModelImpl @Inject constructor(private val ticketTypeService: TicketTypeService,
                                                            private val ticketValidationService: TicketValidationService,
                                                            private val orderState: OrderState,
                                                            private val thirdPartyService: ThirdPartyService,
                                                            private val stringResources: StringResources
) : ViewModel(), ThirdPartySavedCardsViewModel {

    /**
     * This is the unmarked list; each emission is a fresh copy with only the validating card
     * flagged.
     */
    private lateinit var savedCardsCache: List<ThirdPartySavedCardViewData>
    private lateinit var ticketTypeCode: String
    private var loyaltyRecognitionId: String? = null

    /**
     * Optional.None means no card is validating. BehaviorSubject replays its latest value, so a
     * new subscriber gets the current state at once.
     */
    private val cardNumberValidation = BehaviorSubject.createDefault<Optional<String>>(Optional.None)
    /**
     * Example: with cache [A, B] and Some(B), this emits A with isValidating false and B with
     * true. Subscribing before initialise throws, because the default value is mapped immediately.
     */
    private val savedCards: Observable<List<ThirdPartySavedCardViewData>> = cardNumberValidation.map { selectedCard ->
        savedCardsCache.map { card -> card.copy(isValidating = selectedCard.get() == card.cardNumber) }
    }

    /**
     * Adding a new card is enabled only while no card is being validated.
     */
    private val addNewCardEnabled: Observable<Boolean> = cardNumberValidation.map { selectedCard ->
        selectedCard.get() == null
    }

    /**
     * These are PublishSubjects, which do not replay, so an event emitted while nothing is
     * subscribed is lost.
     */
    private val dismiss: PublishSubject<Unit> = PublishSubject.create()
    private val errors: PublishSubject<String> = PublishSubject.create()
    private val addNewCard: PublishSubject<Unit> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    override fun getAddNewCard(): PublishSubject<Unit> = addNewCard

    override fun addNewCard() {
        addNewCard.onNext(Unit)
    }

    override fun initialise(cards: List<ThirdPartySavedCardViewData>, ticketTypeCode: String, loyaltyRecognitionId: String?) {
        this.savedCardsCache = cards
        this.ticketTypeCode = ticketTypeCode
        this.loyaltyRecognitionId = loyaltyRecognitionId
    }

    override fun getSavedCards(): Observable<List<ThirdPartySavedCardViewData>> = savedCards

    override fun getAddNewCardEnabled(): Observable<Boolean> = addNewCardEnabled

    override fun getDismiss(): PublishSubject<Unit> = dismiss

    override fun getErrors(): PublishSubject<String> = errors

    override fun submit(cardNumber: String) {
        // The card is marked as validating before the checks below; an early return clears the
        // mark again so adding a new card is enabled.
        cardNumberValidation.onNext(Optional.Some(cardNumber))

        // When no ticket type matches, the else branch only clears the validating mark.
        val ticketType = ticketTypeService.getTicketTypeById(ticketTypeCode, loyaltyRecognitionId)
        if (ticketType != null) {
            if (ticketValidationService.getValidationResult(ticketType, orderState.isSeatFirstOrdering) is TicketValidationResult.Invalid) {
                cardNumberValidation.onNext(Optional.None)
                return
            }

            // Example: if two selected tickets of this type already carry barcode X, submitting X
            // passes 3. The +1 counts the ticket about to be added.
            val tentativeTotalNumberOfTicketWithSameCardNumber = orderState.selectedTickets.count {
                it.type.isTicketTypeSame(ticketTypeCode, loyaltyRecognitionId) && it.barcode == cardNumber
            } + 1

            // doFinally runs after the success or error callback and also on disposal, so the mark
            // clears however the request ends. On success, dismiss is emitted before the mark
            // clears.
            thirdPartyService.validateMemberTickets(ticketType, tentativeTotalNumberOfTicketWithSameCardNumber, cardNumber)
                    .doFinally { cardNumberValidation.onNext(Optional.None) }
                    .subscribeBy(
                            onSuccess = {
                                ticketValidationService.addThirdPartyTicketToOrder(ticketType, cardNumber, orderState.isSeatFirstOrdering)
                                dismiss.onNext(Unit)
                            },
                            onError = {
                                if (it.message.isNullOrEmpty()) {
                                    // A generic connection message is used when the error carries
                                    // no message text.
                                    errors.onNext(stringResources.getString(R.string.list_empty_check_connection))
                                } else {
                                    errors.onNext(it.message!!)
                                }
                            })
                    .addTo(disposables)
        } else {
            cardNumberValidation.onNext(Optional.None)
        }
    }
}
