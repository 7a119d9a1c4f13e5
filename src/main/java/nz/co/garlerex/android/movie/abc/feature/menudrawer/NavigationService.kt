package nz.co.garlerex.android.movie.abc.feature.menudrawer

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController


/**
 * Service that holds and emits the current navigation position.
 */
interface NavigationService {
    /**
     * Stream of the position currently shown in navigation.
     */
    val currentPosition: Observable<NavigationController.Type>

    /**
     * Records a new position and emits it to subscribers.
     */
    fun setCurrentPosition(position: NavigationController.Type)
}
