/*
 * Converts mobile API entities into app models, copying fields, turning null lists into empty
 * arrays and resolving related data where needed. An entity missing an identifying field maps to
 * null.
 */
package nz.co.garlerex.android.movie.abc.service

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.models.SoldOutStatus
import nz.co.garlerex.android.movie.mobileApi.models.FilmEntity
import nz.co.garlerex.android.movie.mobileApi.models.SessionEntity

import unnamed.DeliveryInfo
import unnamed.SelectedSeat

/**
 * Maps the mobile API's entities to the app's models. An entity lacking what identifies it maps
 * to null, so callers can drop it.
 */
class MappingService @Inject constructor(private val cinemaData: CinemaData) {

    fun mapSession(entity: SessionEntity): Session? {
        val id = entity.id ?: return null
        val showtime = entity.showtime ?: return null
        // The returns inside apply leave mapSession itself, so a session missing cinemaId or
        // filmId is discarded half-built.
        return Session().apply {
            this.id = id
            // Falls back to id when the entity has no separate sessionId.
            sessionId = entity.sessionId ?: id
            cinemaId = entity.cinemaId ?: return null
            // Resolved now from cinemaData. SessionCinemaPredicate falls back to cinemaId when
            // this is null.
            cinema = cinemaData.getCinemaForId(cinemaId)
            filmId = entity.filmId ?: return null
            this.showtime = showtime
            endTime = entity.endTime
            screenName = entity.screenName
            cinemaOperatorCode = entity.cinemaOperatorCode
            attributeShortNames = entity.attributeShortNames.orEmpty().toTypedArray()
            // Sold out is checked first, so an entity flagged both sold out and almost sold out
            // maps to Full.
            soldOutStatus = when {
                entity.isSoldOut -> SoldOutStatus.Full
                entity.isAlmostSoldOut -> SoldOutStatus.Almost
                else -> SoldOutStatus.No
            }
            deliverable = entity.isDeliverable
            allocatedSeating = entity.isAllocatedSeating
        }
    }

    fun mapFilm(entity: FilmEntity): Film? {
        val id = entity.id ?: return null
        // A null title becomes "", so only a missing id drops a film.
        return Film(id, entity.title.orEmpty()).apply {
            hoCode = entity.hoCode
            hopk = entity.hopk
            rating = entity.rating
            ratingDescription = entity.ratingDescription
            synopsis = entity.synopsis
            runTime = entity.runTime
            openingDate = entity.openingDate
            advanceBookingDate = entity.advanceBookingDate
            displaySequence = entity.displaySequence
            genreName = entity.genreName
            trailerUrl = entity.trailerUrl
            websiteUrl = entity.websiteUrl
            twitterTag = entity.twitterTag
            regionCode = entity.regionCode
            directors = entity.directors.orEmpty().toTypedArray()
            actors = entity.actors.orEmpty().toTypedArray()
            cinemaIds = entity.cinemaIds.orEmpty().toTypedArray()
            // Each link's null attribute list also becomes an empty array.
            cinemaAttributeLinks = entity.cinemaAttributeLinks.orEmpty()
                .map { Film.CinemaAttributeLink(it.cinemaId, it.attributeShortNames.orEmpty().toTypedArray()) }
                .toTypedArray()
        }
    }

    fun mapSelectedSeat(seat: DeliveryInfo.Seat): SelectedSeat = SelectedSeat().apply {
        AreaNumber = seat.areaNumber
        RowIndex = seat.rowIndex
        ColumnIndex = seat.columnIndex
        RowLabel = seat.rowLabel
        SeatLabelExcludingRow = seat.seatLabelExcludingRow
        // Null parts count as empty: row "F" and seat "12" give "F12"; a missing row gives just
        // "12".
        SeatLabel = "${seat.rowLabel.orEmpty()}${seat.seatLabelExcludingRow.orEmpty()}"
        // Every seat mapped here is marked deliverable, whatever the input says.
        IsDeliverable = true
    }
}
