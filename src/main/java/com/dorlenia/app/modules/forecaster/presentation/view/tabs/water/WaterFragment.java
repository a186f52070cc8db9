/*
 * Shows a waterway's water tab: text sections for description, bottom and cover, seasonal moves,
 * stocking and features, and, for salt water only, current items and tide and water temperature
 * line charts for one day. onCreateView binds every view field before onViewCreated calls
 * showWaterInformation, which reads the presenter's WaterwayDetails, so that method and
 * renewWithWaterway need the views to exist. For salt water it asks the presenter to load a
 * forecast, and the presenter answers through showWaterForecast or showWaterForecastError. The
 * fresh-water branch and both forecast callbacks end in checkForInfoRendering, which shows the
 * empty-state text when every section group is hidden.
 */
package com.dorlenia.app.modules.forecaster.presentation.view.tabs.water;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.dorlenia.R;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.forecaster.model.api.WeatherForecast;
import com.dorlenia.app.modules.forecaster.presentation.widgets.DayNavigationView;
import com.dorlenia.app.modules.forecaster.presentation.widgets.WindInfoView;
import com.dorlenia.app.modules.waterway.model.api.WaterwayDetails;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.helpers.ChartConvertUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class WaterFragment extends AbstractMvpView<MvpWaterContract.Presenter> implements MvpWaterContract.View {
    private DayNavigationView dayNavigationView;
    private TextView noWaterwayDataTextView;

    private LineChart tidesLineChart;
    private Group tidesGroup;

    private LinearLayout speedLinearLayout;
    private Group speedGroup;

    private LineChart temperatureLineChart;
    private Group temperatureGroup;

    private TextView descriptionTextView;
    private Group descriptionGroup;

    private TextView bottomTextView;
    private Group bottomGroup;

    private TextView seasonalMovementsTextView;
    private Group seasonalMovementsGroup;

    private TextView stockingTextView;
    private Group stockingGroup;

    private TextView specialFeaturesTextView;
    private Group specialFeaturesGroup;

    /**
     * Swaps in another waterway and redraws everything from it; it depends on onCreateView having
     * bound the view fields, and for salt water it also restarts the forecast load for today.
     */
    @Override
    public void renewWithWaterway(WaterwayDetails selectedWaterway) {
        _presenter.setWaterwayDetails(selectedWaterway);
        showWaterInformation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View content = inflater.inflate(R.layout.v2_fragment_tab_water, container, false);

        dayNavigationView = content.findViewById(R.id.water_DayNavigationView);
        noWaterwayDataTextView = content.findViewById(R.id.water_no_waterway_data_TextView);

        // tides
        tidesLineChart = content.findViewById(R.id.water_tides_LineChart);
        tidesGroup = content.findViewById(R.id.water_tides_Group);

        // current speed
        speedLinearLayout = content.findViewById(R.id.water_speed_LinearLayout);
        speedGroup = content.findViewById(R.id.water_speed_Group);

        // temperature
        temperatureLineChart = content.findViewById(R.id.water_temperature_LineChart);
        temperatureGroup = content.findViewById(R.id.water_temperature_Group);

        // water description
        descriptionTextView = content.findViewById(R.id.water_description_TextView);
        descriptionGroup = content.findViewById(R.id.water_description_Group);
        bottomTextView = content.findViewById(R.id.water_bottom_TextView);
        bottomGroup = content.findViewById(R.id.water_bottom_Group);
        seasonalMovementsTextView = content.findViewById(R.id.water_seasonal_movements_TextView);
        seasonalMovementsGroup = content.findViewById(R.id.water_seasonal_movements_Group);
        stockingTextView = content.findViewById(R.id.water_stocking_TextView);
        stockingGroup = content.findViewById(R.id.water_stocking_Group);
        specialFeaturesTextView = content.findViewById(R.id.water_special_features_TextView);
        specialFeaturesGroup = content.findViewById(R.id.water_special_features_Group);

        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has assigned every view field, which showWaterInformation uses
        // without null checks.
        showWaterInformation();
    }

    /**
     * Sets each text section's group visible with its text, or gone when the text is empty, then
     * either starts a forecast load for salt water or hides the three forecast sections. In the
     * salt-water branch the empty-state text is updated only later, when the presenter calls back.
     */
    private void showWaterInformation() {
        WaterwayDetails waterwayDetails = _presenter.getWaterwayDetails();

        if (TextUtils.isEmpty(waterwayDetails.getDescription())) {
            descriptionGroup.setVisibility(View.GONE);
        }
        else {
            descriptionGroup.setVisibility(View.VISIBLE);
            descriptionTextView.setText(waterwayDetails.getDescription());
        }

        // The bottom section is hidden only when both bottom and cover are empty; otherwise they
        // are joined by a newline and trimmed, so with only a cover the leading newline is
        // dropped, and with only a bottom the trailing newline is dropped.
        if (TextUtils.isEmpty(waterwayDetails.getBottom()) && TextUtils.isEmpty(waterwayDetails.getCover())) {
            bottomGroup.setVisibility(View.GONE);
        }
        else {
            StringBuilder bottomValue = new StringBuilder(TextUtils.isEmpty(waterwayDetails.getBottom()) ? "" : waterwayDetails.getBottom());
            bottomValue.append('\n');
            if (!TextUtils.isEmpty(waterwayDetails.getCover())) {
                bottomValue.append(waterwayDetails.getCover());
            }

            bottomGroup.setVisibility(View.VISIBLE);
            bottomTextView.setText(bottomValue.toString().trim());
        }

        if (TextUtils.isEmpty(waterwayDetails.getSeasonalMoves())) {
            seasonalMovementsGroup.setVisibility(View.GONE);
        }
        else {
            seasonalMovementsGroup.setVisibility(View.VISIBLE);
            seasonalMovementsTextView.setText(waterwayDetails.getSeasonalMoves());
        }

        if (TextUtils.isEmpty(waterwayDetails.getStocking())) {
            stockingGroup.setVisibility(View.GONE);
        }
        else {
            stockingGroup.setVisibility(View.VISIBLE);
            stockingTextView.setText(waterwayDetails.getStocking());
        }

        if (TextUtils.isEmpty(waterwayDetails.getFeatures())) {
            specialFeaturesGroup.setVisibility(View.GONE);
        }
        else {
            specialFeaturesGroup.setVisibility(View.VISIBLE);
            specialFeaturesTextView.setText(waterwayDetails.getFeatures());
        }

        if (waterwayDetails.isSaltWater()) {
            dayNavigationView.setVisibility(View.VISIBLE);
            // Each call reattaches the listener and reloads today's forecast, so a day picked
            // before renewWithWaterway is not kept; every picked date goes straight to the
            // presenter, which refetches and filters for that day.
            dayNavigationView.setNavigationRules(LocalDate.now(), 0, 6);
            dayNavigationView.setDayNavigationListener(date -> _presenter.loadWaterForecast(date));
            _presenter.loadWaterForecast(LocalDate.now());
        }
        else {
            // Fresh water has no forecast sections, so they are hidden here and the empty-state
            // check runs at once instead of waiting for a callback.
            dayNavigationView.setVisibility(View.GONE);
            speedGroup.setVisibility(View.GONE);
            tidesGroup.setVisibility(View.GONE);
            temperatureGroup.setVisibility(View.GONE);
            checkForInfoRendering();
        }
    }

    /**
     * Any forecast failure hides all three forecast sections; the message is not shown, and the
     * empty-state text appears only if no text section is visible either.
     */
    @Override
    public void showWaterForecastError(String errorMsg) {

        speedGroup.setVisibility(View.GONE);
        tidesGroup.setVisibility(View.GONE);
        temperatureGroup.setVisibility(View.GONE);

        checkForInfoRendering();
    }

    /**
     * Builds three displays from one day's forecast items: current items added to
     * speedLinearLayout, and tide and temperature entries whose x is the item's hour of day and
     * whose data object is the item itself.
     */
    @Override
    public void showWaterForecast(LocalDate forDate, List<WeatherForecast> forecast) {
        List<Entry> tidesForecastEntries = new ArrayList<>(forecast.size());
        List<Entry> temperatureForecast = new ArrayList<>(forecast.size());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;

        // Clears the previous day's current items so switching days does not stack them; the child
        // count checked below therefore reflects only this call.
        speedLinearLayout.removeAllViews();

        for (WeatherForecast item : forecast) {
            int hour = item.getDate().getHourOfDay();
            // Current items are made only at hours 4, 8, 12, 16 and 20, with hour 0 excluded, and
            // only when wave direction and period are present, even though those two values are
            // not drawn here.
            if (hour != 0 && hour % 4 == 0 && item.getWaveDirection() != null && item.getWavePeriod() != null) {
                // current speed and direction
                try {
                    // A null direction or speed is drawn as 0.0; a non-numeric string throws
                    // before anything is inflated, so the catch below logs it and that hour gets
                    // no item at all.
                    double direction = (item.getCurrentDirection() == null) ? 0.0 : Double.parseDouble(item.getCurrentDirection());
                    double speed = (item.getCurrentSpeed() == null) ? 0.0 : Double.parseDouble(item.getCurrentSpeed());

                    // add item to LinearLayout
                    View speedDayItemView = inflater.inflate(R.layout.v2_view_forecast_hourly_wind_item, null);
                    TextView timeTextView = speedDayItemView.findViewById(R.id.forecast_wind_time_TextView);
                    WindInfoView detailsInfoView = speedDayItemView.findViewById(R.id.forecast_wind_WindInfoView);

                    detailsInfoView.setWindData(direction, speed);
                    // The Joda pattern h a gives a 12-hour label such as 4 PM for hour 16.
                    timeTextView.setText(item.getDate().toString("h a"));

                    speedLinearLayout.addView(speedDayItemView, layoutParams);
                }
                catch (NumberFormatException ex) {
                    AppLogger.getDefault().warn(ex.getMessage());
                }
            }

            // A missing sea level or water temperature drops only that point from its own chart,
            // so the two charts can end up with different point counts.
            if (item.getSeaLevel() != null) {
                tidesForecastEntries.add(new Entry((float)hour, item.getSeaLevel().floatValue(), item));
            }
            if (item.getWaterTemperature() != null) {
                temperatureForecast.add(new Entry((float)hour, item.getWaterTemperature().floatValue(), item));
            }
        }

        // The current section is shown only if at least one item passed the hour, null and parse
        // filters.
        if (speedLinearLayout.getChildCount() == 0) {
            speedGroup.setVisibility(View.GONE);
        }
        else {
            speedGroup.setVisibility(View.VISIBLE);
        }

        // adjust the x value of the last item in the chart data
        ChartConvertUtils.modifyXValueLastItem(tidesForecastEntries);
        ChartConvertUtils.modifyXValueLastItem(temperatureForecast);

        // initializeCommonChart must run before renderChartData: it shifts negative entries upward
        // in place, and renderChartData then plots those same Entry objects, so the chart draws
        // the shifted values while the limit line captions show the original ones.
        initializeCommonChart(tidesLineChart, tidesForecastEntries, "feet");
        renderChartData(forDate, tidesLineChart, tidesGroup, tidesForecastEntries);

        initializeCommonChart(temperatureLineChart, temperatureForecast, "\u00b0F");
        renderChartData(forDate, temperatureLineChart, temperatureGroup, temperatureForecast);

        checkForInfoRendering();
    }

    /**
     * True as soon as any entry's y is below zero; an empty list gives false, which sends
     * initializeCommonChart down the branch that captions the axis bounds directly.
     */
    private boolean isNegativeValueAvailable(List<Entry> tidesForecastEntries) {
        boolean isNegativeValue = false;
        for (Entry item : tidesForecastEntries) {
            if (item.getY() < 0) {
                isNegativeValue = true;
                break;
            }
        }

        return isNegativeValue;
    }

    /**
     * Sorts a copy by y ascending and returns the first y, or 0 when the list is empty; the
     * caller's list order is left as is.
     */
    private float proceedGetMinEntryValue(List<Entry> entries) {
        float result = 0;

        List<Entry> data = new ArrayList<>(entries);
        if (data.size() > 0) {
            // sort by y value
            Collections.sort(data, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if ((((Entry) o1).getY() - ((Entry) o2).getY()) < 0) {
                        return -1;
                    }
                    else if ((((Entry) o1).getY() - ((Entry) o2).getY()) > 0) {
                        return 1;
                    }
                    else {
                        return 0;
                    }
                }});
            result = data.get(0).getY();
        }

        return result;
    }

    /**
     * Same ascending sort as proceedGetMinEntryValue but returns the last y, so y values 0.5, -1.5
     * and 2 give 2; an empty list gives 0.
     */
    private float proceedGetMaxEntryValue(List<Entry> entries) {
        float result = 0;

        List<Entry> data = new ArrayList<>(entries);
        if (data.size() > 0) {
            // sort by y value
            Collections.sort(data, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if ((((Entry) o1).getY() - ((Entry) o2).getY()) < 0) {
                        return -1;
                    }
                    else if ((((Entry) o1).getY() - ((Entry) o2).getY()) > 0) {
                        return 1;
                    }
                    else {
                        return 0;
                    }
                }});
            result = data.get(data.size() - 1).getY();
        }

        return result;
    }

    /**
     * Returns a copy sorted by x that holds the same Entry objects. When the smallest y is
     * negative, every y is raised by twice its magnitude, so the lowest point lands at plus that
     * magnitude rather than at zero: y values -1.5, 0.5 and 2 become 1.5, 3.5 and 5. Non-negative
     * data is not shifted because minValue is reset to 0.
     */
    private List<Entry> proceedEntryData(List<Entry> entries) {
        // shifts all entries up when negative values exist; the entries are changed in place
        List<Entry> data = new ArrayList<>(entries);
        if (data.size() > 0) {
            // sort by y value
            Collections.sort(data, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if ((((Entry) o1).getY() - ((Entry) o2).getY()) < 0) {
                        return -1;
                    }
                    else if ((((Entry) o1).getY() - ((Entry) o2).getY()) > 0) {
                        return 1;
                    }
                    else {
                        return 0;
                    }
                }});

            float minValue = data.get(0).getY();
            if (!(minValue < 0)) {
                minValue = 0f;
            }

            // sort by x value
            Collections.sort(data, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if ((((Entry) o1).getX() - ((Entry) o2).getX()) < 0) {
                        return -1;
                    }
                    else if ((((Entry) o1).getX() - ((Entry) o2).getX()) > 0) {
                        return 1;
                    }
                    else {
                        return 0;
                    }
                }});

            if (minValue < 0) {
                for (Entry item : data) {
                    item.setY(item.getY() + (Math.abs(minValue) * 2));
                }
            }
       }

        return data;
    }

    /**
     * Shows the empty-state text only when none of the eight section groups is VISIBLE, so it must
     * run after the visibility changes for the current data; it reads visibility from the views
     * rather than from the data.
     */
    private void checkForInfoRendering() {
        if ((descriptionGroup.getVisibility() == View.VISIBLE) ||
                (bottomGroup.getVisibility() == View.VISIBLE) ||
                (seasonalMovementsGroup.getVisibility() == View.VISIBLE) ||
                (stockingGroup.getVisibility() == View.VISIBLE) ||
                (specialFeaturesGroup.getVisibility() == View.VISIBLE) ||
                (speedGroup.getVisibility() == View.VISIBLE) ||
                (tidesGroup.getVisibility() == View.VISIBLE) ||
                (temperatureGroup.getVisibility() == View.VISIBLE)) {

            noWaterwayDataTextView.setVisibility(View.GONE);
        }
        else {
            noWaterwayDataTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws a dashed vertical line at the current clock time in fractional hours, matching the
     * chart's hour-based x values: 14:30 gives x = 14.5. Existing x-axis limit lines are removed
     * first so repeated renders do not stack them.
     */
    private void setNowLimitLine(LineChart tidesLineChart) {
        XAxis xAxis = tidesLineChart.getXAxis();
        xAxis.removeAllLimitLines();

        LocalTime currentTime = LocalTime.now();
        float dayTime = currentTime.getHourOfDay() + (currentTime.getMinuteOfHour() / 60f);
        LimitLine dayTimeLimitLine = new LimitLine(dayTime, getString(R.string.common_now).toUpperCase());
        // Alpha 125 out of 255 makes the label colour roughly half transparent; addChartLimitLine
        // uses the same value.
        int textColor = ColorUtils.setAlphaComponent(getResources().getColor(R.color.v2_text_labels), 125);
        dayTimeLimitLine.setTextColor(textColor);
        dayTimeLimitLine.setLineColor(textColor);
        dayTimeLimitLine.setLineWidth(1f);
        dayTimeLimitLine.setTextSize(10f);
        dayTimeLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        dayTimeLimitLine.enableDashedLine(10f, 15f, 0f);
        xAxis.addLimitLine(dayTimeLimitLine);
    }

    /**
     * Configures one chart's axes and y limit lines from its entries and, through
     * proceedEntryData, shifts those entries upward when any is negative. The negative flag and
     * the original min and max are read first, before the shift changes the entries, and are used
     * only for the captions in the negative branch.
     */
    private void initializeCommonChart(LineChart forecastLineChart, List<Entry> tidesForecastEntries, String measureValue) {
        boolean isNegativeValue = isNegativeValueAvailable(tidesForecastEntries);
        float minEntryValue = proceedGetMinEntryValue(tidesForecastEntries);
        float maxEntryValue = proceedGetMaxEntryValue(tidesForecastEntries);
        List<Entry> tidesData = proceedEntryData(tidesForecastEntries);

        // min and max of the shifted data
        float minDataValue = 0;
        float maxDataValue = 0;
        // Min and max are read from the shifted data because the axis range below must match what
        // the chart actually plots.
        List<Entry> sortedData = new ArrayList<>(tidesData);
        if (sortedData.size() > 0) {
            // sort by y value
            Collections.sort(sortedData, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    if ((((Entry) o1).getY() - ((Entry) o2).getY()) < 0) {
                        return -1;
                    }
                    else if ((((Entry) o1).getY() - ((Entry) o2).getY()) > 0) {
                        return 1;
                    }
                    else {
                        return 0;
                    }
                }});
            minDataValue = sortedData.get(0).getY();
            maxDataValue = sortedData.get(sortedData.size() - 1).getY();
        }

        forecastLineChart.setDrawGridBackground(false);
        Description description = forecastLineChart.getDescription();
        description.setEnabled(false);
        boolean touchEnabled = false;
        forecastLineChart.setTouchEnabled(touchEnabled);
        forecastLineChart.setDragEnabled(touchEnabled);
        forecastLineChart.setScaleEnabled(touchEnabled);
        forecastLineChart.setPinchZoom(touchEnabled);
        XAxis xAxis = forecastLineChart.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.v2_text_labels));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularityEnabled(true);
        // With granularity 4 the axis labels step by at least four hours, the same spacing as the
        // current items.
        xAxis.setGranularity(4f);

        // Turns x values into clock labels such as 4AM; 0 and 24 both get an empty label, so
        // midnight at either end of the day is unlabelled. The ha pattern prints only hour and
        // AM/PM, so the other fields of LocalTime.now() do not affect the text.
        xAxis.setValueFormatter((value, axis) -> {
            int hour = (((int) value) == 24) ? 0 : (int) value;
            return ((hour == 0) ? "" : LocalTime.now().withHourOfDay(hour).toString("ha"));
        });

        forecastLineChart.getAxisLeft().setEnabled(true);
        YAxis leftAxis = forecastLineChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.v2_text_labels));
        leftAxis.setGranularityEnabled(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);

        // Pads the top by 10 percent of the range, or by 10 percent of the value itself when the
        // data is flat: shifted values 1.5 to 3.5 give 3.7, and a flat series at 2 gives 2.2.
        float axusMax = (float)((maxDataValue == minDataValue) ?
             (maxDataValue + (maxDataValue * 0.1)) : (maxDataValue + (Math.abs(maxDataValue - minDataValue) * 0.1)));

        leftAxis.setAxisMaximum(axusMax);
        // The bottom is padded by 10 percent of the range and clamped at 0; when the clamped value
        // equals the data minimum, as with flat data at or above zero or data starting at exactly
        // 0, it is floored instead, so a flat 2.3 series starts at 2. Values 1.5 to 3.5 give 1.3.
        float axisMin = (float)(minDataValue - ((Math.abs(maxDataValue - minDataValue) * 0.1)));
        if (Math.max(axisMin, 0) == minDataValue) {
            axisMin = (float) Math.floor(minDataValue);
        }
        else {
            axisMin = Math.max(axisMin, 0);
        }

        leftAxis.setAxisMinimum(axisMin);


        forecastLineChart.getAxisLeft().removeAllLimitLines();
        // Without negatives the captions show the axis bounds themselves, and the top line is
        // never placed below 1: data from 1 to 3 gives lines at 3.2 and 0.8 captioned 3.20 feet
        // and 0.80.
        if (!isNegativeValue) {
            String topLineCaption = String.format("%.2f" + ((measureValue.equals("")) ? "" : " " + measureValue), Math.max(axusMax, 1));

            addChartLimitLine(forecastLineChart, Math.max(axusMax, 1), topLineCaption, true);
            String bottomCaption = (axisMin < 0) ? "" : String.format("%.2f", axisMin);
            addChartLimitLine(forecastLineChart, Math.max(axisMin, 0), bottomCaption, false);
        }
        else {
            // captions show the original values before the shift
            float topValue = (float)((maxEntryValue == minEntryValue) ?
                    (maxEntryValue + (maxEntryValue * 0.1)) : (maxEntryValue + (Math.abs(maxEntryValue - minEntryValue) * 0.1)));
            float bottomValue = (float)(minEntryValue - ((Math.abs(maxEntryValue - minEntryValue) * 0.1)));
            String topLineCaption = String.format("%.2f" + ((measureValue.equals("")) ? "" : " " + measureValue), topValue);

            // With original values -1.5 to 0.5 the shifted axis runs from 1.3 to 3.7; the lines
            // sit at those shifted heights but are captioned 0.70 and -1.70, the same 10 percent
            // padding applied to the original range.
            addChartLimitLine(forecastLineChart, Math.max(axusMax, 1), topLineCaption, true);
            String bottomCaption = String.format("%.2f", bottomValue);
            addChartLimitLine(forecastLineChart, Math.max(axisMin, 0), bottomCaption, false);
        }

        // Only the left axis is used, and its labels are turned off above, so the limit line
        // captions are the only y values the chart shows.
        forecastLineChart.getAxisRight().setEnabled(false);
        Legend legend = forecastLineChart.getLegend();
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Adds a horizontal line on the left axis; the top line's caption goes below it and the bottom
     * line's caption above it, so both face the middle of the chart.
     */
    private void addChartLimitLine(LineChart chart, float limitValue, String limitCaption, boolean isDrawTextBelow) {
        int textColor = ColorUtils.setAlphaComponent(getResources().getColor(R.color.v2_text_labels), 125);
        LimitLine limitLine = new LimitLine(limitValue, limitCaption);
        limitLine.setLineColor(textColor);
        limitLine.setLineWidth(1f);
        limitLine.setTextColor(textColor);
        limitLine.setTextSize(10f);
        if (isDrawTextBelow) {
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        }
        else {
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        }

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.addLimitLine(limitLine);
    }

    /**
     * An empty entry list hides the section and does not touch the chart's data. Otherwise the
     * entries are drawn as a curve with zero line width, no circles and blank value labels, so
     * only the gradient fill shows.
     */
    private void renderChartData(LocalDate forDate, LineChart forecastLineChart, Group tidesGroup, List<Entry> tidesForecastEntries) {
        LineData lineData;

        if (tidesForecastEntries.isEmpty()) {
            tidesGroup.setVisibility(View.GONE);
        }
        else {
            tidesGroup.setVisibility(View.VISIBLE);
            LineDataSet dataSet = new LineDataSet(tidesForecastEntries, "");
            dataSet.setDrawIcons(true);

            dataSet.setLineWidth(0f);
            dataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> "");
            dataSet.setDrawCircles(false);
            dataSet.setValueTextColor(getResources().getColor(R.color.v2_text_labels));
            dataSet.setValueTextSize(9f);
            dataSet.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.v2_bg_gradient_forecast_water));
            dataSet.setDrawFilled(true);
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            lineData = new LineData(dataSets);
            forecastLineChart.setData(lineData);
            forecastLineChart.animateXY(1000, 1000, Easing.EasingOption.Linear, Easing.EasingOption.EaseInCubic);
            forecastLineChart.invalidate();

            // The now line is drawn only when the shown day is today; for other days any earlier
            // now line is removed, since the x axis keeps its limit lines between renders.
            if (forDate.equals(LocalDate.now())) {
                setNowLimitLine(forecastLineChart);
            }
            else {
                XAxis xAxis = forecastLineChart.getXAxis();
                xAxis.removeAllLimitLines();
            }
        }
    }

    interface GetMinMaxValueListener {
        void onMinValue(float value);
        void onMaxValue(float value);
    }
}
