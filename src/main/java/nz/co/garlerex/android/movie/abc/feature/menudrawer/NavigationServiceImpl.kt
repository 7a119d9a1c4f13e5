package nz.co.garlerex.android.movie.abc.feature.menudrawer

import nz.co.garlerex.android.movie.abc.feature.application.NavigationController

import unnamed.sn2

/**
 * Keeps the latest navigation position and replays it to new subscribers.
 */
class NavigationServiceImpl : NavigationService {
    /**
     * Replays the most recent position, so a late subscriber such as the drawer gets the current
     * screen at once.
     */
    override val currentPosition = sn2<NavigationController.Type>()

    override fun setCurrentPosition(position: NavigationController.Type) {
        currentPosition.onNext(position)
    }
}
