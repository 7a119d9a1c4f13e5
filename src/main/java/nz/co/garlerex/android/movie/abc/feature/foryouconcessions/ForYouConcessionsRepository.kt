package nz.co.garlerex.android.movie.abc.feature.foryouconcessions

import unnamed.ze2

interface ForYouConcessionsRepository {

    /**
     * Yields the suggested items for one cinema and session, depending on member and child status.
     */
    fun getForYouConcessions(cinemaId: String, isMember: Boolean, isChild: Boolean, sessionId: String): ze2<List<ForYouConcessionModel>>
}
