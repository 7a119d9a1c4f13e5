/*
 * Declares main-flow queries: the current flow, the default flow, a stream of flows, and the
 * enforcement flag.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.dataprovider.settings.MainFlow

interface LandingService {
    val mainFlow: MainFlow
    val defaultMainFlow: MainFlow
    val mainFlowObservable: Observable<MainFlow>
    val isEnforceDefaultMainFlow: Boolean
}
