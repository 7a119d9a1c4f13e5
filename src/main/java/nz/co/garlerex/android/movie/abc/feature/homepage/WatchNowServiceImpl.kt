/*
 * Keeps the home page's watch-now session list for one preferred cinema. preferredCinema and
 * sessionsSubject are shared subjects that every method reads or feeds. refreshSessions either
 * picks the cinema first, when the territory changed or no cinema is set, or loads today's
 * sessions for it into sessionsSubject. The sessions stream merges a one-minute tick, cinema
 * changes and sessionsSubject itself. When showWatchNow is off, every public method completes at
 * once and the list stays empty.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import com.google.common.base.Optional
import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.SessionService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository
import nz.co.garlerex.android.movie.abc.feature.recommendation.cinema.RecommendedCinemaRepository
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.mobileApi.models.CinemaRecommendation
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit

class WatchNowServiceImpl @Inject constructor(
    private val featureManager: FeatureManager,
    private val cinemaService: CinemaService,
    private val recommendedCinemaRepository: RecommendedCinemaRepository,
    private val sessionService: SessionService,
    private val uiFlowSettings: UiFlowSettings,
    private val territorySelectionRepository: TerritorySelectionRepository
) : WatchNowService {


    /**
     * Territory read when the cinema was last chosen; refreshSessions compares it with the current
     * one to decide whether the cinema must be chosen again.
     */
    private var lastSelectedTerritoryId: String? = null

    /**
     * Created with an absent value, so it always has a value; absent means no cinema, and the
     * sessions stream then clears the list.
     */
    override var preferredCinema: BehaviorSubject<Optional<Cinema>> = BehaviorSubject.createDefault(Optional.absent())

    /**
     * First tick comes after one minute, then one each minute, on the computation scheduler.
     */
    private val sessionRefreshInterval: Observable<Long> =
        Observable.interval(1, 1, TimeUnit.MINUTES, Schedulers.computation())

    /**
     * Latest loaded sessions; starts empty, so the first tick starts a load.
     */
    private var sessionsSubject: BehaviorSubject<List<Session>> = BehaviorSubject.createDefault(emptyList())
    /**
     * replay(1).refCount() shares one upstream among all subscribers and hands the latest list to
     * each new one; the tick and inner subscriptions run only while someone subscribes.
     */
    override val sessions: Observable<List<Session>> = if (!uiFlowSettings.showWatchNow()) {
        BehaviorSubject.createDefault(emptyList())
    } else {
        // A list of 3 sessions is re-emitted with no load; an empty list starts a load, emits
        // empty now, and the loaded list arrives later through the merged sessionsSubject.
        sessionRefreshInterval.flatMap({
            if (sessionsSubject.hasValue()) {
                if (sessionsSubject.value.isNullOrEmpty()) {
                    doRefreshSessions()
                }
            } else {
                doRefreshSessions()
            }
            // The current list once a tick, so the start times shown are brought up to date.
            sessionsSubject.take(1)
        },
            false,
            Int.MAX_VALUE
        )
            .mergeWith(
                preferredCinema.flatMap(
                    {
                        // Emits nothing itself; a present cinema loads its sessions and an absent
                        // one clears them, both through sessionsSubject.
                        if (it.isPresent) {
                            doRefreshSessions()
                        } else {
                            sessionsSubject.onNext(emptyList())
                        }
                        Observable.empty<List<Session>>()
                    },
                    false,
                    Int.MAX_VALUE
                )
            )
            .mergeWith(sessionsSubject)
            .replay(1).refCount()
    }

    /**
     * Starts the refresh with empty handlers, so callers get no completion or error signal.
     */
    private fun doRefreshSessions() {
        refreshSessions()
            .subscribe(
                {},
                {}
            )
    }

    private fun refreshPreferredCinema(): Completable {
        if (!uiFlowSettings.showWatchNow()) {
            return Completable.complete()
        }
        // Records the territory before choosing, so the next refreshSessions treats this territory
        // as handled.
        return featureManager.getFeature(FeatureManager.FeatureType.RECOMMENDATIONS_CINEMAS)
            .flatMap { recommendedCinemasEnabled ->
                lastSelectedTerritoryId = territorySelectionRepository.selectedTerritoryIdSync
                if (recommendedCinemasEnabled) {
                    Single.zip(
                        cinemaService.getCinemasSingle(false),
                        recommendedCinemaRepository.getRecommendedCinemas(lastSelectedTerritoryId),
                        BiFunction { cinemas: List<Cinema>, recommendedCinemas: List<CinemaRecommendation> ->
                            val allCinemaIds = cinemas.map { it.id }
                            // Cinemas [A, B, C] with recommendations [X, B, A]: X is skipped and B
                            // is chosen; no match gives null, then absent.
                            val bestMatchingCinemaId = recommendedCinemas.firstOrNull { it.id in allCinemaIds }?.id
                            Optional.fromNullable(cinemas.firstOrNull { it.id == bestMatchingCinemaId })
                        }
                    )
                } else {
                    Single.just(Optional.absent())
                }
            }
            .doOnSuccess { preferredCinema.onNext(it) }.toCompletable()
    }

    override fun refreshSessions(): Completable {
        val isTerritoryTheSame = territorySelectionRepository.selectedTerritoryIdSync == lastSelectedTerritoryId
        val completable = if (!uiFlowSettings.showWatchNow()) {
            sessionsSubject.onNext(listOf())
            Completable.complete()
        } else {
            // After a cinema is chosen here, the preferredCinema listener in sessions calls back
            // into this method, which now takes the load branch.
            if (!isTerritoryTheSame || !preferredCinema.hasValue()) {
                refreshPreferredCinema()
            } else {
                if (preferredCinema.value?.isPresent.orFalse()) {
                    // Loads sessions for the current date at that single cinema.
                    sessionService.getSessionsForDateAndCinema(
                        listOf(requireNotNull(preferredCinema.value).get().id),
                        DateTime.now(),
                        false
                    )
                        .doOnSuccess { sessionsSubject.onNext(it) }
                        .toCompletable()
                } else {
                    // Same territory but no cinema: try choosing one again.
                    refreshPreferredCinema()
                }
            }
        }
        return completable
    }

    /**
     * An id not found among the cinemas gives absent, which clears the sessions.
     * lastSelectedTerritoryId is left unchanged, so a later territory change replaces this choice.
     */
    override fun setPreferredCinema(cinemaId: String): Completable {
        if (!uiFlowSettings.showWatchNow()) {
            return Completable.complete()
        }
        return cinemaService.getCinemasSingle(true)
            .doOnSuccess {
                val selectedCinema = it.find { cinema -> cinema.id == cinemaId }
                preferredCinema.onNext(Optional.fromNullable(selectedCinema))
            }
            .toCompletable()
    }
}
