package nz.co.garlerex.android.movie.abc.feature.filter.services

import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.utils.ResultData

import unnamed.se2
import unnamed.wg3

internal interface FilteredSessionsService {
    /**
     * Each call returns a stream for the given filter; refresh reloads the data behind these
     * streams.
     */
    fun getFilteredSessions(filter: wg3): se2<ResultData<List<Session>>>
    fun refresh()
}
