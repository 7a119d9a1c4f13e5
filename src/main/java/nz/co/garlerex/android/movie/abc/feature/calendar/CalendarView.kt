package nz.co.garlerex.android.movie.abc.feature.calendar

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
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
        viewModel.availableDays.forEachIndexed { index, day ->
            days.addView(TextView(context).apply {
                val title = if (viewModel.isToday(day.dateTime)) viewModel.todayText else day.dateTime.dayOfWeek().asShortText
                text = "$title\n${day.dateTime.dayOfMonth().asText}"
                gravity = Gravity.CENTER
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding / 2, padding, padding / 2)
                isEnabled = day.isEnabled
                alpha = if (day.isEnabled) 1f else 0.4f
                setOnClickListener { viewModel.selectedDayIndex = index }
            })
        }
        subscription?.dispose()
        subscription = viewModel.selectedDate.observeOn(AndroidSchedulers.mainThread()).subscribe {
            for (i in 0 until days.childCount) {
                (days.getChildAt(i) as TextView).setTypeface(null, if (i == viewModel.selectedDayIndex) Typeface.BOLD else Typeface.NORMAL)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription?.dispose()
    }
}
