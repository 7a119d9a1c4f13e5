/*
 * Turns a stored invite-friend URI into the tag details, the shared session and a seat-first
 * ordering flag. The public handleTag takes the first stored URI, removes it and extracts its tag.
 * The private handleTag then loads the tag info, the cinemas, the films and the session, one after
 * another, each step starting only after the previous one succeeds. Failures inside that chain
 * carry one of two message codes, which are then turned into a user-facing
 * InviteFriendFailedToLoadException.
 */
package nz.co.garlerex.android.movie.abc.feature.splash.impl

import android.net.Uri

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.BookingService
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.SessionService
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.seatfirstflow.SeatFirstOrderService
import nz.co.garlerex.android.movie.abc.feature.splash.InviteFriendHandlingService
import nz.co.garlerex.android.movie.abc.feature.splash.InviteFriendUriRepository
import nz.co.garlerex.android.movie.abc.models.BookingTagInfo
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.models.SoldOutStatus

import io.reactivex.Single

class InviteFriendHandlingServiceImpl @Inject constructor(
    private val inviteFriendUriRepository: InviteFriendUriRepository,
    private val cinemaService: CinemaService,
    private val sessionService: SessionService,
    private val filmRepository: FilmRepository,
    private val bookingService: BookingService,
    private val stringResources: StringResources,
    private val seatFirstOrderService: SeatFirstOrderService
) : InviteFriendHandlingService {

    companion object {
        /**
         * These codes are used only as exception messages and are matched by string equality in
         * the private handleTag, so renaming one changes both ends.
         */
        const val inviteUnavailable = "INVITE_UNAVAILABLE"
        const val sessionUnavailable = "SESSION_UNAVAILABLE"
    }

    /**
     * Any failure to load cinemas is replaced with the inviteUnavailable code; the map only fixes
     * the element type.
     */
    private fun retrieveCinemaList(): Single<List<Cinema>> =
        cinemaService.getCinemasSingle(true)
            .map<List<Cinema>> { it }
            .onErrorResumeNext {
                Single.error<List<Cinema>>(Exception(inviteUnavailable))
            }

    /**
     * Loads the cinema's films from the server unless they are cached, so the friend's film is
     * stored for the pages that open next, also on a fresh start.
     */
    private fun retrieveFilmList(cinemaId: String): Single<List<Film>> =
        filmRepository.getFilms(listOf(cinemaId), true, false)
            .onErrorResumeNext { Single.error<List<Film>>(Exception(inviteUnavailable)) }

    /**
     * Wraps the session service's fail/done callbacks in a Single. A service failure, a missing
     * session and a full session all fail with sessionUnavailable. Example: sessions A and B come
     * back, the tag asks for B and B is Full, so the Single fails.
     */
    private fun retrieveSession(cinemaId: String, filmId: String, sessionId: String): Single<Session> =
        Single.create<Session> { e ->
            sessionService.getSessionsForFilmAtCinema(filmId, cinemaId, true, false)
                .fail { e.onError(Exception(sessionUnavailable)) }
                .done {
                    val session = it.firstOrNull { it.sessionId.equals(sessionId) }
                    if (session == null || session.soldOutStatus == SoldOutStatus.Full) {
                        e.onError(Exception(sessionUnavailable))
                    } else {
                        e.onSuccess(session)
                    }
                }
        }

    /**
     * Any failed tag lookup becomes inviteUnavailable, and the tag info is passed on unchanged.
     */
    private fun retrieveTagInfo(tag: String): Single<BookingTagInfo> =
        Single.create<BookingTagInfo> { e ->
            bookingService.getTagInfo(tag)
                .fail { e.onError(Exception(inviteUnavailable)) }
                .done { e.onSuccess(it) }
        }

    override fun handleTag(): Single<InviteFriendInfo> =
        Single.defer<List<Uri>> {
            // Deferred so the stored URIs are read on subscription, not when handleTag is called.
            Single.just(inviteFriendUriRepository.getUri())
        }.flatMap {
            // Only the first URI is used; an empty list makes first() throw, and that error is not
            // mapped to InviteFriendFailedToLoadException.
            val uri = it.first()
            // Removed before its tag is extracted or loaded, so it is gone even if later steps
            // fail.
            inviteFriendUriRepository.removeURL(uri)
            inviteFriendUriRepository.extractBookingTag(uri)
        }.flatMap { tag ->
            handleTag(tag)
        }.flatMap { (tagInfo, session) ->
            seatFirstOrderService.isSeatFirstOrderingEnabled(session.id)
                .map {
                    InviteFriendInfo(tagInfo, session, it)
                }
        }

    /**
     * The cinema and film results are discarded; each only has to succeed for the chain to reach
     * the session lookup.
     */
    private fun handleTag(tag: String): Single<Pair<BookingTagInfo, Session>> =
        retrieveTagInfo(tag)
            .flatMap { tagInfo ->
                retrieveCinemaList()
                    .flatMap { retrieveFilmList(tagInfo.cinemaId) }
                    .flatMap { retrieveSession(tagInfo.cinemaId, tagInfo.filmId, tagInfo.sessionId) }
                    .map { Pair(tagInfo, it) }
            }.onErrorResumeNext { throwable: Throwable ->
                // Map the internal error codes to a user-facing message
                val errorMessage =
                    when (throwable.message) {
                        // Example: a failed tag lookup carries inviteUnavailable and maps to
                        // invite_failed_to_load; any other message, null included, maps to the
                        // same string.
                        inviteUnavailable -> R.string.invite_failed_to_load
                        sessionUnavailable -> R.string.invite_share_session_not_found
                        else -> R.string.invite_failed_to_load
                    }

                Single.error<Pair<BookingTagInfo, Session>>(
                    InviteFriendFailedToLoadException(stringResources.getString(errorMessage))
                )
            }
}
