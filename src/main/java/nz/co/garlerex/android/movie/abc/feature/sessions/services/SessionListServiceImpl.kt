package nz.co.garlerex.android.movie.abc.feature.sessions.services

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.appservice.AdvanceSalesService
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.comparators.ComparatorFactory
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.filter.movies.MovieFilterPresenter
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionAttributeModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionGroup
import nz.co.garlerex.android.movie.abc.feature.sessions.repositories.AttributesRepository
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import io.reactivex.Single
import unnamed.Attribute


/**
 * Turns a flat list of sessions into row models grouped either by cinema or by film. Each row
 * carries a SessionGroup built from attributes fetched once per call from the attributes
 * repository.
 */
class SessionListServiceImpl @Inject constructor(
        private val attributesRepository: AttributesRepository,
        private val cinemaData: CinemaData,
        private val filmRepository: FilmRepository,
        private val cdnUrlFactory: CdnUrlHelper,
        private val advanceSalesService: AdvanceSalesService,
        private val orderState: OrderState,
        private val dateFormatProvider: IDateFormatProvider,
        private val movieFilterPresenter: MovieFilterPresenter,
        private val comparatorFactory: ComparatorFactory
): SessionListService {

    /**
     * Collects the distinct attribute short names across all sessions, so the repository is
     * queried once for the whole list rather than once per session. Sessions with null
     * attributeShortNames add nothing. The Single emits the rows after the attribute lookup emits.
     */
    override fun getCinemaRowModels(sessions: List<Session>): Single<List<CinemaRowModel>> {
        return sessions
                .flatMap { it.attributeShortNames?.asList() ?: emptyList() }
                .distinct()
                .let { attributesRepository.getAttributesForShortNames(it) }
                .map {
                    buildCinemaRowModels(it, sessions)
                }
    }

    /**
     * groupBy keeps the order in which each cinemaId first appears. A group is dropped when
     * cinemaData has no cinema for its id. The stable sortedBy then orders rows by cinemaName, so
     * rows with the same name keep their first-seen order.
     */
    private fun buildCinemaRowModels(attributeModels: List<Attribute>, sessions: List<Session>): List<CinemaRowModel> {
        return sessions
                .groupBy { it.cinemaId }
                .mapNotNull { (cinemaId, sessionsForCinema) ->
                    cinemaData.getCinemaForId(cinemaId)?.let { cinema ->
                        CinemaRowModel(
                                cinemaId = cinemaId,
                                cinemaName = cinema.name,
                                sessionGroup = sessionsForCinema.buildSessionGroup(attributeModels)
                        )
                    }
                }
                .sortedBy { it.cinemaName }
    }

    /**
     * Collects the attribute short names the same way as getCinemaRowModels. Only the grouping and
     * the row building differ.
     */
    override fun getFilmRowModels(sessions: List<Session>): Single<List<FilmRowModel>> {
        return sessions
                .flatMap { it.attributeShortNames?.asList() ?: emptyList() }
                .distinct()
                .let { attributesRepository.getAttributesForShortNames(it) }
                .map { buildFilmRowModels(it, sessions) }
    }

    private fun buildFilmRowModels(attributeModels: List<Attribute>, sessions: List<Session>): List<FilmRowModel> {
        // The comparator is picked from the presenter's sortOrder when the rows are built. A later
        // change to sortOrder only affects the next call.
        val filmComparator = comparatorFactory.getFilmComparatorForWizardFilmList(movieFilterPresenter.sortOrder)
        return sessions
                .groupBy { it.filmId }
                .mapNotNull { (filmId, sessionsForFilm) ->
                    filmRepository.getFilmForId(filmId)?.let { film ->
                        val cdnUrl = cdnUrlFactory.createUrlForFilmImage(filmId)
                        // The label is empty for a film that is not an advance sale. It is also
                        // empty when the advance sales message comes back null.
                        val label = if (!advanceSalesService.isAdvanceSale(film)) "" else advanceSalesService.getAdvanceSalesMessage(film).orEmpty()
                        // Each row is paired with its film so the film comparator can order the
                        // rows. The map after sorting then drops the film.
                        film to FilmRowModel(
                                filmId = filmId,
                                imageUrl = cdnUrl,
                                filmTitle = film.title,
                                rating = film.rating,
                                runtime = film.runTime,
                                advancedSalesMessage = label,
                                sessionGroup = sessionsForFilm.buildSessionGroup(attributeModels)
                        )
                    }
                }
                .sortedWith(Comparator { (film, _), (film2, _) -> filmComparator.compare(film, film2) })
                .map { it.second }
    }

    private fun List<Session>.buildSessionGroup(attributeModels: List<Attribute>): SessionGroup {
        // Each group produced by groupBy has at least one session, so the reduce below never runs
        // on an empty list, which would throw. For example, otherAttributes {A, B} and {B, C}
        // intersect to [B].
        val sessionModels = map { it.buildSessionItemModel(attributeModels) }.sorted()
        // Attributes shared by every session in the group
        val commonAttributes = sessionModels
                .map { it.otherAttributes }
                .map { it.toSet() }
                .reduce { acc, current -> acc.intersect(current) }
                .toList()
                .sorted()
        // This runs only after commonAttributes has been worked out from every session in the
        // group. Each model receives the same group-wide list.
        sessionModels.forEach { it.updateWithCommonAttributes(commonAttributes) }
        return SessionGroup(commonAttributes = commonAttributes, sessions = sessionModels)
    }

    private fun Session.buildSessionItemModel(attributeModels: List<Attribute>): SessionModel {
        // Short names with no matching Attribute are skipped. A null displayPriority sorts last
        // through Int.MAX_VALUE, so priorities 2, null, 1 become 1, 2, null. A null
        // attributeShortNames gives an empty list.
        val sessionModels = this.attributeShortNames?.mapNotNull { shortName ->
            attributeModels.find { it.shortName == shortName }
        }?.sortedBy { it.displayPriority ?: Int.MAX_VALUE } ?: emptyList()

        // Hidden attributes go to the popup side and only the first of them is kept; the rest
        // feed the per-session and shared lists.
        val (popupAttributes, dateAttributes) = sessionModels.partition { it.isHidden }
        // This is -1 when no visible attribute has priority 1. Priorities below 1 sort ahead of
        // it, so the match is not always at index 0.
        val salesModelIndex = dateAttributes.indexOfFirst { it.displayPriority == 1 }
        var tempList = dateAttributes.toMutableList()
        // Only the first attribute with display priority 1 becomes the sales attribute; later matches stay in
        // otherAttributes.
        val salesModel = if(salesModelIndex != -1) tempList.removeAt(salesModelIndex) else null

        // promotedAttributeModel is the hidden attribute with the lowest priority. Every
        // SessionModel receives the same orderState and dateFormatProvider instances held by this
        // service.
        return SessionModel(
                session = this,
                otherAttributes = tempList.map { SessionAttributeModel.fromAttributeModel(it) },
                heroAttributeModel = salesModel?.let { SessionAttributeModel.fromAttributeModel(it) },
                promotedAttributeModel = popupAttributes.firstOrNull()?.let { SessionAttributeModel.fromAttributeModel(it) },
                orderState = orderState,
                dateFormatProvider = dateFormatProvider
        )
    }
}
