/*
 * Builds a horizontally scrolling row of day cells from a SessionsCalendarViewModel and keeps
 * their look in step with the selected date. setViewModel inflates one bound cell per available
 * day and makes a tap set the view model's selected index. It then draws the labels once, and
 * draws them again on the main thread each time selectedDate emits. The view holds one
 * subscription, which is disposed when a new view model is set and when the view leaves the
 * window.
 */
package nz.co.garlerex.android.movie.abc.feature.calendar

import android.content.Context
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import nz.co.garlerex.android.movie.abc.databinding.CalendarDayItemBinding
import nz.co.garlerex.android.movie.abc.feature.sessions.SessionsCalendarViewModel

/**
 * The day strip of a session list: a row of days, today named by the view model's text, the
 * others by weekday and date. Tapping an enabled day selects it.
 */
class CalendarView(context: Context) : HorizontalScrollView(context) {

    private val days = LinearLayout(context)
    private var subscription: Disposable? = null

    init {
        addView(days)
    }

    fun setViewModel(viewModel: SessionsCalendarViewModel) {
        days.removeAllViews()
        val inflater = LayoutInflater.from(context)
        val items = viewModel.availableDays.mapIndexed { index, day ->
            CalendarDayItemBinding.inflate(inflater, days, false).also { item ->
                item.root.isEnabled = day.isEnabled
                item.root.setOnClickListener { viewModel.selectedDayIndex = index }
                days.addView(item.root)
            }
        }
        val showDays = {
            viewModel.availableDays.forEachIndexed { index, day ->
                val title = if (viewModel.isToday(day.dateTime)) viewModel.todayText else day.dateTime.dayOfWeek().asShortText
                items[index].day = CalendarDayModel("$title\n${day.dateTime.dayOfMonth().asText}", index == viewModel.selectedDayIndex, day.isEnabled)
                items[index].executePendingBindings()
            }
        }
        showDays()
        // Without this, the earlier view model's stream would keep a subscription alive and keep
        // redrawing cells that were removed above.
        subscription?.dispose()
        subscription = viewModel.selectedDate.observeOn(AndroidSchedulers.mainThread()).subscribe { showDays() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription?.dispose()
    }
}
