/*
 * Callbacks a session list adapter makes: a session tap passes its SessionModel, and the header
 * actions pass nothing except the bookmark's new checked state.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel

/**
 * The taps of a session list: a session, and the actions of the film or cinema header.
 */
interface SessionAdapterListener {
    fun onSessionClicked(sessionModel: SessionModel)
    fun onCallClicked()
    fun onLocationClicked()
    fun onMovieBookmarkChecked(checked: Boolean)
    fun onMovieRatingClicked()
    fun onTrailerRatingClicked()
}
