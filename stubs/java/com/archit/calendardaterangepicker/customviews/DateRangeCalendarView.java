/*
 * Stand-in for the calendar date range picker library's DateRangeCalendarView (not served by any
 * registry here): a month of day buttons with previous/next month buttons. The first tap picks
 * the start date, the next tap on a later day the end date; any other tap starts a new range.
 * Only the members the app calls are provided.
 */
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateRangeCalendarView extends LinearLayout {

    private static final int SELECTED_COLOR = Color.rgb(0x1E, 0x6F, 0xB8);

    private final Calendar shownMonth = Calendar.getInstance();
    private final TextView monthTitle;
    private final GridLayout daysGrid;
    private Calendar startDate;
    private Calendar endDate;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> moveMonth(-1));
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(previous);
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        addView(header);

        daysGrid = new GridLayout(context);
        daysGrid.setColumnCount(7);
        addView(daysGrid);

        shownMonth.setTimeInMillis(dayOf(shownMonth).getTimeInMillis());
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    public void setSelectedDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = dayOf(startDate);
        this.endDate = endDate == null ? null : dayOf(endDate);
        shownMonth.setTimeInMillis(this.startDate.getTimeInMillis());
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    private void moveMonth(int months) {
        shownMonth.add(Calendar.MONTH, months);
        showMonth();
    }

    private void showMonth() {
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shownMonth.getTime()));
        daysGrid.removeAllViews();
        int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Day 1 always lands in the grid's first column and there is no weekday row in this stub,
        // whereas the library's calendar places each day under its weekday.
        for (int day = 1; day <= days; day++) {
            Calendar date = (Calendar) shownMonth.clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            Button dayButton = new Button(getContext());
            dayButton.setText(String.valueOf(day));
            if (isInRange(date)) {
                dayButton.setBackgroundColor(SELECTED_COLOR);
                dayButton.setTextColor(Color.WHITE);
            }
            dayButton.setOnClickListener(v -> pick(date));
            daysGrid.addView(dayButton);
        }
    }

    private void pick(Calendar date) {
        if (startDate != null && endDate == null && date.after(startDate)) {
            endDate = date;
        } else {
            startDate = date;
            endDate = null;
        }
        showMonth();
    }

    private boolean isInRange(Calendar date) {
        if (startDate == null)
            return false;
        if (endDate == null)
            return date.equals(startDate);
        return !date.before(startDate) && !date.after(endDate);
    }

    private static Calendar dayOf(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
