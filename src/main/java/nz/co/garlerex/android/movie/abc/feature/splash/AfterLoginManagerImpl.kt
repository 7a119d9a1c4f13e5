package nz.co.garlerex.android.movie.abc.feature.splash

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import unnamed.de2
import unnamed.ih2
import unnamed.lp2

class AfterLoginManagerImpl @Inject constructor(val filmRepository: FilmRepository, private val loyaltyService: LoyaltyService) : AfterLoginManager{

    /**
     * The member login state is read when load() is called, not when the completable runs.
     */
    override fun load(): de2 {
        // films are loaded as a completable; errors are swallowed
        return ih2(filmRepository.getFilms(lp2, false, loyaltyService.isMemberLoggedIn())).k()
    }

}
