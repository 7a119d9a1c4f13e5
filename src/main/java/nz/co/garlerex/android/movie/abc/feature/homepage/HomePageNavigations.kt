/*
 * Home page navigation targets as singleton objects without arguments, so callers match on the
 * object itself rather than on any data.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

/** Opens the ticket list for the watch-now session just chosen. */
object GoToTicketList : HomePageNavigation()

/** Opens the picker of the cinema the watch-now sessions come from. */
object GoToCinemaPickerPage : HomePageNavigation()

object GoToMoviesList : HomePageNavigation()

object GoToCinemasList : HomePageNavigation()

object GoToFoodWizard : HomePageNavigation()
