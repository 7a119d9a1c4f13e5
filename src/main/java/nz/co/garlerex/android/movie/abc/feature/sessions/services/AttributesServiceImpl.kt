/*
 * Builds the attribute list for session screens by joining three Rx sources: all films, session
 * attributes from the repository, and the first selected territory id. getAttributes zips them, so
 * it emits only after all three succeed and fails if any one fails. That includes the territory
 * stream completing empty, because firstOrError then errors. getSessionAttributes passes its call
 * straight to the repository, and getAttributes uses it with the default flag false.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.services

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.comparators.AttributeShortNameComparator
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository
import nz.co.garlerex.android.movie.abc.feature.sessions.repositories.AttributesRepository
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.FilmUtils
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.get
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import unnamed.Attribute

class AttributesServiceImpl @Inject constructor(
        private val attributesRepository: AttributesRepository,
        private val filmRepository: FilmRepository,
        private val territorySelectionRepository: TerritorySelectionRepository
) : AttributesService {

    /**
     * The contexts value is split on the pipe character and matched as whole tokens, so
     * "SEARCH|CELL" is kept while "CELLS" or a null value is dropped. A film with a null
     * regionCode counts for every territory. When no territory is selected, only those region-less
     * films count. The set of film short names is rebuilt for each attribute. Only the territory
     * lookup is moved onto the io scheduler.
     */
    override fun getAttributes(): Single<List<Attribute>> =
            Singles.zip(filmRepository.getAllFilms(),
                    getSessionAttributes(),
                    territorySelectionRepository.selectedTerritoryId.firstOrError().subscribeOn(Schedulers.io()))
                    .map { (scheduledFilms: List<Film>, sessionAttributes: List<Attribute>, selectedTerritoryId: Optional<String>) ->

                        // Keep only "CELL" attributes that belong to a film scheduled in the selected territory
                        sessionAttributes
                                .filter { it.contexts?.split("|")?.contains("CELL") ?: false }
                                .filter { attribute ->
                                        scheduledFilms
                                                .filter { scheduledFilm -> scheduledFilm.regionCode == null
                                                        || (selectedTerritoryId.get() != null && scheduledFilm.regionCode == selectedTerritoryId.get()) }
                                                .map { FilmUtils.getAttributeShortNamesForFilm(it) }.flatMap { it.asIterable() }.toSet().contains(attribute.shortName) }
                                .filterNot { it.isHidden }
                                .sortedWith(AttributeShortNameComparator())
                                .toList()
                    }

    /**
     * Delegates without extra filtering, and the interface default of false applies when callers
     * omit the argument.
     */
    override fun getSessionAttributes(sessionOnly: Boolean): Single<List<Attribute>> {
        return attributesRepository.getAttributes(sessionOnly)
    }
}
