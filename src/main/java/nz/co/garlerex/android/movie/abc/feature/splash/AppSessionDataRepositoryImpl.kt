package nz.co.garlerex.android.movie.abc.feature.splash

import unnamed.np2
import unnamed.se2
import unnamed.sn2

class AppSessionDataRepositoryImpl : AppSessionDataRepository {
  /**
   * The subjects start with defaults so new subscribers get a value at once.
   */
  private val hasShownStartupCinemaSelectionSubject: sn2<Boolean> = sn2.R(false)
  private val hasSkippedStartupLoginSubject: sn2<Boolean> = sn2.R(false)
  private val handledUpcomingBookingSubject: sn2<Set<String>> = sn2.R(np2)

  /**
   * The same set instance is emitted each time, so subscribers holding an earlier emission will
   * see later additions.
   */
  private val handledUpcomingBookingSet = mutableSetOf<String>() // mutable set, pushed to the subject on each change

  override fun getHandledUpcomingBooking(): se2<Set<String>> {
    return handledUpcomingBookingSubject
  }

  override fun getHasShownStartupCinemaSelection(): se2<Boolean> {
    return hasShownStartupCinemaSelectionSubject
  }

  override fun getHasSkippedStartupLogin(): se2<Boolean> {
    return hasSkippedStartupLoginSubject
  }

  override fun handledUpcomingBooking(bookingId: String) {
    // Adding a duplicate id leaves the set unchanged but still emits it again.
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
