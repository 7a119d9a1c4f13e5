/*
 * Checks a third-party membership card and, if it passes, adds a ticket to the current order.
 * initialise stores the ticket type code and loyalty id and may pre-fill the member's card number.
 * submit reads those stored values again, runs local ticket validation, then asks the remote
 * service about the card. On success it saves the card and adds the ticket to the order.
 * isValidating is true while a submit is running, errors carries a message on failure, and dismiss
 * fires once the ticket is added.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketType
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketValidationResult
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketValidationService

import timber.log.Timber

class ThirdPartyAddCardViewModelImpl @Inject constructor(
    private val ticketValidationService: TicketValidationService,
    private val thirdPartyService: ThirdPartyService,
    private val ticketTypeService: TicketTypeService,
    private val orderState: OrderState,
    private val stringResources: StringResources,
    private val loyaltyService: LoyaltyService
) : ThirdPartyAddCardViewModel, ViewModel() {

    /**
     * Null when the ticket type is not tied to a loyalty recognition; it is passed unchanged to
     * every ticket type lookup.
     */
    private var loyaltyRecognitionId: String? = null

    /**
     * This is only set in initialise, so calling submit before initialise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ticketTypeCode: String

    /**
     * These are PublishSubjects, so a view that subscribes after an emission misses it; for
     * example, the pre-filled card number from initialise is only seen if the view subscribes
     * first.
     */
    override val dismiss: PublishSubject<Unit> = PublishSubject.create<Unit>()
    /**
     * Starts as false, and as a BehaviorSubject it gives each new subscriber the current state at
     * once.
     */
    override val isValidating: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(false)
    override val cardValidationResult: PublishSubject<ThirdPartyCardValidationResult> =
        PublishSubject.create()
    override val cardNumberInput: PublishSubject<String> = PublishSubject.create()
    override val errors: PublishSubject<String> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    override fun initialise(ticketTypeCode: String, loyaltyRecognitionId: String?) {
        this.ticketTypeCode = ticketTypeCode
        this.loyaltyRecognitionId = loyaltyRecognitionId
        val ticketType = ticketTypeService.getTicketTypeById(ticketTypeCode, loyaltyRecognitionId)
        // If the ticket type is unknown, nothing is pre-filled; submit will also stop early for
        // the same code and id.
        ticketType ?: return

        if (loyaltyService.isMemberLoggedIn() &&
            ticketType.isAvailableForLoyaltyMembersOnly
        ) {
            // A logged-in member with no member record pre-fills an empty string.
            cardNumberInput.onNext(loyaltyService.getLoyaltyMember()?.cardNumber ?: "")
        }
    }

    override fun submit(cardNumber: String) {

        // isValidating is set before the early returns below, so those paths reset it themselves.
        // Otherwise the network chain's doFinally resets it.
        isValidating.onNext(true)
        val ticketType = ticketTypeService.getTicketTypeById(ticketTypeCode, loyaltyRecognitionId)
            ?: run {
                isValidating.onNext(false)
                return
            }

        val validationResult =
            ticketValidationService.getValidationResult(ticketType, orderState.isSeatFirstOrdering)

        if (validationResult is TicketValidationResult.Invalid) {
            isValidating.onNext(false)
            return
        }

        // Counts tickets already in the order that have this type and this card as barcode; with
        // two such tickets, the service is asked to allow three.
        var selectedTicketCount = orderState.selectedTickets.count { ticket ->
            ticket.type.isTicketTypeSame(ticketTypeCode, loyaltyRecognitionId) &&
                    ticket.barcode == cardNumber
        }

        val disposable = thirdPartyService
            .validateMemberTickets(
                ticketType,
                selectedTicketCount + 1,
                cardNumber
            )
            .doFinally {
                // This runs after both success and error, so the spinner always clears when the
                // remote chain ends.
                isValidating.onNext(false)
            }
            .flatMapCompletable {
                val membershipName = ticketType.thirdPartyMembershipName
                if (!membershipName.isNullOrEmpty()) {
                    thirdPartyService.storeCard(cardNumber, membershipName)
                } else {
                    // The IllegalStateException has no message, so onError shows the generic
                    // connection string for it.
                    Completable.error(IllegalStateException())
                }
            }.subscribeBy(
                onError = {
                    if (it.message?.isNotEmpty() == true) {
                        // The service's own error message is shown as it is when it is not empty.
                        errors.onNext(it.message ?: "")
                    } else {
                        errors.onNext(
                            stringResources.getString(R.string.list_empty_check_connection)
                        )
                    }
                    Timber.e(it)
                },
                onComplete = {
                    ticketValidationService.addThirdPartyTicketToOrder(
                        ticketType,
                        cardNumber,
                        orderState.isSeatFirstOrdering
                    )
                    dismiss.onNext(Unit)
                }
            )
        // Keeping the subscription in the composite lets this ViewModel dispose of running
        // requests together.
        disposables += disposable
    }
}
