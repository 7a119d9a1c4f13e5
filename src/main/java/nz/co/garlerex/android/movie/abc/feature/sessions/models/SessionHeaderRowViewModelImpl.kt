/*
 * Holds the state of a sessions header row. It is filled by one of two setup overloads, from
 * either a film row or a cinema row, and one of them must run before any lateinit property is read
 * or share is tapped, because reading an unset lateinit property throws. Sharing passes the stored
 * film id, cinema id and the group's sessions to the sharing service. Equality and hashing cover
 * the displayed fields and the session group's common attributes, but not its sessions.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.models

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel
import nz.co.garlerex.android.movie.abc.feature.sessions.sharing.SharingService
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper

class SessionHeaderRowViewModelImpl @Inject constructor(
    private val sharingService: SharingService,
    private val cdnUrlFactory: CdnUrlHelper,
    orderState: OrderState
) : SessionHeaderRowViewModel {

    override lateinit var title: String
    override var censorRating: String = ""
    override var censorRatingUrl: CdnUrl? = null
    override lateinit var details: String
    override lateinit var advancedSalesMessage: String
    override lateinit var sessionGroup: SessionGroup
    /**
     * Fixed at construction, so share is hidden for this instance's whole life whenever the order
     * state is in the food and drink flow.
     */
    override val shareVisible: Boolean = !orderState.isFoodAndDrinkFlow

    override lateinit var filmId: String
    override lateinit var cinemaId: String

    override fun setup(filmRowModel: FilmRowModel, filmDetails: String, cinemaId: String) {

        title = filmRowModel.filmTitle
        details = filmDetails
        advancedSalesMessage = filmRowModel.advancedSalesMessage
        sessionGroup = filmRowModel.sessionGroup
        filmId = filmRowModel.filmId
        this.cinemaId = cinemaId

        (filmRowModel.rating ?: "").let {
            censorRating = it
            if (censorRating.isNotEmpty()) {
                censorRatingUrl = cdnUrlFactory.createUrlForRatingImage(censorRating)
            }
        }
    }

    override fun onShareTap() {
        sharingService.shareInvitationToMovie(filmId, cinemaId, sessionGroup.sessions)
    }

    /**
     * Clears details and the advanced sales message to empty, and leaves censorRating and its URL
     * untouched.
     */
    override fun setup(cinemaRowModel: CinemaRowModel, filmId: String) {
        title = cinemaRowModel.cinemaName
        details = ""
        advancedSalesMessage = ""
        sessionGroup = cinemaRowModel.sessionGroup
        this.filmId = filmId
        cinemaId = cinemaRowModel.cinemaId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SessionHeaderRowViewModelImpl

        if (title != other.title) return false
        if (censorRating != other.censorRating) return false
        if (censorRatingUrl != other.censorRatingUrl) return false
        if (details != other.details) return false
        if (advancedSalesMessage != other.advancedSalesMessage) return false
        // Only the common attributes are compared, so two headers whose sessions differ but whose
        // attributes match are still equal.
        if (sessionGroup.commonAttributes != other.sessionGroup.commonAttributes) return false
        if (filmId != other.filmId) return false
        if (cinemaId != other.cinemaId) return false
        if (shareVisible != other.shareVisible) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, using the 31 multiplier, so equal instances
     * always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + censorRating.hashCode()
        result = 31 * result + (censorRatingUrl?.hashCode() ?: 0)
        result = 31 * result + details.hashCode()
        result = 31 * result + advancedSalesMessage.hashCode()
        result = 31 * result + sessionGroup.commonAttributes.hashCode()
        result = 31 * result + filmId.hashCode()
        result = 31 * result + cinemaId.hashCode()
        result = 31 * result + shareVisible.hashCode()
        return result
    }
}
