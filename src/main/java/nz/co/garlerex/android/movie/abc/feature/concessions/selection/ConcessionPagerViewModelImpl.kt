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
import unnamed.bh2
import unnamed.cq3
import unnamed.de2
import unnamed.eh2
import unnamed.if2
import unnamed.ih2
import unnamed.mh2
import unnamed.po2
import unnamed.sn2
import unnamed.un2
import unnamed.wg3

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

	override val tabItems = sn2<ArrayList<TabItemBase<*>>>()

	override val errorEvent = un2<Throwable>()

	override val loading: sn2<Boolean> = sn2.R(false)

	private val disposables = if2()

	private val tabItemsCache = ArrayList<TabItemBase<*>>()

	object UserSessionIdChangedError : Throwable()

	/**
	 * The selected session's showtime is used when there is one, otherwise the current time, so
	 * limits match the business day of the show rather than today.
	 */
	private fun getDateForConcessionAvailability(): po2<BusinessDateComponent, BusinessTimeComponent, Int> {
		val dateTimeToUse = orderState.selectedSession?.showtime ?: wg3.now()
		val dateComponent = businessCalendar.startOfBusinessDateComponent(dateTimeToUse)
		val businessDateTime = businessCalendar.startOfBusinessDay(dateTimeToUse)
		val dayOfWeek = businessDateTime.dayOfWeek
		val timeComponent: BusinessTimeComponent = BusinessTimeComponent.fromDateTime(dateTimeToUse)

		return po2(dateComponent, timeComponent, dayOfWeek)
	}

	internal fun getDealsTab() = DealTabItem().apply {
		title = stringResources.getString(R.string.for_you_concessions_tab_title)
	}

	private fun loadConcessionTab(): de2 {
		return concessionsService
				.getConcessionTabsForCinema(orderState.cinemaId, true)
				.l({ tabs -> concessionTabItemMapper.buildTabItems(tabs, orderState)
						.let {
							// Tabs are appended after any deals tab already at index 0.
							tabItemsCache.addAll(it)
							populateConcessionSellingLimits(it)
							eh2.a
						}
				})
	}

	private fun loadForYouConcessions(): de2 {
		val isForceLogin = settingsRepository.currentSettings?.loginMode is LoginMode.Enforce
		// Captured before the request so a change during loading can be detected in the callbacks.
		val storedSessionId = userSessionProvider.storedUserSessionId
		return bh2{
			ih2(forYouConcessionsService
					.getForYouConcessions()
					.i({
						// The user session changed while loading
						if (storedSessionId != userSessionProvider.storedUserSessionId && (!isForceLogin || loyaltyService.isMemberLoggedIn)) {
							errorEvent.onNext(UserSessionIdChangedError)
						} else if (it.isEmpty()) {
							if (orderState.ticketingSessionId.isEmpty() || orderState.isFoodAndDrinkFromExistingBooking) {
								if (tabItemsCache.isNotEmpty() && tabItemsCache[0] is DealTabItem) {
									tabItemsCache.removeAt(0)
								}
							}

						} else {
							// Index 0 is the only place a DealTabItem is looked for; reuse it if
							// present so suggested deals already placed there are kept, otherwise
							// insert a fresh one.
							if (tabItemsCache.isEmpty() || tabItemsCache[0] !is DealTabItem) {
								tabItemsCache.add(0, getDealsTab())
							}

							val dealTab = tabItemsCache[0] as DealTabItem
							dealTab.forYouConcessionItems = it
						}
					})
					.q {
						cq3.d.e(it)
						// A session id change always raises UserSessionIdChangedError; an
						// authentication failure raises it only when login is not enforced. The
						// error then becomes an empty list so the chain still completes.
						if(!isForceLogin && it is UserSessionManager.AuthenticationFailedAfterAuthenticationError || storedSessionId != userSessionProvider.storedUserSessionId) {
							errorEvent.onNext(UserSessionIdChangedError)
						}
						emptyList<ForYouConcessionItem>()
					})
		}
	}

	private fun loadSuggestedDeals(): de2 {
		return bh2 {
			if(!orderState.ticketingSessionId.isEmpty() && !orderState.isFoodAndDrinkFromExistingBooking)
				dealService
					.fetchAndMergeUpdatedDealSuggestionsForCurrentOrder()
					.l({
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
						eh2.a
					})
			else eh2.a
		}
	}

	/**
	 * Selling limits and selling-time restrictions from every concession on every tab are merged
	 * into single maps and handed to the selected concessions as their starting limits.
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

	private fun rebuildDisplayItemsFromDataProvider(): de2 {
		// The cache is rebuilt from scratch each time; deals, concession tabs and for-you items
		// are then chained in that order and all write into it.
		tabItemsCache.clear()
		val dealObservable = loadSuggestedDeals()
		// Deal errors are shown and swallowed so the concessions still load
		return mh2(dealObservable, {
			// An empty or null error message falls back to the generic network error text.
			errorPresenter.showError(it.message.takeIf { it?.isNotEmpty().orFalse() }
					?: stringResources.getString(R.string.message_generic_network_error))
			true
		})
				.b(loadConcessionTab())
				.b(loadForYouConcessions())
	}

	override fun loadDeals() {
		// A second load is skipped while one is running. loadDeals never sets loading to true
		// itself, so this only guards against overlap with loadDealsAndConcessions.
		if (loading.S().orFalse()) {
			return
		}

		disposables.add(loadSuggestedDeals().a({
			loading.onNext(false)
			errorEvent.onNext(it)
			errorPresenter.showError(it.message.takeIf { it?.isNotEmpty().orFalse() } ?: stringResources.getString(R.string.message_generic_network_error))
		}, {
			loading.onNext(false)
			tabItems.onNext(tabItemsCache)
		}))
	}

	override fun loadDealsAndConcessions() {
		loading.onNext(true)
		disposables.add(rebuildDisplayItemsFromDataProvider().a({
			loading.onNext(false)
			errorEvent.onNext(it)
			errorPresenter.showError(it.message)
		}, {
			loading.onNext(false)
			tabItems.onNext(tabItemsCache)
		}))
	}

	public override fun onCleared() {
		super.onCleared()
		// Disposing here stops pending loads from writing into the cache or subjects after the
		// view model is cleared.
		disposables.d()
	}

	override fun revertToPreviousSelections(previous: SelectedConcessions) {
		orderState.selectedConcessions.copy(previous)
	}

}
