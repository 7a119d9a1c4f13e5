/*
 * Loads a cinema's concession tabs and items, and sends the current concession selection to the
 * order. Reads go through the concessions repository and pass the stored user session only when
 * loyalty data says the user is logged in. A promise wrapper keeps one load per key in the promise
 * manager. Sending builds a request from the shared order state, posts started and finished
 * notifications on the bus, and on success updates the order state and refreshes deal suggestions.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.android.volley.VolleyError
import com.google.inject.Inject

import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTab
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionUtils
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionsRepository
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.order.toDomain
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory
import nz.co.garlerex.android.movie.abc.service.tasks.TaskState
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.service.tasks.notifications.SetConcessionsForOrderNotification
import nz.co.garlerex.android.movie.abc.statemachine.Progress
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

import timber.log.Timber
import io.reactivex.Completable
import unnamed.DeliveryInfo
import unnamed.AddToOrderModel
import org.joda.time.DateTime
import io.reactivex.Single

class ConcessionsServiceImpl
@Inject
constructor(private val bus: BusInterface,
            private val orderState: OrderState,
            private val orderStateService: IOrderStateService,
            private val concessionsRepository: ConcessionsRepository,
            private val promiseManager: PromiseManager,
            private val userSessionProvider: UserSessionProvider,
            private val connectivitySettings: ConnectivitySettings,
            private val stringResources: StringResources,
            private val loyaltyRepository: LoyaltyRepository,
            private val dealRepository: DealRepository) : ConcessionsService {

  init {
    bus.register(this)

    // Keying on member id, with an empty string when there is no member, clears the cache when a
    // user logs in, logs out or switches member, but not on repeated emissions for the same
    // member; the first item received always passes and clears it once.
    loyaltyRepository.loyaltyDataObservable
      .distinctUntilChanged { t -> t.loyaltyMember?.memberId ?: "" }
      .subscribe({ clearCache() }, { Timber.e(it) })
  }

  companion object {
    const val POST_CONCESSIONS_TAG = "POST_CONCESSIONS_TAG"
  }

  private fun clearCache() {
    concessionsRepository.clearCache()
  }

  private fun createAddConcessionsRequest(): AddConcessionsRequest {
    // Every field below is read from the shared order state when this runs, so the request
    // reflects the selection at the moment sending is subscribed.
    val request = RequestFactory.create(AddConcessionsRequest::class.java, connectivitySettings) as AddConcessionsRequest

    (request).run {
      UserSessionId = userSessionProvider.getOrderId()
      CinemaId = orderState.cinemaId

      Concessions = getConcessionAdditions()
      ReturnOrder = true

      SessionId = orderState.ticketingSessionId
      // A blank id such as "" or "  " is sent as null rather than as an empty value.
      if (SessionId.isNullOrBlank()) {
        SessionId = null
      }

      val comment = orderState.orderComment
      // Delivery info is attached only when the order comment has non-whitespace text; otherwise
      // the field stays unset.
      if (!comment.isBlank()) {
        InSeatOrderDeliveryInfo = DeliveryInfo().apply {
          Comment = comment
        }
      }

      ReplaceExistingConcessions = true

      // A missing linked booking id is sent as an empty string.
      LinkedBookingId = orderState.linkedBookingId.orEmpty()
    }

    return request
  }

  private fun getConcessionAdditions(): Array<AddToOrderModel> {
    val selections: List<Selection> = orderState.selectedConcessions.selections
    val models = mutableListOf<AddToOrderModel>()
    // Each selection can yield several models for the current delivery mode; they are flattened in
    // selection order, and no selections gives an empty array.
    selections.forEach { s ->
      models.addAll(s.getAddToOrderModels(orderState.concessionDeliveryMode))
    }
    return models.toTypedArray()
  }

  private fun getSuccessState(e: VolleyError) =
    TaskSuccessState.from(e)

  override fun getConcessionTabsForCinemaPromise(cinemaId: String, useCache: Boolean): Promise<List<ConcessionTab>, String, Progress> {
    // The key includes the user session, client id and cache flag, so a logged-in and an
    // anonymous request for the same cinema never share a cached promise.
    val promiseKey = "ConcessionTabsForCinema" + cinemaId + getUserSessionId() + connectivitySettings.clientId + useCache
    // When the manager already holds a promise for this key, that promise is returned, so a second
    // caller shares the first load instead of starting another.
    if (promiseManager.contains(promiseKey)) {
      return promiseManager.get(promiseKey)
    }
    val deferred = DeferredObject<List<ConcessionTab>, String, Progress>()
    getConcessionTabsForCinema(cinemaId, useCache)
      .subscribe(
        {
          deferred.resolve(it)
        },
        {
          // Only the error's localized message reaches the promise's fail handlers; the Throwable
          // itself is not passed on.
          deferred.reject(it.localizedMessage)
        })
    promiseManager.add(promiseKey, deferred.promise())
    return deferred.promise()
  }

  override fun getConcessionTabsForCinema(cinemaId: String, useCache: Boolean): Single<List<ConcessionTab>> {
    return concessionsRepository
      .getConcessionTabsForCinema(cinemaId, useCache, getUserSessionId(), orderState.currentCinemaOperator)
      .onErrorResumeNext { throwable ->
        // TODO is there a better, more local way?
        val volleyError = throwable as? VolleyError
        // Network errors become a Throwable carrying the user-facing message from getErrorMessage;
        // any other failure passes through unchanged.
        volleyError?.let {
          Single.error<List<ConcessionTab>>(Throwable(getErrorMessage(getSuccessState(it))))
        } ?: Single.error<List<ConcessionTab>>(throwable)
      }
  }

  override fun getConcessionItemsForCinema(cinemaId: String, useCache: Boolean): Single<List<PurchasableConcession>> {
    return getConcessionTabsForCinema(cinemaId, useCache)
      .map {
        ConcessionUtils.mapPurchasableConcessionList(it)
      }
  }

  override fun getConcessionItemById(cinemaId: String, itemId: String): Single<PurchasableConcession> =
    getConcessionTabsForCinema(cinemaId, true)
      .map {
        // Tabs still fresh in the cache are used, and first() fails the stream with
        // NoSuchElementException when no item has the given id.
        ConcessionUtils.mapPurchasableConcessionList(it)
          .first { item -> item.id == itemId }
      }

  fun getErrorMessage(taskSuccessState: TaskSuccessState): String {
    return when (taskSuccessState) {
      else -> stringResources.getString(R.string.list_empty_problem_contact_cinema)
    }
  }

  // Deal suggestions are refetched only after the send and the order updates complete, because
  // andThen never subscribes to the next step after an error.
  override fun sendConcessions(updateOrder: Boolean): Completable =
    Single.fromCallable {
      createAddConcessionsRequest()
    }
      .flatMap(concessionsRepository::sendConcessions)
      .doOnSubscribe {
        // Started is posted on subscribe and Finished in doFinally, which runs after success,
        // error or disposal, so listeners always get a closing notification.
        bus.post(SetConcessionsForOrderNotification(TaskState(POST_CONCESSIONS_TAG,
          TaskSuccessState.Started, DateTime.now().millis)))
      }
      .doFinally {
        bus.post(SetConcessionsForOrderNotification(TaskState(POST_CONCESSIONS_TAG,
          TaskSuccessState.Finished, DateTime.now().millis)))
      }
      .flatMapCompletable { response ->
        when (response.result) {
          ResultCode.OK -> {
            // With updateOrder false, the order state is left alone, but concessions are still
            // updated from the returned order.
            val orderUpdateObservable = if (updateOrder) {
              orderStateService.updateOrderState(response.Order.toDomain())
            } else {
              Completable.complete()
            }
            orderUpdateObservable
            .andThen(orderStateService.updateConcessionsFromOrderState(response.Order))
          }
          else -> {
            // A non-OK result fails with a selling-limit error when the response yields one, and
            // otherwise with a generic order-operation message.
            val error = ConcessionsSellingLimitError.fromApiResponse(response) ?: Throwable(stringResources.getString(R.string.general_order_operation_error))
            Completable.error(error)
          }
        }
      }
      .andThen(dealRepository.fetchAndMergeUpdatedDealSuggestions(orderState).ignoreElement())

  private fun getUserSessionId(): String? {
    // A missing loyalty value counts as logged out through orFalse, so anonymous requests pass a
    // null session id.
    val loyaltyData = loyaltyRepository.loyaltyDataObservable.value
    return if (loyaltyData?.loggedIn.orFalse()) {
      userSessionProvider.getStoredUserSessionId()
    } else {
      null
    }
  }
}
