/*
 * Narrows raw sessions in two stages, first by the cinema-validity predicate and then by the
 * attribute and text-search predicate, and publishes the sessions of the calendar's selected day
 * through a BehaviorSubject. init must run first, because the calendar view model is lateinit and
 * every populate and filter method uses it. populateSessionData builds the calendar from the valid
 * sessions and gives it the filtered ones as available dates. It then selects the first enabled
 * day, or restores a date set earlier through updateSelectedDate. applyDataFilters reruns only the
 * attribute stage and republishes the day's list.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import com.google.common.base.Predicate
import com.google.common.collect.Collections2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.sessions.services.ISessionFilteringService
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.get
import org.joda.time.DateTime

class SessionListsModel @Inject constructor(
    private val stringResources: StringResources,
    private val sessionFilteringService: ISessionFilteringService,
    private val errorPresenter: IErrorPresenter
) {

    /**
     * Replays the latest list to new subscribers; an empty list is emitted when no session is
     * valid or no calendar day is enabled.
     */
    val selectedDaySessions: BehaviorSubject<List<Session>> = BehaviorSubject.create<List<Session>>()

    private lateinit var sessionsCalendarViewModel: SessionsCalendarViewModel

    /**
     * Decides in populateSessionData whether the first enabled day is picked or this date is
     * restored.
     */
    private var selectedDate: DateTime? = null
    private var allValidSessions: List<Session>? = null
    /**
     * A subset of allValidSessions; populateSelectedDaySessionData narrows it further by the
     * selected day.
     */
    private var allFilteredSessions: List<Session>? = null

    fun init(sessionsCalendarViewModel: SessionsCalendarViewModel) {
        this.sessionsCalendarViewModel = sessionsCalendarViewModel
    }

    fun updateSelectedDate(selectedDate: DateTime?) {
        this.selectedDate = selectedDate
    }

    private fun filterSessions(textSearchPredicate: Predicate<Session>) {
        val sessionAttributesPredicate = sessionFilteringService.getAttributesFilterPredicate(textSearchPredicate)
        // The result of Collections2.filter is a live view, so it is copied into an ArrayList to
        // fix its contents at this moment.
        allFilteredSessions = ArrayList(Collections2.filter(this.allValidSessions!!, sessionAttributesPredicate))
        sessionsCalendarViewModel.setAvailableDates(allFilteredSessions!!)
    }

    fun populateSessionData(rawSessions: List<Session>, textSearchPredicate: Predicate<Session>) {
        val cinemaPredicate = sessionFilteringService.getCinemaValidSessionPredicate()
        allValidSessions = ArrayList(Collections2.filter(rawSessions, cinemaPredicate))
        // The calendar is built from every valid session, while filterSessions passes only the
        // filtered ones to setAvailableDates.
        sessionsCalendarViewModel.loadFromSessions(allValidSessions!!)

        filterSessions(textSearchPredicate)

        // Tests the valid list, not the filtered one, so a search that matches nothing still goes
        // on to select a day.
        if (allValidSessions!!.isEmpty()) {
            selectedDaySessions.onNext(emptyList())
        } else {
            if (selectedDate == null) {
                selectFirstEnabledDate()
            } else {
                restoreDaySelection()
            }
        }
    }

    fun populateSelectedDaySessionData() {
        // Emits nothing when the calendar has no selected date or no end for it.
        val startDate = sessionsCalendarViewModel.getSelectedDate() ?: return
        val endDate = sessionsCalendarViewModel.endOfSelectedDate ?: return
        val dateFilterPredicate = sessionFilteringService.getSessionDatePredicate(startDate, endDate)
        val sessions = ArrayList(Collections2.filter(allFilteredSessions!!, dateFilterPredicate))
        selectedDaySessions.onNext(sessions)
    }

    fun applyDataFilters(textSearchPredicate: Predicate<Session>) {
        // Keeps the !! calls in filterSessions from running before populateSessionData has stored
        // any sessions.
        if (allValidSessions == null || allValidSessions!!.isEmpty()) return
        filterSessions(textSearchPredicate)
        populateSelectedDaySessionData()
    }

    private fun selectFirstEnabledDate() {
        val sessionsDates = sessionsCalendarViewModel.availableDays
        // For days whose enabled flags are [false, true, true], this gives index 1.
        val firstEnabledDay = sessionsDates.indexOfFirst { it.isEnabled }
        if (firstEnabledDay != -1) {
            sessionsCalendarViewModel.selectedDayIndex = firstEnabledDay
        } else {
            selectedDaySessions.onNext(emptyList())
        }
    }

    // Reselects the previously chosen date, clamped to the range of available days.
    private fun restoreDaySelection() {
        val sessionsDates = sessionsCalendarViewModel.availableDays
        val firstDate = sessionsDates.first().dateTime
        val lastDate = sessionsDates.last().dateTime

        selectedDate?.let { selectedDate ->
            when {
                selectedDate.isBefore(firstDate) -> {
                    sessionsCalendarViewModel.selectedDayIndex = 0
                }

                selectedDate.isAfter(lastDate) -> {
                    // A date later than the last day selects the last index; for five days that is
                    // 4.
                    sessionsCalendarViewModel.selectedDayIndex = sessionsCalendarViewModel.availableDays.size - 1
                }

                else -> {
                    val selectedDayIndex = sessionsDates.indexOfFirst {
                        // Compares local dates only, so the time of day is ignored, and the
                        // matching day must also be enabled.
                        selectedDate.toLocalDate().isEqual(it.dateTime.toLocalDate()) && it.isEnabled
                    }
                    // A date inside the range that falls on a disabled or missing day falls back
                    // to the first day.
                    sessionsCalendarViewModel.selectedDayIndex = if (selectedDayIndex == -1) 0 else selectedDayIndex
                }
            }
        }
    }

    fun showFutureBookingMessageIfApplicable() {
        // skip(1) drops the first emission, so the message appears only when a later selection is
        // not today.
        sessionsCalendarViewModel.selectedDate.skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
            val date = it.get()
            if (date != null) {
                if (!sessionsCalendarViewModel.isToday(date)) {
                    errorPresenter.showError(stringResources.getString(R.string.list_sessions_booking_future_date_msg))
                }
            }
        }
    }
}
