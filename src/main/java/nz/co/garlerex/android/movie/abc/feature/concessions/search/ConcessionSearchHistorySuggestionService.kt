/*
 * Works synchronously from a cached menu. Each call checks whether the order's cinema has changed;
 * if it has, it empties the cache, drops any load in flight and starts a new one. It then answers
 * from whatever is cached, so the calls just after a cinema change return an empty list until the
 * load completes.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search

import com.google.inject.Inject
import io.reactivex.disposables.Disposable
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.search.HistoricalSearchModel
import timber.log.Timber

/**
 * Suggests the names of the order cinema's food and drink that match the typed words. The menu is
 * read from the concessions cache in the background; until it is in, nothing is suggested.
 */
class ConcessionSearchHistorySuggestionService @Inject constructor(
        private val concessionsService: ConcessionsService,
        private val orderState: OrderState
) : ISearchHistorySuggestionService {

    override val searchType: String = HistoricalSearchModel.TYPE_CONCESSION

    private var cinemaId: String? = null
    private var concessions: List<PurchasableConcession> = emptyList()
    private var loading: Disposable? = null

    override fun getSuggestions(text: String): List<String> {
        val currentCinemaId = orderState.cinemaId
        if (currentCinemaId != cinemaId) {
            cinemaId = currentCinemaId
            concessions = emptyList()
            loading?.dispose()
            // The cinema check drops a result that arrives after the cinema has changed again;
            // errors are only logged, which leaves the list empty.
            loading = concessionsService.getConcessionItemsForCinema(currentCinemaId, true)
                    .subscribe({ items -> if (cinemaId == currentCinemaId) concessions = items }, { Timber.w(it) })
        }
        // Descriptions come in menu order with duplicates removed before the limit, so two
        // matching items with the same name count once toward the ten.
        return concessions
                .filter { it.searchSuggestionIndex.matches(text) }
                .map { it.description }
                .distinct()
                .take(MAX_SUGGESTIONS)
    }

    private companion object {
        const val MAX_SUGGESTIONS = 10
    }
}
