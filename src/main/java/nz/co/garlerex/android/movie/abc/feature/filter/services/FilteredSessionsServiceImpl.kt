/*
 * Turns the saved filter into a stream of session results for one date. Each filter emission, and
 * each refresh after the filter has emitted, starts a new session fetch for the selected cinemas.
 * The fetched list is narrowed by attribute and wrapped in a loading, success or error state. The
 * stream opens with an idle state. switchMap drops any fetch still running when a newer trigger
 * arrives.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.services

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.SessionService
import nz.co.garlerex.android.movie.abc.feature.filter.models.FilterDataModel
import nz.co.garlerex.android.movie.abc.feature.filter.repositories.FilterRepository
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime

internal class FilteredSessionsServiceImpl @Inject constructor(
    private val filterRepository: FilterRepository,
    private val sessionService: SessionService
) : FilteredSessionsService {

    /**
     * This subject keeps no past values, so a refresh() call made before getFilteredSessions is
     * subscribed has no effect.
     */
    private val refreshEvent = PublishSubject.create<Unit>()

    @Suppress("ReturnCount")
    private fun filterByAttributes(session: Session, attributes: Set<String>): Boolean {
        // The session is kept if any one of its attribute short names is in the set. For example,
        // names [A, B] checked against the set {B} return true at B.
        session.attributeShortNames.forEach {
            if (attributes.contains(it)) {
                return true
            }
        }
        return false
    }

    internal fun filterSessionsByAttributes(session: List<Session>, data: FilterDataModel): List<Session> {
        // A null or empty name list means no attribute filter, and the input list is returned
        // unchanged. Otherwise a new list is built that keeps the input order.
        return if (data.attributeShortNames != null && data.attributeShortNames.isNotEmpty()) {
            val attributes = data.attributeShortNames.toSet()
            val output = ArrayList<Session>()
            session.forEach {
                if (filterByAttributes(it, attributes)) {
                    output.add(it)
                }
            }
            return output
        } else session
    }

    /**
     * Once a refresh has fired, each later filter emission comes through both merged branches.
     * switchMap then keeps only the fetch started by whichever arrives last.
     */
    override fun getFilteredSessions(date: DateTime): Observable<ResultData<List<Session>?>> =
        filterRepository
            .getFilter()
            .map { Pair(it, false) }
            .mergeWith(
                Observables
                    .combineLatest(
                        refreshEvent,
                        filterRepository.getFilter()
                    )
                    .map { (_, filterData) -> Pair(filterData, true) }
            )
            .switchMap { (filterData, isRefresh) ->
                val enableEvents = !isRefresh

                // Only refresh triggers pass useCache as false. Plain filter emissions pass true.
                sessionService.getSessionsForDateAndCinema(
                    cinemaIds = filterData.selectedCinemaIds ?: emptyList(),
                    date = date,
                    useCache = enableEvents
                )
                    .map {
                       val filteredSessions = filterSessionsByAttributes(it, filterData)
                        ResultData<List<Session>?>(
                            state = ResultStateSuccess,
                            data = filteredSessions
                        )
                    }
                    .toObservable()
                    .startWith(ResultData<List<Session>?>(ResultStateLoading, null))
                    .onErrorReturn {
                        // The error is caught inside switchMap, so a failed fetch becomes an error
                        // state and the outer stream keeps running for later triggers.
                        ResultData<List<Session>?>(ResultStateError(it), null)
                    }
            }

            // start with the idle state
            .startWith(ResultData<List<Session>?>(ResultStateIdle, null))

    override fun refresh() {
        refreshEvent.onNext(Unit)
    }
}
