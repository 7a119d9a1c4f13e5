/*
 * Stand-in for material-calendarview (com.prolificinteractive:material-calendarview 1.4.x): the versions on
 * Maven Central need the old Android support library, which the registry does not serve, and the AndroidX
 * ones are on JitPack only. Only the members the app calls.
 *
 * A month grid: a title with previous/next buttons, a week-day header and the days of the shown month.
 * A tap on a day between the minimum and maximum dates selects it and tells the OnDateSelectedListener;
 * decorators lay their spans over the days they pick.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.CalendarWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    private static final int WEEKS = 6;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView title;
    private final Button previous;
    private final Button next;
    private final TextView[] weekDays = new TextView[7];
    private final TextView[] days = new TextView[WEEKS * 7];
    private final int selectionColor;

    private WeekDayFormatter weekDayFormatter = new CalendarWeekDayFormatter();
    private OnDateSelectedListener listener;
    private CalendarDay shownMonth;
    private CalendarDay selected;
    private CalendarDay minimum;
    private CalendarDay maximum;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The view's XML attributes are ignored, unlike in the real view. The selection circle
        // always takes the theme's accent color, or grey when the theme sets none.
        TypedArray accent = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        selectionColor = accent.getColor(0, 0xFF808080);
        accent.recycle();

        LinearLayout header = row();
        previous = new Button(context);
        previous.setText("<");
        // Months change only through these buttons, whereas the real view also pages by swiping.
        previous.setOnClickListener(v -> showMonth(shiftMonth(shownMonth, -1)));
        title = cell();
        next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> showMonth(shiftMonth(shownMonth, 1)));
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);

        LinearLayout weekDayRow = row();
        for (int i = 0; i < 7; i++) {
            weekDays[i] = cell();
            weekDayRow.addView(weekDays[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout weekRow = row();
            for (int i = 0; i < 7; i++) {
                TextView day = cell();
                day.setOnClickListener(v -> onDayClicked((CalendarDay) v.getTag()));
                days[week * 7 + i] = day;
                weekRow.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        showMonth(CalendarDay.today());
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        weekDayFormatter = formatter == null ? new CalendarWeekDayFormatter() : formatter;
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void invalidateDecorators() {
        render();
    }

    /** Shows the month holding {@code day}. */
    public void setCurrentDate(CalendarDay day, boolean useSmoothScroll) {
        // useSmoothScroll is ignored, so the month switches at once with none of the real view's
        // paging animation. A null day leaves the shown month as it is.
        if (day != null) {
            showMonth(day);
        }
    }

    public void setSelectedDate(CalendarDay day) {
        selected = day;
        render();
    }

    public CalendarDay getSelectedDate() {
        return selected;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public State state() {
        return new State();
    }

    /** The settings that bound the calendar; change them with {@code edit().....commit()}. */
    public class State {
        public CalendarDay getMinimumDate() {
            return minimum;
        }

        public CalendarDay getMaximumDate() {
            return maximum;
        }

        public StateBuilder edit() {
            return new StateBuilder(minimum, maximum);
        }
    }

    public class StateBuilder {
        private CalendarDay min;
        private CalendarDay max;

        StateBuilder(CalendarDay min, CalendarDay max) {
            this.min = min;
            this.max = max;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            min = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            max = day;
            return this;
        }

        public void commit() {
            minimum = min;
            maximum = max;
            render();
        }
    }

    private void onDayClicked(CalendarDay day) {
        if (day == null || !inRange(day)) {
            return;
        }
        setSelectedDate(day);
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
    }

    private boolean inRange(CalendarDay day) {
        return (minimum == null || !day.isBefore(minimum)) && (maximum == null || !day.isAfter(maximum));
    }

    private void showMonth(CalendarDay day) {
        shownMonth = CalendarDay.from(day.getYear(), day.getMonth(), 1);
        render();
    }

    private static CalendarDay shiftMonth(CalendarDay month, int by) {
        Calendar calendar = month.getCalendar();
        calendar.add(Calendar.MONTH, by);
        return CalendarDay.from(calendar);
    }

    private void render() {
        if (shownMonth == null) {
            return;
        }
        title.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(shownMonth.getDate()));
        previous.setEnabled(minimum == null || shownMonth.isAfter(CalendarDay.from(minimum.getYear(), minimum.getMonth(), 1)));
        next.setEnabled(maximum == null || !shiftMonth(shownMonth, 1).isAfter(maximum));

        Calendar calendar = shownMonth.getCalendar();
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            weekDays[i].setText(weekDayFormatter.format((firstDayOfWeek - 1 + i) % 7 + 1));
        }
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        for (TextView cell : days) {
            CalendarDay day = CalendarDay.from(calendar);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            boolean shown = day.getMonth() == shownMonth.getMonth();
            cell.setTag(shown ? day : null);
            cell.setText(shown ? decorated(day) : "");
            cell.setEnabled(shown && inRange(day));
            cell.setAlpha(shown && inRange(day) ? 1f : 0.4f);
            cell.setBackground(shown && day.equals(selected) ? selectionBackground() : null);
        }
    }

    private CharSequence decorated(CalendarDay day) {
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                DayViewFacade facade = new DayViewFacade();
                decorator.decorate(facade);
                for (Object span : facade.spans) {
                    text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }

    private GradientDrawable selectionBackground() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(selectionColor);
        return circle;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        return cell;
    }
}
