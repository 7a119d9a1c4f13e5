package nz.co.garlerex.android.movie.abc.feature.splash

import unnamed.de2
import unnamed.se2

interface ApplicationLaunchManager {
    /**
     * Completes when the launch sequence is done; its progress is published on
     * getLaunchProcessEvents().
     */
    fun applicationLaunch(): de2
    fun getLaunchProcessEvents(): se2<LaunchProcessEvents>
}
