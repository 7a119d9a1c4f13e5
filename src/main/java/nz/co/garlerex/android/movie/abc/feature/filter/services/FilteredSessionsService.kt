/*
 * Declares sessions fetched per DateTime, as a stream of ResultData holding a nullable list, plus
 * a refresh trigger.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.services

import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Observable
import org.joda.time.DateTime


internal interface FilteredSessionsService {
    fun getFilteredSessions(date: DateTime): Observable<ResultData<List<Session>?>>
    fun refresh()
}
