/*
 * Turns the custom fields that a Braintree token asks for into name/value pairs, using the current
 * order, an optional logged-in member and the approved partial payments. Film, session and cinema
 * are looked up together through Single.zip, and each result is wrapped as an Optional. A missing
 * id, a food-and-drink flow or a failed film or cinema lookup gives None instead of failing the
 * zip. Each requested field is then resolved to a string, and fields that resolve to null are left
 * out. Flags are sent as the strings "true" or "false".
 */
package nz.co.garlerex.android.movie.abc.feature.payments.braintree

import com.google.inject.Inject
import io.reactivex.Single
import io.reactivex.functions.Function3
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.payments.models.GiftCardPartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.PaymentOptionType
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.LoggedInMember
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.get
import timber.log.Timber

/**
 * Reads ids and selected tickets from the injected OrderState each time fields are generated, so
 * results follow the order as it stands at call time.
 */
class BraintreeKountServiceImpl @Inject constructor(
    private val orderState: OrderState,
    private val filmRepository: FilmRepository,
    private val sessionData: SessionData,
    private val cinemaService: CinemaService,
) : BraintreeKountService {

    companion object {
        private const val TRUE_VALUE = "true"
        private const val FALSE_VALUE = "false"
    }

    /**
     * The output keeps the order of customerFields and pairs each value with the field's
     * serverKey. A blank loyalty level name counts as absent.
     */
    override fun generateBraintreeCustomFields(
        customerFields: List<BrainTreeCustomerField>,
        loggedMember: LoggedInMember?,
        approvedPartialPayments: Collection<PartialPayment>
    ): Single<List<BraintreeKountService.ResultCustomerField>> {
        // The zip only emits after all three lookups succeed. Film and cinema errors become None,
        // so only a session error reaches doOnError and the subscriber.
        return Single.zip(
            getFilm(orderState.filmId, orderState.isFoodAndDrinkFlow),
            getSession(orderState.indexingSessionId, orderState.isFoodAndDrinkFlow),
            getCinema(orderState.cinemaId),
            Function3 { film, session, cinema ->
                Triple(film, session, cinema)
            }
        )
            .doOnError { Timber.e(it) }
            .map { (film, session, cinema) ->
                mutableListOf<BraintreeKountService.ResultCustomerField>().apply {
                    // Each field type chooses its own source. A source that is absent gives null,
                    // and the field is then skipped below.
                    customerFields.forEach { customField ->
                        val value = when (customField) {
                            is BrainTreeCustomerField.MovieName -> film.get()?.title
                            is BrainTreeCustomerField.Genre -> film.get()?.genreName
                            is BrainTreeCustomerField.SessionStartTime -> session.get()
                                ?.let { customField.dateFormat.format(it.showtime.toDate()) }
                            is BrainTreeCustomerField.HasAttributes -> if (session.get() == null) {
                                // With no session, attribute presence is unknown, so the field is
                                // omitted rather than sent as false.
                                null
                            } else {
                                // A session with a null attribute list is treated as having no
                                // attributes.
                                val sessionContainsAttributes = session.get()?.attributeShortNames?.contains(customField.attribute) ?: false
                                if (sessionContainsAttributes) TRUE_VALUE else FALSE_VALUE
                            }
                            is BrainTreeCustomerField.IsLoggedInMember -> if (loggedMember == null) FALSE_VALUE else TRUE_VALUE
                            is BrainTreeCustomerField.MemberLoyaltyClub -> loggedMember?.loyaltyClubName
                            is BrainTreeCustomerField.MemberLoyaltyLevel -> loggedMember?.loyaltyLevelName?.takeIf { it.isNotEmpty() }
                            is BrainTreeCustomerField.HasVoucher -> if (orderState.selectedTickets.isEmpty()) {
                                // With no tickets selected, the voucher flag is omitted rather
                                // than sent as false.
                                null
                            } else if (orderState.selectedTickets.any { it.type.isVoucher() }) {
                                TRUE_VALUE
                            } else {
                                FALSE_VALUE
                            }
                            is BrainTreeCustomerField.UseQantasPointsPayment ->
                                if (approvedPartialPayments.any { it.type == PaymentOptionType.QANTAS_POINTS }) {
                                    // Sent as "true" when any approved partial payment is of the
                                    // points type.
                                    TRUE_VALUE
                                } else {
                                    FALSE_VALUE
                                }
                            is BrainTreeCustomerField.FirstGiftcardNumber ->
                                approvedPartialPayments
                                    .filterIsInstance<GiftCardPartialPayment>()
                                    .firstOrNull()
                                    ?.GiftCardNumber
                            is BrainTreeCustomerField.CinemaName -> cinema.get()?.name
                        }

                        // For example, fields [MovieName, IsLoggedInMember] with no film loaded
                        // and no member produce only the IsLoggedInMember pair with "false".
                        if (value != null) {
                            add(BraintreeKountService.ResultCustomerField(customField.serverKey, value))
                        }
                    }
                }.toList()
            }
    }

    private fun getFilm(filmId: String?, isFoodAndDrinkFlow: Boolean) =
        Single.defer {
            // Food-and-drink orders never load a film, even when a film id is set.
            if (filmId.isNullOrEmpty() || isFoodAndDrinkFlow) {
                Single.just(Optional.None)
            } else {
                // The repository call runs only when the returned Single is subscribed, because of
                // defer.
                filmRepository.getFilmById(filmId).map { it.asOptional() }
                    .onErrorReturn { Optional.None }
            }
        }

    private fun getCinema(cinemaId: String?) =
        Single.defer {
            // An empty or null cinema id skips the service call.
            if (cinemaId.isNullOrEmpty()) {
                Single.just(Optional.None)
            } else {
                cinemaService.getCinemaForId(cinemaId).map { it.asOptional() }
                    .onErrorReturn { Optional.None }
            }
        }

    /**
     * The session is read synchronously from SessionData when the Single is subscribed. There is
     * no onErrorReturn here, unlike the other two lookups.
     */
    private fun getSession(indexingSessionId: String?, isFoodAndDrinkFlow: Boolean) =
        Single.create<Optional<Session>> {
            if (indexingSessionId.isNullOrEmpty() || isFoodAndDrinkFlow) {
                it.onSuccess(Optional.None)
            } else {
                it.onSuccess(sessionData.getSessionForId(indexingSessionId).asOptional())
            }
        }
}
