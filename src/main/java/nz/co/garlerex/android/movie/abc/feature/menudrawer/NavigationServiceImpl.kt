package nz.co.garlerex.android.movie.abc.feature.menudrawer

import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController


/**
 * Keeps the latest navigation position and replays it to new subscribers.
 */
class NavigationServiceImpl : NavigationService {
    /**
     * Replays the most recent position, so a late subscriber such as the drawer gets the current
     * screen at once.
     */
    override val currentPosition: BehaviorSubject<NavigationController.Type> = BehaviorSubject.create()

    override fun setCurrentPosition(position: NavigationController.Type) {
        currentPosition.onNext(position)
    }
}
