/*
 * Builds the tab list for the concession pager: a deals tab at index 0 when there are suggested
 * deals or personalised items, followed by the cinema's concession tabs. A full load clears a
 * shared cache, then runs suggested deals, concession tabs and personalised items in that order,
 * and each step edits the cache. When the chain completes, the cache is published through
 * tabItems. loading reports progress and stops loadDeals from running during a load, and
 * errorEvent carries failures, including a signal that the user session changed while loading. All
 * subscriptions sit in one CompositeDisposable that is cleared with the ViewModel.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import androidx.lifecycle.ViewModel
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoginMode
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTabItem
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTabItemMapper
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.TabItemBase
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealService
import nz.co.garlerex.android.movie.abc.feature.deals.selection.DealTabItem
import nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionItem
import nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionsService
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessTimeComponent
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.mergeWith
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.itemsWithSellingLimits
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.itemsWithSellingTimeRestriction
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime

class ConcessionPagerViewModelImpl @Inject constructor(
		internal val orderState: OrderState,
		internal val userSessionProvider: UserSessionProvider,
		private val concessionsService: ConcessionsService,
		private val stringResources: StringResources,
		internal val dealService: DealService,
		private val errorPresenter: IErrorPresenter,
		internal val forYouConcessionsService: ForYouConcessionsService,
		private val concessionTabItemMapper: ConcessionTabItemMapper,
		private val settingsRepository: SettingsRepository,
		internal val loyaltyService: LoyaltyService,
		private val businessCalendar: IBusinessCalendar)
	: ViewModel(), ConcessionPagerViewModel {

	/**
	 * Every emission passes the same cache list instance, so subscribers hold a list that later
	 * loads go on changing.
	 */
	override val tabItems = BehaviorSubject.create<ArrayList<TabItemBase<*>>>()

	override val errorEvent = PublishSubject.create<Throwable>()

	override val loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

	private val disposables = CompositeDisposable()

	/**
	 * Shared by all load steps. Index 0 holds the DealTabItem when one exists, so every step
	 * checks `[0] is DealTabItem` before reusing, replacing or removing it.
	 */
	private val tabItemsCache = ArrayList<TabItemBase<*>>()

	/**
	 * Emitted on errorEvent when the stored user session id differs from the one captured when
	 * loading began.
	 */
	object UserSessionIdChangedError : Throwable()

	/**
	 * Uses the selected session's showtime, or now if no session is selected. The day of week
	 * comes from the start of the business day, while the time component keeps the raw time.
	 */
	private fun getDateForConcessionAvailability(): Triple<BusinessDateComponent, BusinessTimeComponent, Int> {
		val dateTimeToUse = orderState.selectedSession?.showtime ?: DateTime.now()
		val dateComponent = businessCalendar.startOfBusinessDateComponent(dateTimeToUse)
		val businessDateTime = businessCalendar.startOfBusinessDay(dateTimeToUse)
		val dayOfWeek = businessDateTime.dayOfWeek
		val timeComponent: BusinessTimeComponent = BusinessTimeComponent.fromDateTime(dateTimeToUse)

		return Triple(dateComponent, timeComponent, dayOfWeek)
	}

	internal fun getDealsTab() = DealTabItem().apply {
		title = stringResources.getString(R.string.for_you_concessions_tab_title)
	}

	/**
	 * The mapped tabs are appended after any deals tab already in the cache. Selling limits are
	 * computed synchronously before the Completable completes.
	 */
	private fun loadConcessionTab(): Completable {
		return concessionsService
				.getConcessionTabsForCinema(orderState.cinemaId, true)
				.flatMapCompletable({ tabs -> concessionTabItemMapper.buildTabItems(tabs, orderState)
						.let {
							tabItemsCache.addAll(it)
							populateConcessionSellingLimits(it)
							Completable.complete()
						}
				})
	}

	private fun loadForYouConcessions(): Completable {
		// Both values are captured when the Completable is built, so the later comparison detects
		// any session change since this call.
		val isForceLogin = settingsRepository.getCurrentSettings()?.loginMode is LoginMode.Enforce
		val storedSessionId = userSessionProvider.storedUserSessionId
		return Completable.defer {
			forYouConcessionsService
					.getForYouConcessions()
					.doOnSuccess({
						// The user session changed while loading
						if (storedSessionId != userSessionProvider.storedUserSessionId && (!isForceLogin || loyaltyService.isMemberLoggedIn())) {
							errorEvent.onNext(UserSessionIdChangedError)
						} else if (it.isEmpty()) {
							// An empty result removes the deals tab only for orders without a
							// ticketing session or for food added to an existing booking. In a
							// ticketed order the tab is kept because it holds suggested deals.
							if (orderState.ticketingSessionId.isEmpty() || orderState.isFoodAndDrinkFromExistingBooking) {
								if (tabItemsCache.isNotEmpty() && tabItemsCache[0] is DealTabItem) {
									tabItemsCache.removeAt(0)
								}
							}

						} else {
							// If no deals tab exists yet, one is created at the front and then
							// given the personalised items.
							if (tabItemsCache.isEmpty() || tabItemsCache[0] !is DealTabItem) {
								tabItemsCache.add(0, getDealsTab())
							}

							val dealTab = tabItemsCache[0] as DealTabItem
							dealTab.forYouConcessionItems = it
						}
					})
					.onErrorReturn {
						Timber.e(it)
						// `&&` binds tighter than `||`, so this reads as (not enforced login and
						// authentication failed) or session changed. Any error still becomes an
						// empty list, so the chain completes.
						if(!isForceLogin && it is UserSessionManager.AuthenticationFailedAfterAuthenticationError || storedSessionId != userSessionProvider.storedUserSessionId) {
							errorEvent.onNext(UserSessionIdChangedError)
						}
						emptyList<ForYouConcessionItem>()
					}.ignoreElement()
		}
	}

	private fun loadSuggestedDeals(): Completable {
		return Completable.defer {
			// Suggested deals are fetched only for a ticketed order that is not food added to an
			// existing booking. Otherwise this completes at once.
			if(!orderState.ticketingSessionId.isEmpty() && !orderState.isFoodAndDrinkFromExistingBooking)
				dealService
					.fetchAndMergeUpdatedDealSuggestionsForCurrentOrder()
					.flatMapCompletable({
						if(it.isNotEmpty()) {
							val dealTab = getDealsTab()
							dealTab.items = it

							// Merge the suggested deals with the previously merged forYouConcession deals
							if (tabItemsCache.isNotEmpty() && tabItemsCache[0] is DealTabItem) {
								dealTab.forYouConcessionItems = (tabItemsCache[0] as DealTabItem).forYouConcessionItems
								tabItemsCache.removeAt(0)
							}
							tabItemsCache.add(0, dealTab)
						}
						Completable.complete()
					})
			else Completable.complete()
		}
	}

	/**
	 * Flattens every concession across all tabs before collecting limits. For example, tabs
	 * holding 3 and 2 items give 5 concessions, each merged into both maps through mergeWith.
	 */
	private fun populateConcessionSellingLimits(tabItems: List<ConcessionTabItem>) {
		val mergedItemSellingLimits = mutableMapOf<String, Int>()
		val mergedDealSellingStartTimes = mutableMapOf<String, String>()
		val (dateComponent, timeComponent, dayOfWeek) = getDateForConcessionAvailability()
		val businessDayStartTime = businessCalendar.startTimeOfBusinessDay()

		tabItems
				.map { it.items }
				.fold(mutableListOf<PurchasableConcession>()) { listToMerge, concessions ->
					listToMerge.addAll(concessions.map { it.concessionItem })
					listToMerge
				}
				.forEach { concession ->
					mergedItemSellingLimits.mergeWith(concession.itemsWithSellingLimits(dateComponent))
					mergedDealSellingStartTimes.mergeWith(
							concession.itemsWithSellingTimeRestriction(
									dateComponent,
									dayOfWeek,
									timeComponent,
									businessDayStartTime,
									stringResources
							)
					)
				}

		orderState.selectedConcessions.setInitialSellingLimits(mergedItemSellingLimits, mergedDealSellingStartTimes)
	}

	private fun rebuildDisplayItemsFromDataProvider(): Completable {
		// Clearing first stops repeated loads from stacking duplicate tabs.
		tabItemsCache.clear()
		// Deal loading comes first so the deals tab takes index 0 before the concession tabs are
		// appended.
		val dealObservable = loadSuggestedDeals()
		// Deal errors are shown and swallowed so the concessions still load
		return dealObservable.onErrorComplete({
			errorPresenter.showError(it.message.takeIf { it?.isNotEmpty().orFalse() }
					?: stringResources.getString(R.string.message_generic_network_error))
			true
		})
				.andThen(loadConcessionTab())
				.andThen(loadForYouConcessions())
	}

	override fun loadDeals() {
		// Returns while a load is in progress. loadDeals itself only ever sets loading to false.
		if (loading.value.orFalse()) {
			return
		}

		disposables.add(loadSuggestedDeals().subscribeBy({
			loading.onNext(false)
			errorEvent.onNext(it)
			errorPresenter.showError(it.message.takeIf { it?.isNotEmpty().orFalse() } ?: stringResources.getString(R.string.message_generic_network_error))
		}, {
			loading.onNext(false)
			// Publishes whatever the cache holds, including concession tabs left by an earlier
			// full load.
			tabItems.onNext(tabItemsCache)
		}))
	}

	override fun loadDealsAndConcessions() {
		loading.onNext(true)
		disposables.add(rebuildDisplayItemsFromDataProvider().subscribeBy({
			loading.onNext(false)
			errorEvent.onNext(it)
			// Unlike loadDeals, the message is passed on with no generic fallback.
			errorPresenter.showError(it.message)
		}, {
			loading.onNext(false)
			tabItems.onNext(tabItemsCache)
		}))
	}

	public override fun onCleared() {
		super.onCleared()
		// Disposes pending loads so their callbacks stop touching the cache and subjects.
		disposables.clear()
	}

	/**
	 * Restores the order's concession selection from previous.
	 */
	override fun revertToPreviousSelections(previous: SelectedConcessions) {
		orderState.selectedConcessions.copy(previous)
	}

}
