/*
 * Keeps startup session flags and handled booking ids in memory only, in BehaviorSubjects, so each
 * new subscriber first gets the current value. Until the recording methods push updates, that
 * value is false, false and an empty set.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

class AppSessionDataRepositoryImpl : AppSessionDataRepository {
  private val hasShownStartupCinemaSelectionSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
  private val hasSkippedStartupLoginSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
  private val handledUpcomingBookingSubject: BehaviorSubject<Set<String>> = BehaviorSubject.createDefault(emptySet())

  private val handledUpcomingBookingSet = mutableSetOf<String>() // mutable set, pushed to the subject on each change

  override fun getHandledUpcomingBooking(): Observable<Set<String>> {
    return handledUpcomingBookingSubject
  }

  override fun getHasShownStartupCinemaSelection(): Observable<Boolean> {
    return hasShownStartupCinemaSelectionSubject
  }

  override fun getHasSkippedStartupLogin(): Observable<Boolean> {
    return hasSkippedStartupLoginSubject
  }

  /**
   * Every call emits, even for a duplicate id that leaves the set unchanged. Each emission is this
   * same set object, so a value already received also shows later additions.
   */
  override fun handledUpcomingBooking(bookingId: String) {
    handledUpcomingBookingSet.add(bookingId)
    handledUpcomingBookingSubject.onNext(handledUpcomingBookingSet)
  }

  override fun showedStartupCinemaSelection() {
    hasShownStartupCinemaSelectionSubject.onNext(true)
  }

  override fun skippedStartupLogin() {
    hasSkippedStartupLoginSubject.onNext(true)
  }
}
