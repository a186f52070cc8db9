/*
 * Builds its three text items in code, with the day label taking the spare width between the
 * arrows. Its state is a base date plus three offsets. Each arrow click goes through moveTo, which
 * drops steps outside minOffset to maxOffset, then re-renders and notifies. setNavigationRules
 * resets to the first day and re-renders without notifying the listener.
 */
package com.dorlenia.app.modules.forecaster.presentation.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenia.R;

import org.joda.time.LocalDate;

/**
 * Previous / date / next bar that steps one day at a time between a first and a last day, both
 * given as offsets from a base date, and tells its listener the day picked.
 */
public class DayNavigationView extends LinearLayout {

    public interface DayNavigationListener {
        void dayChanged(LocalDate date);
    }

    private TextView previousTextView;
    private TextView dayTextView;
    private TextView nextTextView;

    /**
     * Until setNavigationRules is called, the base is today and all offsets are 0, so only today
     * shows and both arrows stay hidden.
     */
    private LocalDate baseDate = LocalDate.now();
    private int minOffset;
    private int maxOffset;
    private int currentOffset;
    private DayNavigationListener listener;

    public DayNavigationView(Context context) {
        super(context);
        init(context);
    }

    public DayNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        previousTextView = createItem(context, "\u2039");
        dayTextView = createItem(context, null);
        nextTextView = createItem(context, "\u203A");
        // Width 0 with weight 1 gives the day label all the width the two arrows leave.
        LayoutParams dayParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(previousTextView);
        addView(dayTextView, dayParams);
        addView(nextTextView);

        previousTextView.setOnClickListener(v -> moveTo(currentOffset - 1));
        nextTextView.setOnClickListener(v -> moveTo(currentOffset + 1));
        render();
    }

    private TextView createItem(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Padding values are raw pixels, not dp.
        textView.setPadding(24, 12, 24, 12);
        textView.setTextColor(getResources().getColor(R.color.v2_text_labels));
        textView.setText(text);
        return textView;
    }

    /**
     * Shows baseDate + minOffset first; the user can step up to baseDate + maxOffset.
     */
    public void setNavigationRules(LocalDate baseDate, int minOffset, int maxOffset) {
        this.baseDate = baseDate;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        this.currentOffset = minOffset;
        render();
    }

    public void setDayNavigationListener(DayNavigationListener listener) {
        this.listener = listener;
    }

    private void moveTo(int offset) {
        // With min 0 and max 6, a next click at offset 6 asks for 7 and is ignored, leaving the
        // view and the listener untouched.
        if (offset < minOffset || offset > maxOffset) {
            return;
        }
        currentOffset = offset;
        render();
        if (listener != null) {
            // The listener gets the absolute date, not the offset: offset 2 gives the day two days
            // after the base.
            listener.dayChanged(baseDate.plusDays(offset));
        }
    }

    private void render() {
        LocalDate day = baseDate.plusDays(currentOffset);
        // A day equal to the device's current date reads as the today string; any other day shows
        // its weekday, abbreviated month and day of month in the default locale.
        dayTextView.setText(day.equals(LocalDate.now()) ? getResources().getString(R.string.common_today) : day.toString("EEE, MMM d"));
        // INVISIBLE rather than GONE keeps the arrow's space, so the label stays centred when one
        // arrow is hidden.
        previousTextView.setVisibility(currentOffset > minOffset ? VISIBLE : INVISIBLE);
        nextTextView.setVisibility(currentOffset < maxOffset ? VISIBLE : INVISIBLE);
    }
}
