/*
 * Loads the film list after login through FilmRepository and exposes only its completion.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Completable
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository

class AfterLoginManagerImpl @Inject constructor(val filmRepository: FilmRepository, private val loyaltyService: LoyaltyService) : AfterLoginManager{

    /**
     * isMemberLoggedIn() is read when load() is called, not on subscription, so a later
     * subscription uses that earlier login state.
     */
    override fun load(): Completable {
        // films are loaded as a completable; errors are swallowed
        return filmRepository.getFilms(emptyList(), false, loyaltyService.isMemberLoggedIn()).ignoreElement().onErrorComplete()
    }

}
